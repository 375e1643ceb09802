/*
 * Runs a password reset entered on patternView through a four-stage state machine held in
 * workingStage. Unless the intent skips it, the stored password is checked first. Then a new entry
 * of at least four characters is taken, and it must be entered again identically before
 * LockSettings saves it. checkPassword is called with each entry and returns whether the step
 * succeeded, while the stage and first entry persist in fields between calls. Whenever new entry
 * begins, patternView gets setHideDrawPattern(false). Extras are read on create and on each new
 * intent, onResume resyncs the title to the stage, and every stop finishes the screen with result
 * code 11.
 */
package com.wellevex.activity.reset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.applock.AppResources;
import com.daldato.applock.utils.AppLog;
import com.wellevex.activity.base.PasswordResetActivity;
import com.wellevex.security.LockSettings;
import com.wellevex.stats.StatsReporter;

/**
 * 重置密码的界面
 */
public class ResetPasswordActivity extends PasswordResetActivity {

    /**
     * From the SkipVerifyOldPassword extra; true starts the flow at INPUT_NEW_PWD.
     */
    private boolean skipVerifyOldPassword = false;
    /**
     * From the ShowToast extra, defaulting to true; consulted only when the old check is skipped.
     */
    private boolean mShowToast = true;

    private enum WorkingStage {
        VERIFY_OLD_PWD, INPUT_NEW_PWD, VERIFY_NEW_PWD, NEW_PWD_SET_DONE
    }

    /**
     * Current step; changed by checkPassword, readIntentExtras and onResume.
     */
    private WorkingStage workingStage = WorkingStage.VERIFY_OLD_PWD;
    /**
     * First new entry, cleared after each confirmation attempt whether or not it matched.
     */
    private String pendingPassword;

    @Override
    public void onStop() {
        super.onStop();

        // Every stop sets result 11 and finishes, so leaving mid-flow ends the reset rather than
        // resuming later.
        setResult(11);
        LockSettings.onActivityStopped(this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras come first because the title and toast choices below depend on them.
        readIntentExtras();
        if (skipVerifyOldPassword) {
            showTitleWithAnimation(
                    AppResources.IdRes.textLockTitle,
                    getString(AppResources.StringRes.app_lock_input_text_new_password));
        }
        // The done toast needs both the skip flag and a ShowToast extra that is not false.
        if (skipVerifyOldPassword && mShowToast) {
            showPretendToast(AppResources.AdResources.done,
                    getString(AppResources.StringRes.app_lock_forgot_password_toast_done));
        }

        StatsReporter.getInstance(this).report("extra_lock_key", "earsucess", 1);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        readIntentExtras();
    }

    private void readIntentExtras() {
        skipVerifyOldPassword = getIntent().getBooleanExtra("SkipVerifyOldPassword", false);
        mShowToast = getIntent().getBooleanExtra("ShowToast", true);
        // Skipping the old check jumps to INPUT_NEW_PWD; otherwise the flow restarts at
        // VERIFY_OLD_PWD.
        workingStage = skipVerifyOldPassword ? WorkingStage.INPUT_NEW_PWD : WorkingStage.VERIFY_OLD_PWD;
        // This mirrors the call made after a correct old entry, so both ways into INPUT_NEW_PWD
        // leave patternView in the same state.
        if (skipVerifyOldPassword && patternView != null) {
            patternView.setHideDrawPattern(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title follows the stage. It shows the current-password prompt while a password
        // exists and the first stage is active, and the repeat prompt during confirmation.
        // Otherwise it shows the new-password prompt and forces INPUT_NEW_PWD, which also skips
        // the old check when nothing is stored.
        if (LockSettings.hasPassword() && workingStage == WorkingStage.VERIFY_OLD_PWD) {
            ((TextView) findViewById(AppResources.IdRes.textLockTitle))
                    .setText(AppResources.StringRes.app_lock_input_text_old_password);
        } else if (workingStage == WorkingStage.VERIFY_NEW_PWD) {
            ((TextView) findViewById(AppResources.IdRes.textLockTitle))
                    .setText(AppResources.StringRes.app_lock_error_tip_again);
        } else {
            ((TextView) findViewById(AppResources.IdRes.textLockTitle))
                    .setText(AppResources.StringRes.app_lock_input_text_new_password);
            workingStage = WorkingStage.INPUT_NEW_PWD;
        }
    }

    /**
     * Sets the text of the TextView with this id and attaches the reset-title fade animation.
     */
    void showTitleWithAnimation(int id, String str) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(str);
        textView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                AppResources.AnimRes.reset_passward_text_alpha));
    }

