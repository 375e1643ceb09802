package com.renrelix.fsdk.ad.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * OutsideTouchListener's rule for the tag card: a touch outside its content frame is a card click.
 */
class TagTouchListener implements View.OnTouchListener {
    final CallInfoTagView card;

    TagTouchListener(CallInfoTagView callInfoTagView) {
        card = callInfoTagView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        card.contentFrame.getGlobalVisibleRect(card.visibleRect);
        if (!card.visibleRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            if (card.actionListener != null) {
                card.actionListener.onCardClick();
            }
        }
        return false;
    }
}
