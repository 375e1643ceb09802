/*
 * Stand-in for the swipe SDK's settings screen (com.daldato.lazyswipe, outside code): a plain
 * screen with the SDK's title bar (title, middle_text, title_left_button) that a subclass restyles;
 * the back button closes it.
 */
package com.daldato.lazyswipe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zalratec.pipcamera.R;

public class DuSwipeSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.du_swipe_setting_activity);
        findViewById(R.id.title_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
