/*
 * Closes the current card through AdUiManager when the settings button is clicked; the stored card
 * is never read.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

class SettingClickListener
        implements android.view.View.OnClickListener {

    final CallCard card;

    SettingClickListener(CallCard outerclass) {
        card = outerclass;
    }

    @Override
    public void onClick(View view) {
        AdUiManager.getInstance().closeCard();
    }

}
