/*
 * Dialog with OK and Cancel buttons that records a statistics event when it is created and when
 * either button is pressed. Both buttons dismiss it, and only OK then calls the optional listener.
 */
package com.wellevex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.daldato.applock.AppResources;
import com.wellevex.AppContextHolder;
import com.wellevex.stats.StatsReporter;

public class UsageStatPrivilegeConfirmDlg extends Dialog implements View.OnClickListener {

    private OnConfirmListener listener;

    public UsageStatPrivilegeConfirmDlg(final Context context) {
        super(context, AppResources.StyleRes.use_stat_guide_dialog);
    }

    public void setOnConfirmListener(final OnConfirmListener listener) {
        this.listener = listener;
    }

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.use_statistics_confirm_dlg);
        // The event is reported each time the dialog is created.
        StatsReporter.getInstance(AppContextHolder.getInstance().getApp()).reportEvent("lud", "ludd", 1);
        findViewById(AppResources.IdRes.buttonOK).setOnClickListener(this);
        findViewById(AppResources.IdRes.buttonCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == AppResources.IdRes.buttonOK) {
            StatsReporter.getInstance(AppContextHolder.getInstance().getApp()).reportEvent("lud", "ludco", 1);
            // Dismissed before the listener runs, so the callback can open other screens without
            // this dialog in front.
            dismiss();

            if (listener != null) {
                listener.onConfirm();
            }
        } else if (view.getId() == AppResources.IdRes.buttonCancel) {
            StatsReporter.getInstance(AppContextHolder.getInstance().getApp()).reportEvent("lud", "ludcc", 1);
            dismiss();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
