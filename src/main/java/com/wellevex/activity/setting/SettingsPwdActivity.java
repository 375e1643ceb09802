/*
 * Shows the password and lock settings screen and keeps each switch in step with its stored flag:
 * hide-lock and access-time go through LockSettings, while the new-app-lock and switch-list flags
 * go through LockPreferences. The password-change and unlock-delay rows open their own activities.
 * Changing the switch list first requires usage stats permission wherever UsageStatUtils says a
 * check is needed. Turning the list off also asks for confirmation, and every change is broadcast.
 * shouldShowLock returns true, and the overridden showLockScreen starts password verification with
 * request code 300.
 */
package com.wellevex.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.daldato.applock.AppResources;
import com.wellevex.base.BaseLockListActivity;
import com.wellevex.base.LockPreferences;
import com.wellevex.lock.PasswordActivityDelegate;
import com.wellevex.security.LockSettings;
import com.wellevex.security.UsageStatUtils;
import com.wellevex.view.SwitchView;
import com.wellevex.view.TitleBar;
import com.wellevex.view.UsageStatPrivilegeConfirmDlg;

public class SettingsPwdActivity extends BaseLockListActivity implements View.OnClickListener {

    private SwitchView accessTimeSwitch;

    private SwitchView hideLockSwitch;

    /**
     * Set only after the user confirms the usage stats dialog. The next onResume stops and nulls
     * it, so it watches from that confirm until the user returns to this screen.
     */
    private UsageStatUtils.UsageStatGuard usageStatHelper;

    private SwitchView mNewAppLockSwitch;

    private SwitchView mSwitchListSwitch;

    private View mSwitchListRow;

    private RelativeLayout mPwdChangeRll;

    private RelativeLayout mLockDelayRL;

    private RelativeLayout mNewappReminderPl;

