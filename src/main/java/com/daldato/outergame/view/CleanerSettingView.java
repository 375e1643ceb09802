/*
 * Shows the cleaner settings page with an on/off switch tied to SettingsManager's cleaner-enabled
 * flag. Each tap flips the stored flag, redraws the switch from the stored value and reports the
 * click. The host supplies the back button's action through setBackOnClickListener.
 */
package com.daldato.outergame.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldato.outergame.R;
import com.daldato.outergame.stats.Analytics;
import com.daldato.outergame.utils.SettingsManager;

public class CleanerSettingView extends FrameLayout {
    private ImageView backButton;
    private View mView;
    public CleanerSettingView(Context context) {
        this(context, null);
    }

    public CleanerSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanerSettingView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout and returns this view itself. So
        // mView is the setting view, and setViewBackground sets its own background.
        mView = inflate(getContext(), R.layout.outer_game_cleaner_setting, this);
        backButton = (ImageView) findViewById(R.id.setting_back);
        final ImageView switchIcon = (ImageView) findViewById(R.id.cleaner_switch);
        updateSwitchIcon(switchIcon);
        switchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored flag and writes its inverse. updateSwitchIcon then reads
                // storage again rather than a local copy, so the icon matches what was saved.
                SettingsManager.getInstance(getContext()).setCleanerEnabled(!SettingsManager.getInstance(getContext()).isCleanerEnabled());
                updateSwitchIcon(switchIcon);
                Analytics.reportClick(getContext(), "clssc");
            }
        });
    }

    private void updateSwitchIcon(ImageView imageView) {
        imageView.setImageDrawable(SettingsManager.getInstance(getContext()).isCleanerEnabled() ? getContext().getResources().getDrawable(R.drawable.outer_game_saver_setting_switch_open) : getContext().getResources().getDrawable(R.drawable.outer_game_saver_setting_switch_close));
    }

    public void setBackOnClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setViewBackground(Drawable drawable) {
        mView.setBackgroundDrawable(drawable);
    }
}
