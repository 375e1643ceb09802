package com.zalratec.popcollage.pip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs, one child view each. A tab click goes to the OnIndexClickListener with the tab's
 * index; when the listener handles it, that tab becomes the selected one.
 */
public class BottomSelectorView extends LinearLayout {

    public interface OnIndexClickListener {
        boolean onIndexClick(int position);
    }

    private OnIndexClickListener listener;

    public BottomSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener.onIndexClick(index)) {
                        setSelectedItem(index);
                    }
                }
            });
        }
        setSelectedItem(0);
    }

    public void setOnItemClickListener(OnIndexClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
