/*
 * Lets the user choose between pattern (stored style 0) and passcode (style 1) locking, with the
 * radio buttons first set from the stored style. Each tap launches a reset screen from
 * PasswordActivityDelegate, using a request code that records which control was tapped.
 * onActivityResult stores the new style only on RESULT_OK and otherwise re-syncs the radios from
 * the stored value. Switching from pattern to passcode under the theme matching
 * Lock9View.themePackageName first passes through a confirmation dialog. shouldShowLock always
 * answers true, and showLockScreen opens a VERIFY screen for request 300.
 */
package com.wellevex.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.daldato.applock.AppResources;
import com.wellevex.base.BaseLockListActivity;
import com.wellevex.base.LockPreferences;
import com.wellevex.lock.PasswordActivityDelegate;
import com.wellevex.view.Lock9View;
import com.wellevex.view.TitleBar;

public class SettingPasswordLockType extends BaseLockListActivity implements View.OnClickListener {
    private RelativeLayout patternLayout;
    private RelativeLayout passcodeLayout;
    private RadioButton patternRadio;
    private RadioButton passcodeRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.setting_password_lock_type);
        TitleBar.create(SettingPasswordLockType.this, AppResources.IdRes.title_bar)
                .setTitle(AppResources.StringRes.app_lock_setting_lock_type)
                .setBackEnabled(true)
                .setBackListener(new TitleBar.BackListener() {
                    @Override
                    public void onBack() {
                        finish();
                    }
                });
        patternLayout = (RelativeLayout) findViewById(AppResources.IdRes.layout_type_pattern);
        patternLayout.setOnClickListener(this);

        passcodeLayout = (RelativeLayout) findViewById(AppResources.IdRes.layout_type_passcode);
        passcodeLayout.setOnClickListener(this);

        patternRadio = (RadioButton) findViewById(AppResources.IdRes.radiobutton_type_pattern);
        patternRadio.setOnClickListener(this);

        passcodeRadio = (RadioButton) findViewById(AppResources.IdRes.radiobutton_type_passcode);
        passcodeRadio.setOnClickListener(this);

        // 0: pattern, 1: passcode
        if(LockPreferences.getPasswordStyle(getApplicationContext())==0){
            setLockTypeChecked(true);
        }else{
            setLockTypeChecked(false);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Request codes record the tapped control: 90 passcode row, 91 pattern row, 92 passcode
        // radio, 93 pattern radio. Pattern taps launch at once with no dialog.
        if (id == AppResources.IdRes.layout_type_pattern) {
            startActivityForResult(PasswordActivityDelegate.createIntent(PasswordActivityDelegate.Mode.RESRT_PATTERN, this),
                     91);
        } else if (id == AppResources.IdRes.radiobutton_type_pattern) {
            startActivityForResult(PasswordActivityDelegate.createIntent(PasswordActivityDelegate.Mode.RESRT_PATTERN, this),
                     93);
        } else if (id == AppResources.IdRes.layout_type_passcode || id == AppResources.IdRes.radiobutton_type_passcode) {
            // Kept in a final local so the dialog's confirm callback can still choose between
            // request 90 and 92.
            final int clickId = v.getId();
            String pkgName = LockPreferences.getThemePackageName(getApplicationContext());
            // The dialog appears only when leaving pattern (style 0) under the special theme. It
            // checks the passcode radio up front so the choice looks applied while the user
            // decides.
            if (pkgName != null && pkgName.equals(Lock9View.themePackageName) && LockPreferences.getPasswordStyle(getApplicationContext()) == 0) {
                patternRadio.setChecked(false);
                passcodeRadio.setChecked(true);
                final AlertDialog dialog = new AlertDialog.Builder(SettingPasswordLockType.this, AppResources.StyleRes.dialogmsg).create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(AppResources.LayoutRes.game_number_lock_tip);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return keyCode == KeyEvent.KEYCODE_SEARCH;
                    }
                });

                ImageView lockerGameLockIcon = (ImageView) window.findViewById(AppResources.IdRes.icon);
                lockerGameLockIcon.setBackgroundDrawable(getResources().getDrawable(AppResources.AdResources.forbidden_bottom));

                Button btnConfrim = (Button) window.findViewById(AppResources.IdRes.btn_yes);
                btnConfrim.setText(SettingPasswordLockType.this.getResources().getString(AppResources.StringRes.app_lock_game_number_lock_yes1));
                btnConfrim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startPasscodeReset(clickId);
                    }
                });


                Button btnDeny = (Button) window.findViewById(AppResources.IdRes.btn_no);
                btnDeny.setText(SettingPasswordLockType.this.getResources().getString(AppResources.StringRes.app_lock_game_number_lock_no1));

                btnDeny.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Deny puts the radios back on pattern, matching the stored style 0 that
                        // brought up the dialog.
                        patternRadio.setChecked(true);
                        passcodeRadio.setChecked(false);
                    }
                });
            } else {
                startPasscodeReset(clickId);
            }
        }
    }

    /**
     * The row id maps to request 90; any other id, here the passcode radio, maps to 92.
     */
    public void startPasscodeReset(int clickId) {
        if (clickId == AppResources.IdRes.layout_type_passcode) {
            startActivityForResult(PasswordActivityDelegate.createIntent(PasswordActivityDelegate.Mode.RESET_PASSCODE, this), 
                                   90);
        } else {
            startActivityForResult(PasswordActivityDelegate.createIntent(PasswordActivityDelegate.Mode.RESET_PASSCODE, this), 
                                   92);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For every request code, a result other than RESULT_OK (back or cancel) re-syncs both
        // radios from the stored style and stores nothing.
        if(requestCode == 90){
            if(resultCode != Activity.RESULT_OK){
                if(LockPreferences.getPasswordStyle(getApplicationContext())==0){
                    setLockTypeChecked(true);
                }else{
                    setLockTypeChecked(false);
                }
                return;
            }
        // Tapping a row checks no radio by itself, so both radios are set explicitly before the
        // style is stored.
        setLockTypeChecked(false);
        LockPreferences.setPasswordStyle(getApplicationContext(), 1);
        }else if(requestCode == 91){
            if(resultCode != Activity.RESULT_OK){
                if(LockPreferences.getPasswordStyle(getApplicationContext())==0){
                    setLockTypeChecked(true);
                }else{
                    setLockTypeChecked(false);
                }
                return;
            }
        setLockTypeChecked(true);
        LockPreferences.setPasswordStyle(getApplicationContext(), 0);
        }else if(requestCode == 92){
            if(resultCode != Activity.RESULT_OK){
                if(LockPreferences.getPasswordStyle(getApplicationContext())==0){
                    setLockTypeChecked(true);
                }else{
                    setLockTypeChecked(false);
                }
                return;
            }
            // Tapping a radio has already checked it, so only the other radio is cleared before
            // the style is stored.
            patternRadio.setChecked(false);
            LockPreferences.setPasswordStyle(getApplicationContext(), 1);
        }else if(requestCode == 93){
            if(resultCode != Activity.RESULT_OK){
                if(LockPreferences.getPasswordStyle(getApplicationContext())==0){
                    setLockTypeChecked(true);
                }else{
                    setLockTypeChecked(false);
                }
                return;
            }
            passcodeRadio.setChecked(false);
            LockPreferences.setPasswordStyle(getApplicationContext(), 0);
        }

    }

    /**
     * Keeps the two radios exclusive: true checks pattern and unchecks passcode, false does the
     * reverse.
     */
    private void setLockTypeChecked(boolean isPatternChecked) {
        patternRadio.setChecked(isPatternChecked);
        passcodeRadio.setChecked(!isPatternChecked);
    }

        /**
         * Opens the delegate's VERIFY screen with a title extra for request code 300.
         */
        @Override
    protected void showLockScreen() {
        Intent intent = PasswordActivityDelegate.createIntent(PasswordActivityDelegate.Mode.VERIFY, this);
        intent.putExtra("verify_lock_title", getResources().getString(AppResources.StringRes.app_lock_input_text_pattern_lock_new_number_content));
        if (intent != null) {
            startActivityForResult(intent, 300);
        }
    }

        /**
         * Answers true on every call, whatever the screen's state.
         */
        @Override
    protected boolean shouldShowLock() {
        return true;
    }
}
