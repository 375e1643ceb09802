package com.android.wb;

/**
 * Switches of the browser's logging.
 */
public class AppFlags {

    /** Logs each request that UrlBlocker blocks. */
    public static boolean logBlocked = false;
}
