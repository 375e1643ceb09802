/*
 * Guides the user through setting or resetting a numeric passcode using a four-stage state machine
 * in workingStage. Prompts appear in the error tip, and the app icon view switches between
 * locker_app_open and locker_icon as steps pass or fail. checkPassword is called with each entry.
 * The current passcode is checked unless skipped, a new entry of four or more characters is held,
 * and a matching repeat is saved with its time and returned as RESULT_OK along with the launching
 * intent. A switch-type button stores lock type 0, starts the screen PasswordActivityDelegate
 * builds for RESET with the custom titles forwarded, and finishes this one. Usage counters are
 * reported at several steps.
 */
package com.wellevex.activity.resetguide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.applock.AppResources;
import com.daldato.applock.utils.AppLockPrefs;
import com.daldato.applock.utils.AppLog;
import com.duapps.ad.base.LogHelper;
import com.wellevex.activity.base.PasswordActivity;
import com.wellevex.base.LockPreferences;
import com.wellevex.lock.PasswordActivityDelegate;
import com.wellevex.security.LockSettings;
import com.wellevex.stats.StatsReporter;
import com.wellevex.view.Lock9View;

/**
 * 重置数字锁
 */
public class ResetGuideNumberActivity extends PasswordActivity implements View.OnClickListener {

    /**
     * From the SkipVerifyOldPassword extra; true starts at INPUT_NEW_PWD and keeps the switch
     * button hidden on resume.
     */
    private boolean skipVerifyOldPassword = false;

    /**
     * From the ShowToast extra, defaulting to true; used only together with the skip flag.
     */
    private boolean mShowToast = true;

    /**
     * Switch-type button; onResume makes it visible only when the old check was not skipped.
     */
    private TextView switchTypeButton;

    private enum WorkingStage {
        VERIFY_OLD_PWD, INPUT_NEW_PWD, VERIFY_NEW_PWD, NEW_PWD_SET_DONE
    }

    /**
     * Current step; changed by checkPassword, readIntentExtras and onResume.
     */
    private WorkingStage workingStage = WorkingStage.VERIFY_OLD_PWD;
    /**
     * First new entry, cleared after each confirmation attempt.
     */
    private String pendingPassword;

