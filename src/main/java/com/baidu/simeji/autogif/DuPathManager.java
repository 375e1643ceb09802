/*
 * Resolves the directory for auto-GIF files. getStorageDir prefers the external directory when the
 * saved storage mode is nonzero, and uses the internal directory otherwise or when the external
 * check fails. getFilePath joins a name onto that result. A failed external check resets the saved
 * mode to 0, so later calls go straight to internal storage until the mode is set again. A missing
 * internal directory surfaces as StorageException.
 */
package com.baidu.simeji.autogif;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class DuPathManager {

    public static String getInternalPath(Context context) throws StorageException {
        String internalDir;
        context = context.getApplicationContext();
        internalDir = AutoGifStorage.getInternalDir(context);
        if (TextUtils.isEmpty(internalDir) || !new File(internalDir).exists()) {
            throw new StorageException("internal storage error");
        }
        return internalDir;
    }

    public static String getAvailableStorage(Context context, boolean z) {
        String str = null;
        String externalDir = AutoGifStorage.getExternalDir(context);
        if (externalDir == null || !AutoGifStorage.isAvailable(externalDir)) {
            return str;
        }
        if (AutoGifStorage.isWritable(externalDir)) {
            return externalDir;
        }
        // An unwritable external dir yields the fallback storage only when the caller allows it;
        // otherwise the result is null.
        if (z) {
            return AutoGifStorage.getFallbackStorage(context);
        }
        return str;
    }

    public static String getFilePath(Context context, String str) throws StorageException {
        // A null name becomes empty, so the result is the directory followed by a trailing
        // separator.
        if (str == null) {
            str = "";
        }
        return getStorageDir(context) + File.separator + str;
    }

    public static String getStorageDir(Context context) throws StorageException {
        String availableStorage;
        if (AutoGifPrefs.getStorageMode() != 0) {
            availableStorage = getAvailableStorage(context, AutoGifPrefs.isFallbackAllowed());
            if (AutoGifStorage.isAvailable(availableStorage) && AutoGifStorage.isWritable(availableStorage)) {
                return availableStorage;
            }
            AutoGifPrefs.setStorageMode(0);
        }
        availableStorage = getInternalPath(context);
        return availableStorage;
    }

    public static class StorageException extends IOException {
        public StorageException(String str) {
            super(str);
        }
    }
}
