/*
 * A lock-screen placeholder slot built on EmptyToolItem that shows no drawable, reports false from
 * isClickable, ignores taps and uses the stat key "lsicm".
 */
package com.zalratec.popcollage.lockscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lemon.sweetcandy.tools.EmptyToolItem;

/**
 * 锁屏上不可点击的占位按钮
 */
public class LockScreenNullItem extends EmptyToolItem {

    public LockScreenNullItem(Context context) {
        super(context);
    }

    @Override
    public String getStatKey() {
        return "lsicm";
    }

    @Override
    public void onClick() {

    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

}
