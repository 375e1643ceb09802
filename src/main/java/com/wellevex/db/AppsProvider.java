/*
 * Exposes the single SQLite table "apps_lock" as a ContentProvider backed by a DatabaseHelper
 * created in onCreate. Each of insert, delete, query and update fetches the database from the
 * helper and runs against that fixed table, using the URI only for change notification. Query
 * cursors watch the same URIs the write methods notify, so observers see changes. getType always
 * returns null.
 */
package com.wellevex.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.IOException;

public class AppsProvider extends ContentProvider {

    private DatabaseHelper dbHelper;
    /**
     * Reassigned from the helper at the start of each operation.
     */
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // Any of the two caught exceptions leaves dbHelper null and makes onCreate report failure
        // by returning false.
        try {
            dbHelper = new DatabaseHelper(getContext(),
                    "apps_lock");
            return true;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {

        database = dbHelper.getReadableDatabase();
        Uri resultUri = null;

        long rowId = database.insert("apps_lock", null, initialValues);
        // SQLiteDatabase.insert returns -1 on failure, so the caller gets null. On success the row
        // id is appended to the URI, e.g. id 7 gives ".../7", and observers of that URI are
        // notified.
        if (rowId > 0) {
            resultUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(resultUri, null);

        }
        return resultUri;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        database = dbHelper.getReadableDatabase();
        int result = database.delete("apps_lock", where, whereArgs);
        // Observers are notified even when zero rows were deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        database = dbHelper.getReadableDatabase();
        // The table is fixed and no groupBy or having is applied, so the URI path never narrows
        // the result.
        Cursor cursor = database.query("apps_lock",
                projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on the request URI so notifyChange calls from the write methods
        // reach its observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,
            String[] whereArgs) {
        database = dbHelper.getReadableDatabase();
        int result = database.update("apps_lock", values, where, whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

}
