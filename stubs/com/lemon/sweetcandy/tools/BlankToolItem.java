/* Stand-in for the lock screen SDK's BlankToolItem (outside code): a blank slot of the tool bar, with no title. */
package com.lemon.sweetcandy.tools;

import android.content.Context;

public abstract class BlankToolItem extends ToolItem {
    public BlankToolItem(Context context) {
        super(context);
    }
}
