/*
 * Lets the user choose between a "high" and a "low" unlock mode and, in low mode, a delay, storing
 * both through LockSettings. Six radio buttons take their labels from one string array. A parallel
 * array holds the delay in seconds at the same index, so conversions go by index between the two
 * lists. Choosing "high" clears UnlockedAppList, while choosing "low" or any delay adds every
 * locked app to UnlockedAppList and LockWhitelist. onCreate restores the stored delay and mode, so
 * the stored delay must match one of the seconds entries or setup throws.
 */
package com.wellevex.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldato.applock.AppResources;
import com.wellevex.AppContextHolder;
import com.wellevex.base.BaseLockListActivity;
import com.wellevex.base.LockPreferences;
import com.wellevex.lock.LockWhitelist;
import com.wellevex.lock.PasswordActivityDelegate;
import com.wellevex.lock.UnlockedAppList;
import com.wellevex.security.AppInfoStore;
import com.wellevex.security.LockSettings;
import com.wellevex.view.TitleBar;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.List;

public class UnlockDelaySettingActivity extends BaseLockListActivity implements View.OnClickListener {

    private TextView delayTimeValue;
    /**
     * Display labels, index-aligned with delaySecondsItems.
     */
    private List<String> delayTimeItems;

    /**
     * Seconds as decimal strings; entry i is the delay for label i of delayTimeItems.
     */
    private List<String> delaySecondsItems;

    /**
     * Label of the chosen delay, including any parenthesised part; onCreate replaces the empty
     * start value with the stored delay's label.
     */
    private String selectedDelayText = "";


    private RadioGroup rag_high_custom;

