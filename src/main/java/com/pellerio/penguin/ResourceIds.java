package com.pellerio.penguin;

import com.zalratec.pipcamera.R;

/**
 * Resource ids of the ad screens, read from R.
 */
public class ResourceIds {
    public static class LayoutIds {
        public static final int ad_exit_activity = R.layout.ad_exit_activity;
        public static final int ad_notification_activity = R.layout.ad_notification_activity;
        public static final int outer_grid_video_controller = R.layout.outer_grid_video_controller;
    }

    public static class ViewIds {
        public static final int fragment = R.id.fragment;
        public static final int video_container = R.id.video_container;
        public static final int video_cover = R.id.video_cover;
        public static final int video_mute = R.id.video_mute;
        public static final int video_seekBar = R.id.video_seekBar;
        public static final int play_or_pause = R.id.play_or_pause;
    }

    public static class Drawable {
        public static final int ad_splash_time_1 = R.drawable.ad_splash_time_1;
        public static final int ad_splash_time_2 = R.drawable.ad_splash_time_2;
        public static final int ad_splash_time_3 = R.drawable.ad_splash_time_3;
        public static final int ad_splash_time_4 = R.drawable.ad_splash_time_4;
        public static final int ad_splash_time_5 = R.drawable.ad_splash_time_5;
        public static final int defualt_notification_icon = R.drawable.defualt_notification_icon;
    }

    public static class Styleable {
        public static final int[] TBRipple = R.styleable.TBRipple;
        public static final int TBRipple_TBRippleCornerRadius = R.styleable.TBRipple_TBRippleCornerRadius;
        public static final int TBRipple_TBRippleBackground = R.styleable.TBRipple_TBRippleBackground;
        public static final int TBRipple_TBRippleColor = R.styleable.TBRipple_TBRippleColor;
    }
}
