package com.renrelix.fsdk.callmonitor.settings;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * Background work, the network check, the contact lookups and the SDK's event log.
 */
public class Analytics {
    private static final String TAG = "stat";
    private static Handler worker;

    /** Runs the task on the SDK's worker thread, one task after another. */
    public static synchronized void execute(Runnable task) {
        if (worker == null || !worker.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("renrelix_worker");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        worker.post(task);
    }

    public static boolean isNetworkAvailable() {
        Context context = RenreLixSdk.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void logEvent(String event) {
        Logger.info(TAG, event);
    }

    public static void report(String event) {
        logEvent(event);
    }

    /** Logs the method that called it. */
    public static void logTrace() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        if (trace.length > 3) {
            Logger.verbose(TAG, trace[3].getClassName() + "." + trace[3].getMethodName());
        }
    }

    /** The contact's display name, or null when the number is no contact. */
    public static String lookupContactName(String number) {
        return lookup(number, ContactsContract.PhoneLookup.DISPLAY_NAME);
    }

    /** The contact's alternative name (family name first), else its display name. */
    public static String lookupSecondaryName(String number) {
        String name = lookup(number, ContactsContract.PhoneLookup.DISPLAY_NAME_ALTERNATIVE);
        return TextUtils.isEmpty(name) ? lookupContactName(number) : name;
    }

    private static String lookup(String number, String column) {
        Context context = RenreLixSdk.getContext();
        if (context == null || TextUtils.isEmpty(number)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // No contacts permission or no provider: the number counts as no contact.
            Logger.warn(TAG, "contact lookup failed " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
