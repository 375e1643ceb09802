/*
 * Dialog whose setTitle(int) resolves the string resource into titleView and makes that view
 * visible.
 */
package com.daldato.outergame.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class CommonDialog extends Dialog {
    TextView titleView;

    @Override
    public void setTitle(int titleId) {
        titleView.setText(getContext().getString(titleId));
        titleView.setVisibility(View.VISIBLE);
    }

    protected CommonDialog(Context context) {
        super(context);
    }
}
