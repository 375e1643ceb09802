package com.baidu.simeji.recommend.popup;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The recommend popup window, when one is up.
 */
public class RecommendPopupManager {

    private static RecommendPopupManager instance;
    private PopupWindow popup;

    public static synchronized RecommendPopupManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecommendPopupManager();
        }
        return instance;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }
}
