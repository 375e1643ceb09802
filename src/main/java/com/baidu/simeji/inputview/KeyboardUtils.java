package com.baidu.simeji.inputview;

import android.content.Context;

import com.keyboard.R;

public class KeyboardUtils {

    public static int getKeyboardWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The keys' height, with the number row when it is on. */
    public static int getKeyboardHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.keyboard_height);
    }

    public static int getKeyboardCenterY(Context context, boolean numberRow) {
        int rows = numberRow ? 5 : 4;
        return getKeyboardHeight(context) * (numberRow ? 3 : 2) / rows;
    }
}
