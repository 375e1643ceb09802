package com.baidu.simeji.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.simeji.components.BaseActivity;
import com.keyboard.R;

/**
 * The keyboard's settings screen, opened once the keyboard is set up.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.keyboard_settings_title);
        setContentView(title);
    }
}
