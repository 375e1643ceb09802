/*
 * Forwards a click on the card header's back button to the owning card's action listener, doing
 * nothing when none is set.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final CallCard card;

    BackClickListener(CallCard outerclass) {
        card = outerclass;
    }

    @Override
    public void onClick(View view) {
        if (card.actionListener != null) {
            card.actionListener.onCardClick();
        }
    }


}
