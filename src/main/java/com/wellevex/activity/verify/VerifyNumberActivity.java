/*
 * Shows a number-entry unlock screen on top of PasswordActivity and reports RESULT_OK once the
 * typed value matches the stored password. onCreate picks the title from intent extras, flags the
 * verify state in LockSettings and reports a stats event. onActivityResult and onResume together
 * close the screen when no password is set, or when a child screen it started came back
 * unsuccessful. checkPassword handles each attempt. onStop tags the result with code 11 and closes
 * the screen unless it is waiting on a child result.
 */
package com.wellevex.activity.verify;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.daldato.applock.AppResources;
import com.daldato.applock.utils.AppLog;
import com.wellevex.activity.base.PasswordActivity;
import com.wellevex.security.LockSettings;
import com.wellevex.stats.StatsReporter;

public class VerifyNumberActivity extends PasswordActivity {

    /**
     * Starts true and only turns false when request code 0, 1 or 2 returns anything other than
     * RESULT_OK; the next onResume then finishes with RESULT_CANCELED.
     */
    private boolean verifyOk = true;
    /**
     * Stays 0 in this class, so the onStop check depends on isWaitingResult alone.
     */
    private int pendingState = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVerifyMode(true);
        selfPwdView.setVisibility(View.VISIBLE);
        otherPwdView.setVisibility(View.GONE);
        Resources res = this.getResources();
        // A non-empty "verify_lock_title" extra selects the caller-driven wording, where
        // "verify_self_title" (default false) picks which of two resource strings the title ends
        // up showing; without it the title ends up as the app name.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(
                "verify_lock_title"))) {
            selfTitleView.setText(getIntent().getStringExtra(
                    "verify_lock_title"));
            if (getIntent().getBooleanExtra("verify_self_title",
                    false)) {
                selfTitleView.setText(res
                        .getString(AppResources.StringRes.app_lock_input_number_to_check));
            } else {
                selfTitleView
                        .setText(res
                                .getString(AppResources.StringRes.app_lock_input_text_pattern_call_new_number_content));
            }
        } else {
            selfTitleView
                    .setText(res
                            .getString(AppResources.StringRes.app_lock_other_title));
            selfTitleView.setText(res
                    .getString(AppResources.StringRes.app_lock_app_name));
        }
        // Marks verification as in progress; checkPassword calls setVerifyState(false, false)
        // after a successful match.
        LockSettings.setVerifyState(false, true);
        StatsReporter.getInstance(this.getApplicationContext()).report(
                "set_pwd", "lwps", 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0, 1 and 2 share one handling path; any other request code leaves verifyOk
        // unchanged.
        switch (requestCode) {
        case 0:
        case 1:
        case 2:
            if (resultCode != RESULT_OK) {
                verifyOk = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no password stored there is nothing to verify, so the caller gets RESULT_OK at
        // once.
        if (!LockSettings.isPasswordSet()) {
            setResult(RESULT_OK);
            finish();
            return;
        } else if (!verifyOk) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            refreshLockStatus();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Switches on the event's own key code rather than the keyCode argument.
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            // When the caller set "verify_is_home", Back opens the home screen and consumes the
            // event, so the unlock screen is not simply closed; otherwise default Back handling
            // runs.
            if (getIntent()
                    .getBooleanExtra("verify_is_home", false)) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean checkPassword(String password) {
        // On a match, the failure counter is reset, RESULT_OK is set and the verify state is
        // cleared before finishing. A mismatch shows the popup menu once LockSettings counts 5 or
        // more failures, e.g. at the fifth, then refreshes the lock status.
        if (LockSettings.verifyPassword(password)) {
            LockSettings.resetFailedAttempts();
            setResult(RESULT_OK);
            StatsReporter.getInstance(this.getApplicationContext()).report(
                    "set_pwd", "lwpps", 1);
            LockSettings.setVerifyState(false, false);
            finish();

            return true;
        } else {
            if (LockSettings.getFailedAttempts() >= 5) {
                showPopupMenu();
            }
            refreshLockStatus();
            return false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        setResult(11);

        // Finishing here keeps a stale unlock screen that was pushed aside from reappearing when
        // the user navigates back.
        if (pendingState == 0 && !isWaitingResult) {
            if (AppLog.DEBUG_LOG)
                AppLog.i("appLockDebug",
                        "onStop()时直接销毁,避免回退时，出现上次被顶走的解锁界面");
            finish();
        }
    }
}
