package com.keyboard.monitor;

import android.os.SystemClock;

/**
 * When the keyboard window last showed and where the cursor last was.
 */
public class InputMonitor {

    private static final InputMonitor INSTANCE = new InputMonitor();
    private long shownAt;
    private final int[] selection = new int[6];

    public static InputMonitor getInstance() {
        return INSTANCE;
    }

    public void onWindowShown() {
        shownAt = SystemClock.uptimeMillis();
    }

    public void onUpdateSelection(int oldStart, int oldEnd, int newStart, int newEnd, int candStart, int candEnd) {
        selection[0] = oldStart;
        selection[1] = oldEnd;
        selection[2] = newStart;
        selection[3] = newEnd;
        selection[4] = candStart;
        selection[5] = candEnd;
    }
}
