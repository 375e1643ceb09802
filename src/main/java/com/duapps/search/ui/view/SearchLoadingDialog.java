package com.duapps.search.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A cancelable progress dialog with a message.
 */
public class SearchLoadingDialog extends Dialog {
    private final TextView textView;

    public SearchLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        layout.addView(textView);
        setContentView(layout);
        setCancelable(true);
    }

    public void setLoadingText(int resId) {
        textView.setText(resId);
    }
}
