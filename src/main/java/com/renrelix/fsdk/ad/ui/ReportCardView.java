package com.renrelix.fsdk.ad.ui;

import android.graphics.Rect;
import android.view.View;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

/**
 * A report button beside an anchor view: the button reports the number, a touch outside the
 * anchor is an action too. Its listeners are ReportClickListener and OutsideTouchListener2.
 */
class ReportCardView {
    interface ActionListener {
        void onAction();
    }

    final PhoneNumberInfo numberInfo;
    final View anchorView;
    final Rect visibleRect = new Rect();
    final ActionListener actionListener;

    ReportCardView(PhoneNumberInfo numberInfo, View anchorView, View reportButton, ActionListener actionListener) {
        this.numberInfo = numberInfo;
        this.anchorView = anchorView;
        this.actionListener = actionListener;
        reportButton.setOnClickListener(new ReportClickListener(this));
        anchorView.getRootView().setOnTouchListener(new OutsideTouchListener2(this));
    }
}