    /**
     * Handles one entry for the current stage. A wrong old password or a failed confirmation
     * returns false. A too-short new entry shows a long toast but returns the default true,
     * leaving the stage at INPUT_NEW_PWD.
     */
    @Override
    /**
     * 处理输入的密码
     * 
     * @return 是否操作过程中成功
     */
    public boolean checkPassword(String pwd) {
        // -1 means no title change; a stage that picks a string resource has it shown with
        // animation after the switch.
        int title = -1;
        boolean result = true;
        switch (workingStage) {
            case VERIFY_OLD_PWD:
                // 第一次尝试输入老的密码去打开
                if (LockSettings.verifyPassword(pwd)) {
                    // 老密码输入正确
                    workingStage = WorkingStage.INPUT_NEW_PWD;
                    if (patternView != null) {
                        patternView.setHideDrawPattern(false);
                    }
                    title = AppResources.StringRes.app_lock_input_text_new_password;
                } else {
                    // 老的密码不正确
                    LockSettings.recordFailedAttempt();
                    // After the failure is recorded, LockSettings evaluates the running count and
                    // the title is refreshed before rejecting.
                    LockSettings.checkFailedAttempts();
                    refreshTitle();
                    result = false;
                }
                break;

            // Example: 123 shows the too-short toast and the stage stays put; 1234 is held as
            // pendingPassword and confirmation is asked for.
            case INPUT_NEW_PWD:
                // 刚刚设置了密码,让用户再一次输入
                if (pwd.length() < 4) {
                    // 密码太短必须给用户提示
                    Toast.makeText(this,
                            AppResources.StringRes.app_lock_input_text_tip_password_too_short, Toast.LENGTH_LONG)
                            .show();
                } else {
                    pendingPassword = pwd;
                    workingStage = WorkingStage.VERIFY_NEW_PWD;
                    title = AppResources.StringRes.app_lock_error_tip_again;
                    result = true;
                }
                break;

            case VERIFY_NEW_PWD:
                // 验证新的密码
                if (pwd.equals(pendingPassword)) {
                    // On a match the password is saved and the screen finishes with RESULT_OK;
                    // result keeps its default of true.
                    LockSettings.setPassword(pwd);
                    setResult(Activity.RESULT_OK);
                    finish();
                    workingStage = WorkingStage.NEW_PWD_SET_DONE;
                } else {
                    // A mismatch sends the user back to choosing a new password under a retry
                    // title.
                    workingStage = WorkingStage.INPUT_NEW_PWD;
                    title = AppResources.StringRes.app_lock_error_tip_again_error;
                    result = false;
                }

                // Dropped on both branches, so each held entry gets one confirmation try.
                pendingPassword = null;
                break;

            // Only NEW_PWD_SET_DONE reaches here; it is logged only when the debug flag is on.
            default:
                if (AppLog.DEBUG_LOG) {
                    AppLog.e("ResetPasswordActivity", "error working stage :" + workingStage.toString());
                }
                break;
        }

        // Any chosen title gets the same fade animation that onCreate uses.
        if (title != -1) {
            TextView textView = (TextView) findViewById(AppResources.IdRes.textLockTitle);
            textView.setText(title);
            textView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    AppResources.AnimRes.reset_passward_text_alpha));
        }
        return result;
    }

    /**
     * Builds a short centered toast from the pretend_toast layout, with msg as its text and the
     * icon drawable resource as its image.
     */
    private void showPretendToast(int icon, String msg) {
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        View layout = getLayoutInflater().inflate(AppResources.LayoutRes.pretend_toast, null);
        ((TextView) layout.findViewById(AppResources.IdRes.pretend_toast_text)).setText(msg);
        ((ImageView) layout.findViewById(AppResources.IdRes.pretend_toast_icon)).setImageDrawable(getResources()
                .getDrawable(icon));
        toast.setView(layout);
        toast.show();
    }
}
