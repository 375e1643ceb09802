package com.baidu.simeji.settings.guide;

/**
 * The guide step of theme 2 (the two-page banner).
 */
public class ThemeTwoGuideFragment extends GuideFragment {

    public static ThemeTwoGuideFragment newInstance() {
        return new ThemeTwoGuideFragment();
    }
}
