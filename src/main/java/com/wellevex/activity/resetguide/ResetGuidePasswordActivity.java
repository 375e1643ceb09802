/*
 * Runs a password change as a small state machine: verify the old password, enter a new one,
 * confirm it, done. loadIntentExtras picks the starting stage from the SkipVerifyOldPassword
 * extra, and onResume skips verification when no password is stored yet. The base class hands each
 * entry to checkPassword, which moves workingStage forward or back and shows a tip in
 * error_tip_tv. When the confirmation matches, it stores the password, returns RESULT_OK with the
 * original intent and finishes. The switch-type control stores the other lock style, flags a reset
 * and hands over to the delegate's RESET screen. onStop finishes the activity every time.
 */
package com.wellevex.activity.resetguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.applock.AppResources;
import com.daldato.applock.utils.AppLockPrefs;
import com.daldato.applock.utils.AppLog;
import com.wellevex.activity.base.PasswordActivity;
import com.wellevex.base.LockPreferences;
import com.wellevex.lock.PasswordActivityDelegate;
import com.wellevex.security.LockSettings;
import com.wellevex.stats.StatsReporter;
import com.wellevex.view.Lock9View;

public class ResetGuidePasswordActivity extends PasswordActivity implements View.OnClickListener {
    private TextView switchTypeView;

    /**
     * checkPassword moves VERIFY_OLD_PWD to INPUT_NEW_PWD on a correct old password, INPUT_NEW_PWD
     * to VERIFY_NEW_PWD on an acceptable new one, and back to INPUT_NEW_PWD on a mismatch. It sets
     * NEW_PWD_SET_DONE once the password is stored; no case handles that stage, so a later entry
     * only reaches the default branch.
     */
    private enum WorkingStage {
        VERIFY_OLD_PWD,
        INPUT_NEW_PWD,
        VERIFY_NEW_PWD,
        NEW_PWD_SET_DONE
    }

    /**
     * loadIntentExtras overwrites both flags from the intent, so these initial values only matter
     * before it runs.
     */
    private boolean skipVerifyOldPassword = false;
    private boolean mShowToast = true;
    /**
     * Holds the first entry of the new password between INPUT_NEW_PWD and VERIFY_NEW_PWD; it is
     * cleared after each confirmation attempt, matched or not.
     */
    private String pendingPassword;
    private WorkingStage workingStage = WorkingStage.VERIFY_OLD_PWD;

    @Override
    public void onStop() {
        super.onStop();
        // Result 11 marks leaving the screen without completing, for example going to the
        // background. A finish already under way keeps the result it set, such as RESULT_OK after
        // a successful change.
        if (!isFinishing()) {
            setResult(11);
        }
        LockSettings.onActivityStopped(this);
        // Because it finishes on every stop, the flow never resumes from the background and the
        // user has to start it again.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfPwdView.setVisibility(View.VISIBLE);
        otherPwdView.setVisibility(View.GONE);

        StatsReporter.getInstance(getApplicationContext()).reportEvent("set_pwd", "fggp", 1);

        // Must run before the toast check below, because it sets skipVerifyOldPassword and
        // mShowToast from the extras.
        loadIntentExtras();

        updateAppIconView("locker_app_open");

        // The confirmation toast shows only when the caller already skipped old-password
        // verification and did not pass ShowToast=false.
        if (skipVerifyOldPassword) {
            if(mShowToast){
                showPretendToast(AppResources.AdResources.done, this.getString(AppResources.StringRes.app_lock_forgot_password_toast_done));
            }
        }

        switchTypeView = (TextView)findViewById(AppResources.IdRes.lock_number_switch_type);
        String pkgName = LockPreferences.getThemePackageName(getApplicationContext());
        // Under the theme matching Lock9View.themePackageName, the switch label is drawn in black
        // at alpha 0xD9, which is 217 of 255 or about 85% opaque.
        if (pkgName != null && pkgName.equals(Lock9View.themePackageName)) {
            switchTypeView.setTextColor(Color.argb(0xD9, 0x00, 0x00, 0x00));
        }
        switchTypeView.setOnClickListener(this);
        Resources res = this.getResources();
        // A non-empty self_title extra replaces both headings with the caller's self_title and
        // lock_title; startResetFlow passes the same pair on.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("self_title"))){
            selfTitleTextView.setText(getIntent().getStringExtra("self_title"));
            selfTitleView.setText(getIntent().getStringExtra("lock_title"));
        } else {
            selfTitleTextView.setText(res.getString(AppResources.StringRes.app_lock_reset_guide_title));
            selfTitleView.setText(res.getString(AppResources.StringRes.app_lock_reset_guide_content));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.lock_number_switch_type) {
            // Switching from the nine-dot pattern to a passcode under the special theme asks for
            // confirmation first; every other switch starts at once.
            if (isNinePwdStyle) {
                String pkgName = LockPreferences.getThemePackageName(getApplicationContext());
                if (pkgName != null && pkgName.equals(Lock9View.themePackageName)) {
                    final AlertDialog dialog = new AlertDialog.Builder(ResetGuidePasswordActivity.this, AppResources.StyleRes.dialogmsg).create();
                    dialog.show();
                    Window window = dialog.getWindow();
                    window.setContentView(AppResources.LayoutRes.game_number_lock_tip);
                    // Outside-touch and back dismissal are off and the key listener swallows the
                    // search key, so only the two buttons close the dialog.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return keyCode == KeyEvent.KEYCODE_SEARCH;
                        }
                    });

