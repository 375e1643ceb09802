package com.wellevex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldato.applock.AppResources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The database of the apps provider. Its schema is the raw resource named after the table; lock
 * is the table's eighth column.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private final String schema;

    public DatabaseHelper(Context context, String table) throws IOException {
        super(context, table + ".db", null, 1);
        InputStream in = context.getResources().openRawResource(AppResources.RawRes.apps_lock);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            schema = out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : schema.split(";")) {
            if (statement.trim().length() > 0) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
