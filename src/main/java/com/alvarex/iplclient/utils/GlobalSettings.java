package com.alvarex.iplclient.utils;

/**
 * The reporter's process-wide settings, taken from InstallReporter.Config at init.
 */
public class GlobalSettings {

    public static boolean debug;

    public static String env;

    public static boolean facebookEnabled;
}
