package com.duapps.ad.stats;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.duapps.ad.coin.IntegralRecordManager;

/**
 * Content provider of the ad SDK's local records. Code 5 is the coin record table of integral.db;
 * its uri is content://&lt;package&gt;.DuAdCacheProvider/5.
 */
public class DuAdCacheProvider extends ContentProvider {
    private static final int CODE_INTEGRAL_RECORD = 5;
    private SQLiteOpenHelper integralDb;

    public static Uri buildUri(Context context, int code) {
        return Uri.parse("content://" + context.getPackageName() + ".DuAdCacheProvider/" + code);
    }

    private static String table(Uri uri) {
        if (Integer.parseInt(uri.getLastPathSegment()) == CODE_INTEGRAL_RECORD) return "record";
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    @Override
    public boolean onCreate() {
        integralDb = new IntegralRecordManager.IntegralDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return integralDb.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = integralDb.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return integralDb.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return integralDb.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
