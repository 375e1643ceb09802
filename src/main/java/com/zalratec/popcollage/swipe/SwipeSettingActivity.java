package com.zalratec.popcollage.swipe;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.lazyswipe.DuSwipeSettingActivity;
import com.facebook.ads.R;

/**
 * 设置界面
 */
public class SwipeSettingActivity extends DuSwipeSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This R is com.facebook.ads.R, as imported; the other ids use com.zalratec.pipcamera.R by full
        // name. The view lookups must follow super.onCreate, which sets the layout.
        findViewById(R.id.title).setBackgroundColor(0xFFFFFFFF);
        TextView textView = (TextView) findViewById(com.zalratec.pipcamera.R.id.middle_text);
        textView.setTextAppearance(this, com.zalratec.pipcamera.R.style.MyWidget_TitleBarTextBase);
        textView.setTextColor(getResources().getColor(com.zalratec.pipcamera.R.color.setting_activity_main_title_color));
        // Set after setTextAppearance so it overrides the size from the style.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ((ImageView) findViewById(com.zalratec.pipcamera.R.id.title_left_button)).setImageDrawable(getResources().getDrawable(com.zalratec.pipcamera.R.drawable.ic_title_back_new));
    }
}