    private UsageStatUtils.UsageStatGuard lockChanger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.setting_pwd_layout);
        initViews();
    }

    // Refresh switch state.
    private void updateSwitchListState() {
        // Only these two switches are refreshed here. The switch-list and new-app switches are set
        // once in initViews and changed afterwards only by their own handlers.
        hideLockSwitch.setChecked(LockSettings.isHideLockEnabled());
        accessTimeSwitch.setChecked(LockSettings.isAccessTimeEnabled());
    }

    /**
     * Binds the views and sets each switch from its stored value. No listener is attached to the
     * switches themselves; the rows are the click targets, and their handlers flip the switches.
     */
    private void initViews() {
        TitleBar.from(this, AppResources.IdRes.title_bar)
                .setTitle(AppResources.StringRes.app_lock_drawer_menu_password_setting).setBackVisible(true)
                .setOnBackListener(new TitleBar.BackListener() {
                    @Override
                    public void onBack() {
                        finish();
                    }
                });
        hideLockSwitch = (SwitchView) findViewById(AppResources.IdRes.hide_lock_switch);
        accessTimeSwitch = (SwitchView) findViewById(AppResources.IdRes.access_time_switch);
        mPwdChangeRll = (RelativeLayout) findViewById(AppResources.IdRes.pwd_change);
        mPwdChangeRll.setOnClickListener(this);
        findViewById(AppResources.IdRes.hide_lock).setOnClickListener(this);
        findViewById(AppResources.IdRes.access_time).setOnClickListener(this);

        mSwitchListRow = findViewById(AppResources.IdRes.switch_list);
        mSwitchListRow.setOnClickListener(this);
        mSwitchListSwitch = (SwitchView) findViewById(AppResources.IdRes.switch_list_switch);
        // The stored flag means disabled, so it is inverted here: a checked switch means the
        // switch list is enabled.
        mSwitchListSwitch.setChecked(!LockPreferences.isSwitchListDisabled(getApplicationContext()));

        mLockDelayRL = (RelativeLayout) findViewById(AppResources.IdRes.lock_delay);
        mLockDelayRL.setOnClickListener(this);

        mNewAppLockSwitch = (SwitchView) findViewById(AppResources.IdRes.newapp_lock_switch);
        boolean lockNewApp = LockPreferences.isNewAppLockEnabled(getApplicationContext());
        mNewAppLockSwitch.setChecked(lockNewApp);

        mNewappReminderPl = (RelativeLayout) findViewById(AppResources.IdRes.newapp_reminder);
        mNewappReminderPl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SwitchView switchView = mNewAppLockSwitch;
                // Flips the switch first and then stores its new checked state, so the stored flag
                // matches what the switch now shows.
                mNewAppLockSwitch.setChecked(!switchView.isChecked());
                if (switchView.isChecked()) {
                    LockPreferences.setNewAppLockEnabled(getApplicationContext(), true);
                } else {
                    LockPreferences.setNewAppLockEnabled(getApplicationContext(), false);
                }
            }
        });
    }

    @Override
    protected void showLockScreen() {
        // Opens the password screen in VERIFY mode with a custom title. The result for request
        // code 300 arrives in onActivityResult, which only defers to the base class.
        Intent intent = PasswordActivityDelegate.createIntent(PasswordActivityDelegate.Mode.VERIFY, this);
        intent.putExtra("verify_lock_title",
                getResources().getString(AppResources.StringRes.app_lock_input_text_pattern_lock_new_number_content));
        startActivityForResult(intent, 300);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so values changed while this screen was hidden are shown again when
        // it returns.
        updateSwitchListState();
        if (null != lockChanger) {
            lockChanger.stopWatching();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkUsageStatPermission() {
        // Called when the permission dialog closes. It runs the check only if the switch list is
        // enabled and UsageStatUtils reports that a check is needed on this device.
        if (!LockPreferences.isSwitchListDisabled(getApplicationContext()) && UsageStatUtils.isUsageStatCheckNeeded()) {
            UsageStatUtils.hasUsageStatPermission(this);
        }
    }

    private void toggleSwitchList() {
        // Updates three things together: the switch, the stored disabled flag (always the inverse
        // of the switch) and a broadcast on the action taken from LockPreferences. The "tag" extra
        // is 0 for turned off and 1 for turned on. Example: a checked switch becomes unchecked,
        // disabled is stored as true and tag 0 is sent.
        Intent statusChangeIntent = new Intent(LockPreferences.getSwitchListAction(getApplicationContext()));
        if (mSwitchListSwitch.isChecked()) {
            mSwitchListSwitch.setChecked(false);
            statusChangeIntent.putExtra("tag", 0);
            LockPreferences.setSwitchListDisabled(getApplicationContext(), true);
        } else {
            statusChangeIntent.putExtra("tag", 1);
            mSwitchListSwitch.setChecked(true);
            LockPreferences.setSwitchListDisabled(getApplicationContext(), false);
        }
        // Broadcast the new switch state.
        sendBroadcast(statusChangeIntent);
    }

    @Override
    protected boolean shouldShowLock() {
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Each toggle row flips its switch and then stores the switch's new state, so the saved
        // setting follows what is on screen.
        if (id == AppResources.IdRes.hide_lock) {
            hideLockSwitch.setChecked(!hideLockSwitch.isChecked());
            LockSettings.setHideLockEnabled(hideLockSwitch.isChecked());
        } else if (id == AppResources.IdRes.access_time) {
            accessTimeSwitch.setChecked(!accessTimeSwitch.isChecked());
            LockSettings.setAccessTimeEnabled(accessTimeSwitch.isChecked());
        } else if (id == AppResources.IdRes.pwd_change) {
            Intent intent = new Intent(this,
                    SettingPasswordLockType.class);
            startActivity(intent);
        } else if (id == AppResources.IdRes.lock_delay) {
            Intent intent = new Intent(this,
                    UnlockDelaySettingActivity.class);
            startActivity(intent);
        } else if (id == AppResources.IdRes.switch_list) {
            // The permission is checked before a change in either direction. When it is missing,
            // only the dialog appears and the switch and stored flag stay as they were.
            if (UsageStatUtils.isUsageStatCheckNeeded() && !UsageStatUtils.hasUsageStatPermission(getApplicationContext())) {
                // Ask for the usage stats permission first.
                UsageStatPrivilegeConfirmDlg confirmDlg = new UsageStatPrivilegeConfirmDlg(this);
                confirmDlg.setCanceledOnTouchOutside(false);
                confirmDlg.setOnConfirmListener(new UsageStatPrivilegeConfirmDlg.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The guard is tied to this activity. onResume stops and clears it when
                        // the user comes back.
                        usageStatHelper = new UsageStatUtils.UsageStatGuard(SettingsPwdActivity.this);
                        usageStatHelper.startWatching();
                    }
                });
                confirmDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs after the dialog closes, whether it was confirmed or not.
                        checkUsageStatPermission();
                    }
                });
                confirmDlg.show();
            } else {
                // Turning the switch list on needs no confirmation. Turning it off shows the
                // notice dialog and toggles only when the user presses yes.
                if (!mSwitchListSwitch.isChecked()) {
                    toggleSwitchList();
                } else {
                    final AlertDialog dialog = new AlertDialog.Builder
                            (SettingsPwdActivity.this, AppResources.StyleRes.dialogmsg).create();
                    dialog.show();
                    android.view.Window window = dialog.getWindow();

                    // The content is set on the dialog's window after show(). The two buttons are
                    // looked up inside this layout, so those lookups must come after this call.
                    window.setContentView(AppResources.LayoutRes.unlock_dangerous_notice);

                    Button btnYes = (Button)
                            window.findViewById(AppResources.IdRes.notice_lock_btn_yes);
                    Button btnNo = (Button) window.findViewById(AppResources.IdRes.notice_lock_btn_no);

                    // With cancel and outside touch both disabled, neither the back key nor a tap
                    // outside closes the dialog. It closes only through its two buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Consumes the search key so it does nothing while the notice is up;
                            // every other key gets the default handling.
                            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                return true;
                            }
                            return false;
                        }
                    });
                    btnYes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Toggling from checked here sets the switch off, stores disabled=true
                            // and broadcasts tag 0.
                            toggleSwitchList();
                        }
                    });
                    btnNo.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ends the watching started from the permission dialog's confirm handler. Nulling the
        // field makes later resumes skip this until the dialog is confirmed again.
        if (null != usageStatHelper) {
            usageStatHelper.stopWatching();
            usageStatHelper = null;
        }
    }
}
