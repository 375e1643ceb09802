package com.baidu.simeji.settings.guide;

/**
 * The guide step of theme 1 (the four-page banner).
 */
public class ThemeOneGuideFragment extends GuideFragment {

    public static ThemeOneGuideFragment newInstance() {
        return new ThemeOneGuideFragment();
    }
}
