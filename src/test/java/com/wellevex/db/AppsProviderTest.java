package com.wellevex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.wellevex.base.LockPreferences;
import com.wellevex.model.AppInfo;
import com.wellevex.store.PackageContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsProviderTest {

    @Test
    public void rowsOfTheAppsTableAreInsertedQueriedUpdatedAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = LockPreferences.getAppsUri(context);
        AppInfo info = new AppInfo();
        info.packageName = "com.example.mail";
        info.name = "Mail";
        assertNotNull(resolver.insert(uri, PackageContentValues.toContentValues(info)));

        ContentValues locked = new ContentValues();
        locked.put("lock", 0);
        assertEquals(1, resolver.update(uri, locked, "packageName = ?", new String[]{"com.example.mail"}));
        Cursor cursor = resolver.query(uri, null, "packageName=?", new String[]{"com.example.mail"}, null);
        cursor.moveToFirst();
        assertEquals("Mail", cursor.getString(cursor.getColumnIndexOrThrow("name")));
        assertEquals(0, cursor.getInt(7));
        cursor.close();

        assertEquals(1, resolver.delete(uri, "packageName=?", new String[]{"com.example.mail"}));
        cursor = resolver.query(uri, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}