                    ImageView iconView = (ImageView) window.findViewById(AppResources.IdRes.icon);
                    iconView.setBackgroundDrawable(getResources().getDrawable(AppResources.AdResources.forbidden_bottom));

                    Button btnConfrim = (Button) window.findViewById(AppResources.IdRes.btn_yes);
                    btnConfrim.setText(ResetGuidePasswordActivity.this.getResources().getString(AppResources.StringRes.app_lock_game_number_lock_yes3));
                    btnConfrim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // false stores style 1, a passcode, because the current input is the
                            // nine-dot pattern.
                            startResetFlow(false);
                        }
                    });
                    Button btnDeny = (Button) window.findViewById(AppResources.IdRes.btn_no);
                    btnDeny.setText(ResetGuidePasswordActivity.this.getResources().getString(AppResources.StringRes.app_lock_game_number_lock_no3));
                    btnDeny.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    startResetFlow(false);
                }
            } else {
                // From passcode input, true stores style 0, so the reset screen opens in pattern
                // mode.
                startResetFlow(true);
            }
        }
    }
    /**
     * Writes the reset flag and the target style (true gives 0, false gives 1) before building the
     * intent. It finishes only if the delegate returned an intent; otherwise the activity stays
     * open with both preferences already written.
     */
    public void startResetFlow(boolean newStyle) {
        LockPreferences.setResetRequested(getApplicationContext(), true);
        // 0: pattern, 1: passcode
        LockPreferences.setPasswordStyle(getApplicationContext(), newStyle ? 0 : 1);

        Intent intent = PasswordActivityDelegate.createIntent(PasswordActivityDelegate.Mode.RESET, this);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            if(!TextUtils.isEmpty(getIntent().getStringExtra("self_title"))){
                intent.putExtra("self_title",getIntent().getStringExtra("self_title"));
                intent.putExtra("lock_title",getIntent().getStringExtra("lock_title"));
            }
            startActivity(intent);
            finish();
        }
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentExtras();
    }

    /**
     * Reads the flags from getIntent() each time, including after onNewIntent, and resets the
     * stage: INPUT_NEW_PWD when verification is skipped, VERIFY_OLD_PWD otherwise. A skip also
     * tells lock9View not to hide the drawn pattern, because there is no old password to enter.
     */
    private void loadIntentExtras() {
        skipVerifyOldPassword = getIntent().getBooleanExtra("SkipVerifyOldPassword", false);
        mShowToast = getIntent().getBooleanExtra("ShowToast", true);
        workingStage = skipVerifyOldPassword ? WorkingStage.INPUT_NEW_PWD : WorkingStage.VERIFY_OLD_PWD;
            if (skipVerifyOldPassword && lock9View != null) {
            lock9View.setHideDrawPattern(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String errorText = String.valueOf(errorTipView.getText());
        // Fills in the default prompt only when the tip is empty, so a tip left by checkPassword
        // survives a resume.
        if (TextUtils.isEmpty(errorText)) {
            errorTipView.setText(getResources().getString(passwordStyle.equals(PasswordActivity.PasswordStyle.NINE_PWD) ? AppResources.StringRes.app_lock_self_title_second_txt : AppResources.StringRes.app_lock_self_title_second_number_txt));
        }
        boolean currentOldPwdSet = LockSettings.isPasswordSet();
        // With no password stored there is nothing to verify, so a VERIFY_OLD_PWD stage moves
        // straight to INPUT_NEW_PWD.
        if (currentOldPwdSet && workingStage == WorkingStage.VERIFY_OLD_PWD) {
            ((TextView)findViewById(AppResources.IdRes.textLockTitle)).setText(AppResources.StringRes.app_lock_input_text_old_password);
            updateAppIconView("locker_icon");
        } else if (workingStage == WorkingStage.VERIFY_OLD_PWD) {
            workingStage = WorkingStage.INPUT_NEW_PWD;
        }
        // The switch-type control is made visible only in the normal flow; when verification was
        // skipped its visibility stays as the layout sets it.
        if(!skipVerifyOldPassword){
            switchTypeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles one entered password according to the current stage and picks a tip resource to
     * show. Returns false only for a wrong old password or a mismatched confirmation; it returns
     * true otherwise, including the too-short and same-as-old cases.
     */
    @Override
    public boolean checkPassword(String passwordInput) {
        boolean finish4Return = true;
        // -1 means no tip; any branch that sets a resource id has it shown and animated at the
        // end.
        int errorMessageResId = -1;
        switch (workingStage) {
            case VERIFY_OLD_PWD:
                boolean verifyOldPwdOk = LockSettings.verifyPassword(passwordInput);
                if (verifyOldPwdOk) {  // 输入正确的旧密码
                    workingStage = WorkingStage.INPUT_NEW_PWD;
                    if (lock9View != null) {
                        lock9View.setHideDrawPattern(false);
                    }
                    errorMessageResId = (isNinePwdStyle ? AppResources.StringRes.app_lock_input_text_new_password : AppResources.StringRes.app_lock_reset_passcode_text1);
                    updateAppIconView("locker_app_open");
                } else {
                    // The stage stays VERIFY_OLD_PWD, so the next entry is checked against the old
                    // password again after the failure is recorded and the lock status refreshed.
                    LockSettings.recordFailedAttempt();
                    LockSettings.handleFailedAttempt();
                    refreshLockStatus();
                    updateAppIconView("locker_icon");
                    finish4Return = false;
                }
                break;
            case INPUT_NEW_PWD:
                // Fewer than 4 characters keeps the stage at INPUT_NEW_PWD and shows the four-dots
                // tip; for example, "123" is rejected and "1234" goes on.
                if (passwordInput.length() < 4) {   // 输入的密码位数不合法
                    errorMessageResId = AppResources.StringRes.app_lock_error_tip_4dots;
                    StatsReporter.getInstance(getApplicationContext()).reportEvent("extra_lock_key", "eatshort", 1);
                    if (AppLog.DEBUG_LOG) {
                    AppLog.d("ResetGuidePasswordActivity", "key=extra_lock_keyvalue=eatshort");
                }
                } else {
                    boolean enteredPasswordEqualOldPassword = LockSettings.verifyPassword(passwordInput);
                    // == binds tighter than ^, so the right side is isNinePwdStyle XOR (stored
                    // style is 0). An entry passes if it differs from the current password or if
                    // the input type differs from the stored style. With style 1 stored and
                    // nine-dot input, true ^ false is true, so even the same string is accepted as
                    // a new pattern.
                    if (!enteredPasswordEqualOldPassword || (isNinePwdStyle ^ LockPreferences.getPasswordStyle(getApplicationContext()) == 0)) {
                        workingStage = WorkingStage.VERIFY_NEW_PWD;
                        pendingPassword = passwordInput;
                        errorMessageResId = AppResources.StringRes.app_lock_error_tip_again;
                        StatsReporter.getInstance(getApplicationContext()).reportEvent("extra_lock_key", "eatattagain", 1);
                        if (AppLog.DEBUG_LOG) {
                            AppLog.d("ResetGuidePasswordActivity", "key=extra_lock_keyvalue=eatattagain");
                        }
                        updateAppIconView("locker_icon");
                    } else { // 输入的新密码和旧密码相同
                        // Reached when the current password is entered again in the same style;
                        // the toast text follows the stored style, and the user must enter
                        // something else.
                        if (LockPreferences.getPasswordStyle(getApplicationContext()) == 0) {
                            Toast.makeText(this, AppResources.StringRes.app_lock_password_same_as_old,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, AppResources.StringRes.app_lock_password_same_as_old_number,
                                    Toast.LENGTH_SHORT).show();
                        }
                        workingStage = WorkingStage.INPUT_NEW_PWD;
                        errorMessageResId = (isNinePwdStyle ? AppResources.StringRes.app_lock_input_text_new_password : AppResources.StringRes.app_lock_reset_passcode_text1);
                        updateAppIconView("locker_app_open");
                    }
                }
                break;
            case VERIFY_NEW_PWD:
                if (passwordInput.equals(pendingPassword)) {  // 两次输入的密码一致
                    // The password is stored before finish(), and the result hands the original
                    // intent back to the caller.
                    LockSettings.setPassword(passwordInput);
                    setResult(Activity.RESULT_OK, getIntent());
                    StatsReporter.getInstance(getApplicationContext()).reportEvent("set_pwd", "fgnps", 1);
                    finish();
                    finish4Return = true;
                    workingStage = WorkingStage.NEW_PWD_SET_DONE;
                    if (AppLog.DEBUG_LOG) {
                        AppLog.d("ResetGuidePasswordActivity", "set number pwd success.");
                    }
                    updateAppIconView("locker_icon");
                    AppLockPrefs.getInstance().setPasswordSetTime(System.currentTimeMillis());
                } else {    // 两次输入的密码不一致，需要重新输入
                    workingStage = WorkingStage.INPUT_NEW_PWD;
                    errorMessageResId = AppResources.StringRes.app_lock_error_tip_again_error;
                    StatsReporter.getInstance(getApplicationContext()).reportEvent("extra_lock_key", "eatnmatch", 1);
                    if (AppLog.DEBUG_LOG) {
                        AppLog.d("ResetGuidePasswordActivity", "key=extra_lock_keyvalue=eatnmatch");
                    }
                    updateAppIconView("locker_app_open");
                    finish4Return = false;
                }
                // Cleared on both outcomes, so after a mismatch the user must give a fresh first
                // entry instead of matching a stale one.
                pendingPassword = null;
                break;
            default:
                if (AppLog.DEBUG_LOG) {
                    AppLog.d("ResetGuidePasswordActivity", "error working stage :" + workingStage.toString());
                }
        }

        if (errorMessageResId != -1) {
            TextView passwordTipTV = ((TextView)findViewById(AppResources.IdRes.error_tip_tv));
            passwordTipTV.setText(errorMessageResId);
            // The fade animation is attached each time a tip is set, so repeated tips stand out
            // even when the text is unchanged.
            passwordTipTV.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), AppResources.AnimRes.reset_passward_text_alpha));
        }

        return finish4Return;
    }

    /**
     * Builds a centered toast from the pretend_toast layout, showing the given drawable as its
     * icon beside the text.
     */
    private void showPretendToast(int toastIcon, String toastText) {
        Toast toast = Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflater = getLayoutInflater();
        View toastLayout = inflater.inflate(AppResources.LayoutRes.pretend_toast, null);
        TextView toastTextView = (TextView) toastLayout.findViewById(AppResources.IdRes.pretend_toast_text);
        toastTextView.setText(toastText);
        ImageView toastIconView = (ImageView) toastLayout.findViewById(AppResources.IdRes.pretend_toast_icon);
        toastIconView.setImageDrawable(ContextCompat.getDrawable(this, toastIcon));
        toast.setView(toastLayout);
        toast.show();
    }
}
