package com.wellevex.store;

import android.content.ContentValues;

import com.wellevex.model.AppInfo;

/**
 * The apps provider's row of an app.
 */
public class PackageContentValues {
    public static ContentValues toContentValues(AppInfo info) {
        ContentValues values = new ContentValues();
        values.put("packageName", info.packageName);
        values.put("name", info.name);
        values.put("type", info.type);
        values.put("lock", info.lockFlag);
        return values;
    }
}
