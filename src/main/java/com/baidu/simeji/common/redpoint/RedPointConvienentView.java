package com.baidu.simeji.common.redpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The red point of one keyboard control, shown while RedPointManager holds its key.
 */
public class RedPointConvienentView extends View {

    private String key;
    private View redPointView = this;

    public RedPointConvienentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setRedPointView(View view) {
        redPointView = view;
    }

    public boolean isRedPointAvailable(Context context) {
        return RedPointManager.getInstance().hasRedPoint(context, key);
    }

    public void onRedPointClicked(Context context) {
        RedPointManager.getInstance().clearRedPoint(context, key);
        redPointView.setVisibility(GONE);
    }
}
