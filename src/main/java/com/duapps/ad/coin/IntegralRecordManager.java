/*
 * Tracks which (mid, type) pairs have been recorded for the current account, backed by an SQLite
 * file named integral.db with record and items tables. The nested helper creates the schema and
 * migrates it between versions, while the singleton manager reads and writes rows through a
 * content provider URI built with code 5. isGained asks whether a matching row exists and
 * setGained2 adds one, and both tag the row with the account taken from CoinManager at call time.
 */
package com.duapps.ad.coin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duapps.ad.base.Logger;
import com.duapps.ad.base.NetworkUtil;
import com.duapps.ad.stats.DuAdCacheProvider;

public class IntegralRecordManager {
    private static IntegralRecordManager sInstance;
    private Context mContext;

    public static class IntegralDbHelper extends SQLiteOpenHelper {
        public IntegralDbHelper(Context context) {
            // Schema version 4; the path from version 3 keeps its rows, while other upgrade paths
            // do not.
            super(context, "integral.db", null, 4);
        }

        @Override
        public void onCreate(SQLiteDatabase sQLiteDatabase) {
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS record(_id INTEGER  primary key autoincrement,mid TEXT,type TEXT,ac TEXT,value INTEGER,time INTEGER);");
            // Unlike record, items has no ac column and its _id is not autoincrement.
            sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS items(_id INTEGER PRIMARY KEY,mid TEXT,type TEXT,value INTEGER,time INTEGER);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
            if (Logger.isLogEnabled()) {
                Logger.d("IntegralRecordManager", String.format("upgrade db from %d to %d", Integer.valueOf(i), Integer.valueOf(i2)));
            }
            // Only the exact 3 to 4 step migrates in place; any other pair, for example 2 to 4,
            // drops both tables and recreates them empty.
            if (i == 3 && i2 == 4) {
                // Rewrite stored account values that contain '@' in place
                Cursor query = sQLiteDatabase.query(true, "record", new String[]{"ac"}, null, null, null, null, null, null);
                while (query.moveToNext()) {
                    String string = query.getString(0);
                    // Values without '@' are left unchanged.
                    if (string.contains("@")) {
                        sQLiteDatabase.execSQL("UPDATE record SET ac=? WHERE ac=?", new Object[]{NetworkUtil.encodeAccount(string), string});
                    }
                }
                query.close();
                return;
            }
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS record");
            sQLiteDatabase.execSQL("DROP TABLE IF EXISTS items");
            onCreate(sQLiteDatabase);
        }

        @Override
        public void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
            // Re-running the CREATE IF NOT EXISTS statements keeps existing tables and rows,
            // instead of the SQLiteException that the default onDowngrade throws.
            onCreate(sQLiteDatabase);
        }
    }

    /**
     * Lazy, synchronized creation; only the application context is stored, so a passed Activity is
     * not retained.
     */
    public static synchronized IntegralRecordManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IntegralRecordManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private IntegralRecordManager(Context context) {
        this.mContext = context;
    }

    /**
     * True when at least one row matches mid, type and the current account; a null cursor or any
     * exception gives false, and the cursor is closed on every path.
     */
    public boolean isGained(String str, String str2) {
        String[] strArr = {"_id"};
        String[] strArr2 = {str, str2, CoinManager.getInstance(this.mContext).getAccount()};
        Cursor cursor = null;
        try {
            try {
                cursor = this.mContext.getContentResolver().query(DuAdCacheProvider.buildUri(this.mContext, 5), strArr, "mid=? AND type=? AND ac=?", strArr2, null);
                if (cursor == null) {
                    return false;
                }
                boolean z = cursor.getCount() > 0;
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                return z;
            } catch (Exception e) {
                Logger.logError("IntegralRecordManager", "isGained failed: ", e);
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                return false;
            }
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Inserts without checking for an existing match, so repeated calls add duplicate rows, though
     * isGained stays true; the value column is never set here.
     */
    public void setGained2(String str, String str2) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("mid", str);
        contentValues.put("type", str2);
        contentValues.put("time", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("ac", CoinManager.getInstance(this.mContext).getAccount());
        try {
            this.mContext.getContentResolver().insert(DuAdCacheProvider.buildUri(this.mContext, 5), contentValues);
        } catch (Exception e) {
            Logger.logError("IntegralRecordManager", "setGained failed: ", e);
        } catch (Throwable th) {
            Logger.logError("IntegralRecordManager", "setGained() del exception: ", th);
        }
    }
}
