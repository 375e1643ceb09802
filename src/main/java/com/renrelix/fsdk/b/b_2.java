package com.renrelix.fsdk.b;

/**
 * Caller ad settings pushed by the app: whether caller ads are on and how many times they show.
 */
public class b_2 {
    private static boolean adEnabled;
    private static int limitTimes;

    public static void bt(boolean enabled) {
        adEnabled = enabled;
    }

    public static void eq(int times) {
        limitTimes = times;
    }
}
