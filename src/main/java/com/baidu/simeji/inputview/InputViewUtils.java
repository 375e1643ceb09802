package com.baidu.simeji.inputview;

import android.content.Context;

import com.keyboard.R;

public class InputViewUtils {

    /** The height of the input view's bottom part that takes touches: suggestion row and keys. */
    public static int getBottomInset(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.keyboard_height)
                + context.getResources().getDimensionPixelSize(R.dimen.candidate_height);
    }
}
