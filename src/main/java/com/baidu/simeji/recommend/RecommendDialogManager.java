package com.baidu.simeji.recommend;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.android.inputmethod.latin.utils.InputMethodUtils;
import com.baidu.simeji.recommend.activity.RecommendActivity;
import com.baidu.simeji.recommend.activity.RecommendGifActivity;

/**
 * Offers the keyboard to a user who has not set it up: the recommend dialog when the screen
 * comes on (entry 3), the GIF one on back (entry 4).
 */
public class RecommendDialogManager {

    private final Context context;

    private RecommendDialogManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RecommendDialogManager getInstance(Context context) {
        return new RecommendDialogManager(context);
    }

    public void init() {
        RecommendPreference.getInstance(context).setRecommendShown(false);
    }

    private boolean canShow() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return !InputMethodUtils.isImeActive(context, imm) && !isShowing();
    }

    public boolean showForScreenOn() {
        if (!canShow()) {
            return false;
        }
        RecommendActivity.launch(context, 3);
        return true;
    }

    public boolean showForBack() {
        if (!canShow()) {
            return false;
        }
        RecommendGifActivity.launch(context, 4);
        return true;
    }

    public boolean isShowing() {
        return RecommendPreference.getInstance(context).isRecommendShown();
    }
}
