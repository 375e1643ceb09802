package com.wellevex;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellevex.view.Lock9View;

/** Draws a pattern on a Lock9View with the finger: down on the first node, through the others, up. */
public class PatternDrawing {
    public static void draw(Lock9View view, int... nodes) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            View node = ((ViewGroup) view).getChildAt(nodes[i] - 1);
            float x = (node.getLeft() + node.getRight()) / 2f;
            float y = (node.getTop() + node.getBottom()) / 2f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == nodes.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