    private RadioButton delay_lock_switch_high, delay_lock_switch_low;
    private LinearLayout bottomsLayout;
    private LinearLayout radioGroupLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.lock_unlock_delay_setting);
        TitleBar.from(this, AppResources.IdRes.title_bar)
                .setTitle(AppResources.StringRes.app_lock_lock_delay_setting_title).setBackVisible(true)
                .setOnBackListener(new TitleBar.BackListener() {
                    @Override
                    public void onBack() {
                        finish();
                    }
                });

        delayTimeItems = Arrays.asList(getResources().getStringArray(AppResources.ArrayRes.app_lock_delay_time_items));
        delaySecondsItems = Arrays.asList(getResources().getStringArray(AppResources.ArrayRes.app_lock_delay_seconds_items));

        rag_high_custom = (RadioGroup) this.findViewById(AppResources.IdRes.rag_high_custom);
        delay_lock_switch_high = (RadioButton) rag_high_custom.findViewById(AppResources.IdRes.delay_lock_switch_high);
        delay_lock_switch_low = (RadioButton) rag_high_custom.findViewById(AppResources.IdRes.delay_lock_switch_low);
        // The mode buttons cannot be clicked directly. Taps on the delay_lock_high and
        // delay_lock_low rows reach onClick, which changes the buttons through selectHighMode and
        // selectLowMode.
        delay_lock_switch_high.setClickable(false);
        delay_lock_switch_low.setClickable(false);

        findViewById(AppResources.IdRes.delay_lock_high).setOnClickListener(this);
        findViewById(AppResources.IdRes.delay_lock_low).setOnClickListener(this);

        // Same array as delayTimeItems; it must hold at least six entries, because str[0] to
        // str[5] are read below.
        final String[] str = getResources().getStringArray(AppResources.ArrayRes.app_lock_delay_time_items);

        String unlockMode = LockSettings.getUnlockMode();
        Long unlockDelay = LockSettings.getUnlockDelay();

        delayTimeValue = (TextView) findViewById(AppResources.IdRes.delay_for_time_value);
        radioGroupLayout = (LinearLayout) findViewById(AppResources.IdRes.radioGroupll);

        bottomsLayout =(LinearLayout) findViewById(AppResources.IdRes.bottoms_show);

        RadioGroup mRadioGroup=(RadioGroup)radioGroupLayout.findViewById(AppResources.IdRes.radioGroup );
        final RadioButton mRadioButton0=(RadioButton)mRadioGroup.findViewById(AppResources.IdRes.radio0);
        final RadioButton mRadioButton1=(RadioButton)mRadioGroup.findViewById(AppResources.IdRes.radio1);
        final RadioButton mRadioButton2=(RadioButton)mRadioGroup.findViewById(AppResources.IdRes.radio2);
        final RadioButton mRadioButton3=(RadioButton)mRadioGroup.findViewById(AppResources.IdRes.radio3);
        final RadioButton mRadioButton4=(RadioButton)mRadioGroup.findViewById(AppResources.IdRes.radio4);
        final RadioButton mRadioButton5=(RadioButton)mRadioGroup.findViewById(AppResources.IdRes.radio5);

        mRadioButton0.setText(str[0]);
        // Each button's handler does the same steps in order. It stores its own label as the
        // selection, shows it without the parenthesised part, and saves the matching delay. It
        // then unchecks the other five buttons so only the clicked one stays checked.
        mRadioButton0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedDelayText = mRadioButton0.getText().toString();
                delayTimeValue.setText(stripDelaySuffix(selectedDelayText));
                applyDelaySelection();
                mRadioButton1.setChecked(false);
                mRadioButton2.setChecked(false);
                mRadioButton3.setChecked(false);
                mRadioButton4.setChecked(false);
                mRadioButton5.setChecked(false);

            }
        });
        mRadioButton1.setText(str[1]);
        mRadioButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedDelayText = mRadioButton1.getText().toString();
                delayTimeValue.setText(stripDelaySuffix(selectedDelayText));
                applyDelaySelection();
                mRadioButton0.setChecked(false);
                mRadioButton2.setChecked(false);
                mRadioButton3.setChecked(false);
                mRadioButton4.setChecked(false);
                mRadioButton5.setChecked(false);
            }
        });
        mRadioButton2.setText(str[2]);
        mRadioButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedDelayText = mRadioButton2.getText().toString();
                delayTimeValue.setText(stripDelaySuffix(selectedDelayText));
                applyDelaySelection();
                mRadioButton0.setChecked(false);
                mRadioButton1.setChecked(false);
                mRadioButton3.setChecked(false);
                mRadioButton4.setChecked(false);
                mRadioButton5.setChecked(false);
            }
        });
        mRadioButton3.setText(str[3]);
        mRadioButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedDelayText = mRadioButton3.getText().toString();
                delayTimeValue.setText(stripDelaySuffix(selectedDelayText));
                applyDelaySelection();
                mRadioButton1.setChecked(false);
                mRadioButton2.setChecked(false);
                mRadioButton0.setChecked(false);
                mRadioButton4.setChecked(false);
                mRadioButton5.setChecked(false);
            }
        });
        mRadioButton4.setText(str[4]);
        mRadioButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedDelayText = mRadioButton4.getText().toString();
                delayTimeValue.setText(stripDelaySuffix(selectedDelayText));
                applyDelaySelection();
                mRadioButton1.setChecked(false);
                mRadioButton2.setChecked(false);
                mRadioButton3.setChecked(false);
                mRadioButton0.setChecked(false);
                mRadioButton5.setChecked(false);
            }
        });
        mRadioButton5.setText(str[5]);
        mRadioButton5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedDelayText = mRadioButton5.getText().toString();
                delayTimeValue.setText(stripDelaySuffix(selectedDelayText));
                applyDelaySelection();
                mRadioButton1.setChecked(false);
                mRadioButton2.setChecked(false);
                mRadioButton3.setChecked(false);
                mRadioButton4.setChecked(false);
                mRadioButton0.setChecked(false);
            }
        });

        // Turns the stored milliseconds back into a label. For example, 60000 ms becomes "60", and
        // the label at the index of "60" in the seconds list is returned.
        selectedDelayText = millisToDelayText(unlockDelay);
        delayTimeValue.setText(stripDelaySuffix(selectedDelayText));
        mRadioButton1.setChecked(false);
        mRadioButton2.setChecked(false);
        mRadioButton3.setChecked(false);
        mRadioButton4.setChecked(false);
        mRadioButton0.setChecked(false);
        // The button whose label equals the restored text is checked. If no label matches, this
        // chain checks none of them.
        if (selectedDelayText.equals(mRadioButton0.getText().toString())) {
                    mRadioButton0.setChecked(true);
        } else if (selectedDelayText.equals(mRadioButton1.getText().toString())) {
                    mRadioButton1.setChecked(true);
        } else if (selectedDelayText.equals(mRadioButton2.getText().toString())) {
                    mRadioButton2.setChecked(true);
        } else if (selectedDelayText.equals(mRadioButton3.getText().toString())) {
                    mRadioButton3.setChecked(true);
        } else if (selectedDelayText.equals(mRadioButton4.getText().toString())) {
                    mRadioButton4.setChecked(true);
        } else if (selectedDelayText.equals(mRadioButton5.getText().toString())) {
                    mRadioButton5.setChecked(true);
        }
        // Any mode other than "high" or "low" leaves both mode buttons unchanged.
        if (unlockMode.equals("high")) {
            selectHighMode();
        } else if (unlockMode.equals("low")) {
            selectLowMode();
        }
    }

    @Override
    protected void showLockScreen() {
        Intent intent = PasswordActivityDelegate.createIntent(PasswordActivityDelegate.Mode.VERIFY, this);
        intent.putExtra("verify_lock_title",
                getResources().getString(AppResources.StringRes.app_lock_input_text_pattern_lock_new_number_content));
        if (intent != null) {
            startActivityForResult(intent, 300);
        }
    }

    /**
     * Integer division drops the sub-second part, so 1500 ms becomes "1". A value not in the
     * seconds list throws InvalidParameterException instead of falling back to a default.
     */
    private String millisToDelayText(long millis) {
        int index = delaySecondsItems.indexOf(String.valueOf(millis / 1000));
        if (index < 0 || index >= delayTimeItems.size()) {
            throw new InvalidParameterException("Invalid seconds");
        }

        return delayTimeItems.get(index);
    }

    /**
     * Reverse of millisToDelayText. An unknown label or a non-numeric seconds entry yields 0
     * instead of an error. The bounds check also covers a seconds list shorter than the label
     * list.
     */
    private long delayTextToSeconds(String text) {
        int index = delayTimeItems.indexOf(text);
        if (index < 0 || index >= delaySecondsItems.size()) {
            return 0;
        }

        try {
            return Long.parseLong(delaySecondsItems.get(index));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Stores the mode first and then adjusts the lists. "high" empties UnlockedAppList; any other
     * mode adds every locked app through addAllAppsToWhitelist.
     */
    private void setUnlockMode(String mode) {
        LockSettings.setUnlockMode(mode);
        if (mode.equals("high")) {
            UnlockedAppList.getInstance().clear();
            Log.i("debug", "更新解锁模式，清空免解锁的白名单");
        } else {
            Log.i("debug", "更新解锁模式，把所有应用加入免解锁白名单");
            addAllAppsToWhitelist();
        }
    }

    /**
     * Reads the locked packages from a new AppInfoStore and adds each one to both UnlockedAppList
     * and LockWhitelist. With no locked apps, neither list changes.
     */
    public void addAllAppsToWhitelist() {
        AppInfoStore store = new AppInfoStore(this);
        List<String> allPkgs = store.getLockedApps();
        for (String pkg : allPkgs) {
            UnlockedAppList.getInstance().add(pkg);
            LockWhitelist.getInstance().add(pkg);
        }
    }

    /**
     * Reads selectedDelayText, so callers must set it first. A label that does not map stores a
     * delay of 0. Example: a label whose seconds entry is "30" stores 30000 ms. The whitelist
     * update runs before the delay is saved.
     */
    private void applyDelaySelection() {
        long duration = delayTextToSeconds(selectedDelayText);
        Log.i("debug", "第二种模式选项切换,把所有被锁app加入免解锁白名单");
        addAllAppsToWhitelist();
        LockSettings.setUnlockDelay(duration * 1000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.delay_lock_high) {
                    // The early return matters because selectHighMode and selectLowMode flip their
                    // button instead of setting it. Calling one for the mode already shown would
                    // uncheck it.
                    if (delay_lock_switch_high.isChecked()) {
                        return;
            }
            selectHighMode();
            setUnlockMode("high");
        } else if (v.getId() == AppResources.IdRes.delay_lock_low) {
                    if (delay_lock_switch_low.isChecked()) {
                        return;
            }
            selectLowMode();
            setUnlockMode("low");
        }
    }

    public void selectHighMode() {
        // Flips instead of sets, so this expects the high button to be unchecked on entry.
        // delay_for_layout becomes INVISIBLE and still takes up its space, while bottomsLayout is
        // GONE and takes none.
        delay_lock_switch_high.setChecked(!delay_lock_switch_high.isChecked());
        delay_lock_switch_low.setChecked(false);
        findViewById(AppResources.IdRes.delay_for_layout).setVisibility(View.INVISIBLE);
         if(bottomsLayout!=null){
             bottomsLayout.setVisibility(View.GONE);
         }
    }

    public void selectLowMode() {
        // The delay-lock flag is cleared on every call, before the button state changes.
        LockPreferences.setDelayLockFlag(AppContextHolder.getInstance().getApp(), false);
        delay_lock_switch_low.setChecked(!delay_lock_switch_low.isChecked());
        delay_lock_switch_high.setChecked(false);
        // Visibility follows the button's state after the flip. Checked shows the delay views;
        // unchecked hides them the same way selectHighMode does.
        if (delay_lock_switch_low.isChecked()) {
            findViewById(AppResources.IdRes.delay_for_layout).setVisibility(View.VISIBLE);
            if(bottomsLayout!=null) {
                bottomsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(AppResources.IdRes.delay_for_layout).setVisibility(View.INVISIBLE);
            if(bottomsLayout!=null) {
                bottomsLayout.setVisibility(View.GONE);
            }
        }
    }

    // Returns the text before the first "(".
    public String stripDelaySuffix(String str) {
        // Text without "(" comes back unchanged, and text that starts with "(" gives an empty
        // string. Example: "abc(def)" splits into "abc" and "def)", so "abc" is returned.
        String[] result = null;
        if (str.contains("(")) {
            if (str.split("\\(").length > 0) {
                result = str.split("\\(");
                return result[0];
            }
        }
        return str;
    }

    @Override
    protected boolean shouldShowLock() {
        return true;
    }

}
