package com.duapps.search.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratec.pipcamera.R;

/**
 * The panel the search window shows while offline, until the network is back.
 */
public class AdPanel {
    private final Context mContext;
    private View panelView;

    public AdPanel(Context context) {
        mContext = context;
    }

    public View createView(ViewGroup parent) {
        TextView view = new TextView(mContext);
        view.setText(R.string.search_no_network);
        view.setTextColor(mContext.getResources().getColor(R.color.search_text));
        view.setGravity(Gravity.CENTER);
        panelView = view;
        return view;
    }

    public void dismiss() {
        if (panelView != null && panelView.getParent() != null) {
            ((ViewGroup) panelView.getParent()).removeView(panelView);
        }
    }
}
