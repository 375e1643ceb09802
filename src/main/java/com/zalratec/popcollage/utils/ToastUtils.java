package com.zalratec.popcollage.utils;

import android.widget.Toast;

import com.zalratec.popcollage.PopCollageApplication;

public class ToastUtils {

    public static void show(int resId) {
        Toast.makeText(PopCollageApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
