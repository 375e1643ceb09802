/*
 * On click, reports the card's number through ReportHelper, then notifies the card's action
 * listener if one is set.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

import com.renrelix.fsdk.callmonitor.settings.ReportHelper;

class ReportClickListener implements View.OnClickListener {
    final ReportCardView owner;

    ReportClickListener(ReportCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The report is sent even when no listener is set.
        ReportHelper.report(owner.numberInfo.number);
        if (owner.actionListener != null) {
            owner.actionListener.onAction();
        }
    }
}
