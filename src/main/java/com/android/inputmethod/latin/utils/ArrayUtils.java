package com.android.inputmethod.latin.utils;

public class ArrayUtils {

    /** count (x, y) pairs, each set to the given x and y. */
    public static int[] filled(int count, int x, int y) {
        int[] pairs = new int[count * 2];
        for (int i = 0; i < count; i++) {
            pairs[i * 2] = x;
            pairs[i * 2 + 1] = y;
        }
        return pairs;
    }
}
