package com.zalratec.popcollage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalratec.pipcamera.R;

/**
 * Title bar with a back button that reports its clicks to an OnBackClickListener.
 */
public class TopBarLayout extends FrameLayout {

    public interface OnBackClickListener {
        void onBackClick();
    }

    private OnBackClickListener onBackClickListener;

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView back = new TextView(context);
        back.setText(R.string.editor_back);
        back.setPadding(24, 16, 24, 16);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    onBackClickListener.onBackClick();
                }
            }
        });
        addView(back);
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        onBackClickListener = listener;
    }
}
