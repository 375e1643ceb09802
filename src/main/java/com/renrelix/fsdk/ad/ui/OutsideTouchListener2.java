/*
 * Fires the card's action callback for touches that fall outside its anchor view, without
 * consuming the event.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener2 implements View.OnTouchListener {
    final ReportCardView owner;

    OutsideTouchListener2(ReportCardView owner) {
        this.owner = owner;
    }

    // Notifies the listener when a touch lands outside the anchor view.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.anchorView.getGlobalVisibleRect(owner.visibleRect);
        // onAction runs only when the raw screen point lies outside the anchor's visible rect and
        // a listener is set.
        if (!(owner.visibleRect.contains((int) event.getRawX(), (int) event.getRawY()) || owner.actionListener == null)) {
            owner.actionListener.onAction();
        }
        // Returning false lets the touch continue to other handlers.
        return false;
    }
}
