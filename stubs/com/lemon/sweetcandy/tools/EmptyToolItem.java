/* Stand-in for the lock screen SDK's EmptyToolItem (outside code): an empty slot of the tool bar, with no title. */
package com.lemon.sweetcandy.tools;

import android.content.Context;

public abstract class EmptyToolItem extends ToolItem {
    public EmptyToolItem(Context context) {
        super(context);
    }
}
