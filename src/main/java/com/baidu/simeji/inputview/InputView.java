package com.baidu.simeji.inputview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.simeji.component.IConfigurableComponent;

/**
 * The keyboard's window content: the suggestion row above the keys.
 */
public class InputView extends LinearLayout implements IConfigurableComponent {

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onConfigChanged() {
        requestLayout();
    }
}
