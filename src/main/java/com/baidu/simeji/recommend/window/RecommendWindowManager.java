package com.baidu.simeji.recommend.window;

import android.app.Application;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds the recommend window that is shown over other apps.
 */
public class RecommendWindowManager {

    private static final RecommendWindowManager INSTANCE = new RecommendWindowManager();
    private Application app;
    private View window;
    private int shownCount;

    public static RecommendWindowManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        app = application;
    }

    void dismiss() {
        if (window != null && app != null) {
            ((WindowManager) app.getSystemService(Application.WINDOW_SERVICE)).removeView(window);
        }
        window = null;
    }

    void reset() {
        shownCount = 0;
    }
}