    @Override
    public void onStop() {
        super.onStop();

        // Result 11 is set only when the screen is not already finishing, so a RESULT_OK set
        // before finish() on success is kept.
        if(!isFinishing()){
            setResult(11);
        }
        
        LockSettings.onActivityStopped(this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports a count of 1 under set_pwd each time the screen is created.
        StatsReporter.getInstance(getApplicationContext()).report("set_pwd", "fgnp", 1);
        readIntentExtras();

        // Shows the self-password view instead of the other one and sets the open-state icon
        // before any entry.
        selfPwdView.setVisibility(View.VISIBLE);
        otherPwdView.setVisibility(View.GONE);
        updateAppIconView("locker_app_open");

        if (skipVerifyOldPassword && mShowToast) {
            showPretendToast(AppResources.AdResources.done,
                    getString(AppResources.StringRes.app_lock_reset_passcode_text5));
        }

        switchTypeButton = (TextView) findViewById(AppResources.IdRes.lock_number_switch_type);

        // When the stored theme package matches Lock9View's theme package, the button text is set
        // to near-opaque black.
        String pkg = LockPreferences.getThemePackageName(getApplicationContext());
        if (pkg != null && pkg.equals(Lock9View.themePackageName)) {
            switchTypeButton.setTextColor(Color.argb(0xD9, 0x0, 0x0, 0x0));
        }

        switchTypeButton.setOnClickListener(this);

        // A non-empty self_title extra replaces both default texts. In that case lock_title is
        // used even if it is absent.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("self_title"))) {
            selfTitleTextView.setText(getIntent().getStringExtra("self_title"));
            selfTitleView.setText(getIntent().getStringExtra("lock_title"));
        } else {
            selfTitleTextView.setText(getResources().getString(AppResources.StringRes.app_lock_reset_guide_title));
            selfTitleView.setText(getResources().getString(AppResources.StringRes.app_lock_reset_guide_content));
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Lock type 0 is stored and marked as changed before the next screen is built. This screen
        // finishes only if the delegate returns an intent, and the custom titles travel with it so
        // the next screen shows the same text.
        if (id == AppResources.IdRes.lock_number_switch_type) {
            LockPreferences.setLockType(getApplicationContext(), 0);
            LockPreferences.setLockTypeChanged(getApplicationContext(), true);

            Intent intent = PasswordActivityDelegate.createIntent(PasswordActivityDelegate.Mode.RESET,
                    this);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                if (!TextUtils.isEmpty(getIntent().getStringExtra("self_title"))) {
                    intent.putExtra("self_title", getIntent().getStringExtra("self_title"));
                    intent.putExtra("lock_title", getIntent().getStringExtra("lock_title"));
                }
                startActivity(intent);
                finish();
            }
        }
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
        if (skipVerifyOldPassword && lock9View != null) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The default second-number hint fills the error tip only while it is empty, so a tip left
        // by an earlier entry survives a resume.
        if (TextUtils.isEmpty(String.valueOf(errorTipView.getText()))) {
            errorTipView.setText(getResources().getString(
                    AppResources.StringRes.app_lock_self_title_second_number_txt));
        }
        // With a stored passcode and the first stage active, the current passcode is asked for
        // under the locker_icon image. Every other case forces INPUT_NEW_PWD, so a resume during
        // confirmation restarts new entry.
        if (LockSettings.hasPassword() && WorkingStage.VERIFY_OLD_PWD == workingStage) {
            ((TextView) findViewById(AppResources.IdRes.textLockTitle))
                    .setText(AppResources.StringRes.app_lock_input_text_old_password);
            updateAppIconView("locker_icon");
        } else {
            // 对于输入新密码等其他步骤
            workingStage = WorkingStage.INPUT_NEW_PWD;
        }

        // The switch button is never shown when the old check was skipped.
        if (!skipVerifyOldPassword) {
            switchTypeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理输入的密码
     */
    @Override
    public boolean checkPassword(String pwd) {
        // -1 means no tip change; a stage that picks a string resource has it shown in
        // error_tip_tv after the switch.
        int title = -1;
        boolean result = true;
        switch (workingStage) {
            case VERIFY_OLD_PWD:
                // 第一次尝试输入老的密码去打开

                if (LockSettings.verifyPassword(pwd)) {
                    // 老密码输入正确,
                    workingStage = WorkingStage.INPUT_NEW_PWD;
                    title = AppResources.StringRes.app_lock_reset_passcode_text1;
                    updateAppIconView("locker_app_open");
                    result = true;
                } else {
                    // 老的密码不正确
                    LockSettings.recordFailedAttempt();
                    LockSettings.checkFailedAttempts();
                    // After the failure is recorded and LockSettings evaluates the count, the lock
                    // status view is refreshed and the locked icon shown.
                    refreshLockStatus();
                    updateAppIconView("locker_icon");
                    result = false;
                }
                break;

            // There are three outcomes, and all of them return true. Fewer than four characters
            // shows the four-dots tip and stays. An entry equal to the stored passcode while lock
            // type is 1 stays on new entry with the reset prompt. Anything else is held for
            // confirmation. Example: with lock type 1 and 1234 stored, 1234 stays while 5678 moves
            // to VERIFY_NEW_PWD.
            case INPUT_NEW_PWD:
                // 刚刚设置了密码,让用户再一次输入
                if (pwd.length() < 4) {
                    // 密码太短
                    title = AppResources.StringRes.app_lock_error_tip_4dots;
                    StatsReporter.getInstance(getApplicationContext()).report("extra_lock_key", "eatnshort", 1);
                    LogHelper.d("ResetGuideNumberActivity", "key=extra_lock_key" + "value=" + "eatnshort");
                } else if (LockSettings.verifyPassword(pwd) == true
                        && LockPreferences.getLockType(getApplicationContext()) == 1) {
                    workingStage = WorkingStage.INPUT_NEW_PWD;
                    title = AppResources.StringRes.app_lock_reset_passcode_text1;
                    updateAppIconView("locker_app_open");
                } else {
                    pendingPassword = pwd;
                    workingStage = WorkingStage.VERIFY_NEW_PWD;
                    StatsReporter.getInstance(getApplicationContext()).report("extra_lock_key", "eantagain", 1);
                    LogHelper.d("ResetGuideNumberActivity", "key=extra_lock_key" + "value=" + "eantagain");
                    title = AppResources.StringRes.app_lock_error_tip_again;
                    updateAppIconView("locker_icon");
                }
                break;

            case VERIFY_NEW_PWD:

                // 验证新的密码
                if (pwd.equals(pendingPassword)) {
                    LockSettings.setPassword(pwd);
                    // The launching intent is passed back as result data, so the caller receives
                    // its extras along with RESULT_OK.
                    setResult(Activity.RESULT_OK, getIntent());
                    StatsReporter.getInstance(getApplicationContext()).report("set_pwd", "fgnpds", 1);
                    finish();
                    workingStage = WorkingStage.NEW_PWD_SET_DONE;
                    // The success message is logged only when the debug flag is on. After it, the
                    // save time is stored in milliseconds since the epoch.
                    if (AppLog.DEBUG_LOG) {
                        AppLog.d("ResetGuideNumberActivity", "set number pwd success.");
                    }
                    // 记录当前设置的时间
                    AppLockPrefs.getInstance().setPasswordSetTime(System.currentTimeMillis());
                    updateAppIconView("locker_icon");
                    result = true;
                } else {
                    // A mismatch returns to new entry with the number-reset title and open icon,
                    // and false is returned.
                    workingStage = WorkingStage.INPUT_NEW_PWD;
                    StatsReporter.getInstance(getApplicationContext()).report("extra_lock_key", "eatnnmatch", 1);
                    LogHelper.d("ResetGuideNumberActivity", "key=extra_lock_key" + "value=" + "eatnnmatch");
                    title = AppResources.StringRes.app_lock_number_reset_title;
                    updateAppIconView("locker_app_open");
                    result = false;
                }

                // Dropped on both branches, so each held entry gets one confirmation try.
                pendingPassword = null;
                break;

            default:
                // Only NEW_PWD_SET_DONE can reach this branch, since the other three stages have
                // cases.
                LogHelper.d("ResetGuideNumberActivity", "error working stage :" + workingStage.toString());
                break;
        }

        // Messages from this screen go to error_tip_tv, while onResume uses textLockTitle.
        if (title != -1) {
            ((TextView) findViewById(AppResources.IdRes.error_tip_tv)).setText(title);
        }
        return result;

    }

    /**
     * Builds a short centered toast from the pretend_toast layout, loading the icon through
     * ContextCompat.
     */
    private void showPretendToast(int icon, String msg) {
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        View layout = getLayoutInflater().inflate(AppResources.LayoutRes.pretend_toast, null);
        ((TextView) layout.findViewById(AppResources.IdRes.pretend_toast_text)).setText(msg);
        ((ImageView) layout.findViewById(AppResources.IdRes.pretend_toast_icon))
                .setImageDrawable(ContextCompat.getDrawable(this, icon));
        toast.setView(layout);
        toast.show();
    }
}
