/*
 * Treats any touch outside a SpamIdentifyCard's content area as a card click. It checks the raw
 * screen coordinates against the card's visibleRect and never consumes the event.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final SpamIdentifyCard card;

    OutsideTouchListener(SpamIdentifyCard spamIdentifyCard) {
        card = spamIdentifyCard;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The rectangle is recomputed on every event because the content view may move or resize
        // between touches.
        card.contentView.getGlobalVisibleRect(card.visibleRect);

        if (!card.visibleRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            if (card.actionListener != null) {
                card.actionListener.onCardClick();
            }
        }

        return false;
    }
}
