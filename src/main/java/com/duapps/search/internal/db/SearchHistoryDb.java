package com.duapps.search.internal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duapps.search.internal.data.SearchHistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history: each word once, newest first.
 */
public class SearchHistoryDb extends SQLiteOpenHelper {
    private static final String TABLE = "history";
    private static SearchHistoryDb instance;

    private SearchHistoryDb(Context context) {
        super(context, "du_search_history.db", null, 1);
    }

    public static synchronized SearchHistoryDb getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryDb(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A word searched again moves to the top.
     */
    public void addRecord(String content) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE, "content = ?", new String[] {content});
        ContentValues values = new ContentValues();
        values.put("content", content);
        db.insert(TABLE, null, values);
    }

    public List<SearchHistoryItem> getRecords() {
        return query(null, null);
    }

    /**
     * @return the records that contain the input, ignoring case
     */
    public List<SearchHistoryItem> queryRecords(String input) {
        return query("content LIKE ?", new String[] {"%" + input + "%"});
    }

    public void deleteRecord(String content) {
        getWritableDatabase().delete(TABLE, "content = ?", new String[] {content});
    }

    public void clearRecords() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    private List<SearchHistoryItem> query(String selection, String[] args) {
        List<SearchHistoryItem> records = new ArrayList<SearchHistoryItem>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"content"}, selection, args,
                null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                records.add(new SearchHistoryItem(cursor.getString(0), 0));
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
