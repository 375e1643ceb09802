/* Stand-in for the lock screen SDK's TitledToolItem (outside code): a tool bar button with a title under its icon. */
package com.lemon.sweetcandy.tools;

import android.content.Context;

public abstract class TitledToolItem extends ToolItem {
    public TitledToolItem(Context context) {
        super(context);
    }

    @Override
    public abstract String getTitle();
}
