/*
 * Stand-in for the lock screen SDK's tool item base (com.lemon.sweetcandy.tools, outside code): one
 * button of the lock screen's tool bar, with its stat key, click, icon and title.
 */
package com.lemon.sweetcandy.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class ToolItem {
    protected Context mContext;

    public ToolItem(Context context) {
        mContext = context;
    }

    public abstract String getStatKey();

    public abstract void onClick();

    public abstract boolean isClickable();

    public abstract Drawable getDrawable();

    /** Items without a title show none. */
    public String getTitle() {
        return null;
    }
}
