/*
 * Runs the password prompt shown in front of a locked app, whose package arrives as the
 * "packageName" intent extra. onCreate logs an open event and sets the ad and lock-mode flags
 * before the base class builds its views. It then retitles the screen and calls
 * LockSettings.updateState(true, true). checkPassword defers to the base verifier and, on success,
 * records the package in both the unlocked and locked lists before closing. Stopping, Back presses
 * and onNewIntent keep the prompt from lingering or going stale, and daily stats are throttled
 * through a shared timestamp.
 */
package com.wellevex.activity.unlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.daldato.applock.AppResources;
import com.daldato.applock.utils.AppLog;
import com.wellevex.AppContextHolder;
import com.wellevex.base.LockPreferences;
import com.wellevex.lock.LockedAppList;
import com.wellevex.lock.UnlockedAppList;
import com.wellevex.security.LockSettings;
import com.wellevex.security.SecurityPrefs;
import com.wellevex.stats.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlock screen shown before a locked app is opened.
 */
public class UnlockAppActivity extends VerifyPasswordExActivity {
    /**
     * Nothing in this class assigns this private field, so it stays 0 and onStop's outer check
     * always passes.
     */
    private int stopState = 0;

    @Override
    public boolean checkPassword(String passwpord) {
        // On a correct password the base call has already set RESULT_OK and finished; on a wrong
        // one it has refreshed the lock status, so only the success path continues here.
        boolean result = super.checkPassword(passwpord);
        if (result == false) {
            return false;
        }

        // The package goes into both lists, and LockSettings.updateState is then called with false
        // as the second flag, reversing the (true, true) call made in onCreate.
        addLockedPackage();
        setResult(RESULT_OK);
        StatsReporter.getInstance(getApplicationContext()).record("set_pwd",
                "lwggs", 1);
        LockSettings.updateState(true, false);
        finish();
        if (SecurityPrefs.getLockCount() >= 3) {

        }

        return true;
    }

    /**
     * Reads from the current intent, which onNewIntent replaces, so a reused screen records the
     * latest app; a missing extra adds nothing.
     */
    private void addLockedPackage() {
        String packageName = getIntent().getStringExtra("packageName");
        if (packageName == null) {
            return;
        }
        UnlockedAppList.getUnlockedApps().add(packageName);
        LockedAppList.getLockedApps().add(packageName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result that arrives while the activity is already finishing still records the package,
        // except for request code 101.
        if (isFinishing() && requestCode != 101) {
            addLockedPackage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The event carries the stored password type; a JSON failure is logged only when debug
        // logging is on and never stops the screen from opening.
        try {
            JSONObject jsonlog = new JSONObject();
            jsonlog.put("alupsk", true);
            jsonlog.put("alpwtk", LockPreferences
                    .getPasswordType(AppContextHolder.getInstance().getApp()));
            StatsReporter.getInstance(
                    AppContextHolder.getInstance().getApp()).record("alupsr",
                    jsonlog);
        } catch (JSONException e) {
            if (AppLog.DEBUG_LOG) {
                AppLog.e("UnlockAppActivity", e);
            }
        }
        // Both flags are set before super.onCreate so the base class reads these values while
        // building the screen.
        isAdEnabled = true;
        isOtherLockMode = false;
        super.onCreate(savedInstanceState);

        // == binds before ^, so this is (type == 0) ^ isNinePwdStyle: type 0 with isNinePwdStyle
        // false finishes, type 0 with true stays. finish() does not return, so the rest of
        // onCreate still runs.
        if (LockPreferences.getPasswordType(this) == 0 ^ isNinePwdStyle) {
            finish();
        }

        recordUnlockPrompt();
        ((TextView) otherPwdView.findViewById(AppResources.IdRes.textLockTitle))
                .setText(isNinePwdStyle ? AppResources.StringRes.app_lock_input_text_new_password
                        : AppResources.StringRes.app_lock_other_title_number);
        titleBar.setLeftMode(0).setRightVisible(false)
                .setTitle("");
        LockSettings.updateState(true, true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        recordUnlockPrompt();
    }

    /**
     * Sends at most once per 86,400,000 ms (24 hours) under the "gesture" key: a stored timestamp
     * 1,000 ms old does nothing, while one 90,000,000 ms old is reset to now and the event is
     * sent.
     */
    private void recordUnlockPrompt() {
        String packageName = getIntent().getStringExtra("packageName");
        if (System.currentTimeMillis()
                - SecurityPrefs.getTimestamp("gesture") > 86400000L) {
            SecurityPrefs.putTimestamp("gesture", System.currentTimeMillis());
            StatsReporter.getInstance(getApplicationContext()).setMode(2);
            StatsReporter.getInstance(getApplicationContext()).record(
                    "set_pwd", "lwgs", 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop keeps an older unlock screen that was pushed aside from reappearing
        // when the user navigates back; while a result is awaited from another screen, the
        // activity is kept.
        if (stopState == 0) {
            if (!isWaitingResult) {
                if (AppLog.DEBUG_LOG) {
                    AppLog.i(
                            "UnlockAppActivity",
                            "onStop()时直接销毁,避免回退时，出现上次被顶走的解锁界面");
                }
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside other-lock mode, Back goes to the home screen rather than to the locked app
        // behind the prompt, and the key is consumed.
        if (!isOtherLockMode && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
        finish();
        setResult(RESULT_CANCELED);
    }

}
