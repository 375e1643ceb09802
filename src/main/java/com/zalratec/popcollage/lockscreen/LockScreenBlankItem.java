/*
 * A lock-screen tool slot built on BlankToolItem that shows no drawable, reports false from
 * isClickable, ignores taps and uses the stat key "lsicb".
 */
package com.zalratec.popcollage.lockscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lemon.sweetcandy.tools.BlankToolItem;

/**
 * 锁屏上不可点击的空白按钮
 */
public class LockScreenBlankItem extends BlankToolItem {

    public LockScreenBlankItem(Context context) {
        super(context);
    }

    @Override
    public String getStatKey() {
        return "lsicb";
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
