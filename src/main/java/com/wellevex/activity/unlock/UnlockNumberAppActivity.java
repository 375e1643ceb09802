/*
 * Numeric password prompt shown in front of a locked app named by the "packageName" extra.
 * onCreate finishes at once when the stored password type is 0, clears other-lock mode before the
 * base builds its views, then retitles the screen. checkPassword relies on the base verifier and,
 * on success, records the package in the unlocked and locked lists. Daily stats are throttled
 * through the "number" timestamp, and stopping or Back keeps the prompt from lingering over the
 * app.
 */
package com.wellevex.activity.unlock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.daldato.applock.AppResources;
import com.wellevex.lock.LockedAppList;
import com.wellevex.lock.UnlockedAppList;
import com.wellevex.base.LockPreferences;
import com.wellevex.security.LockSettings;
import com.wellevex.security.SecurityPrefs;
import com.wellevex.stats.StatsReporter;

/**
 * Numeric unlock screen shown before a locked app is opened.
 */
public class UnlockNumberAppActivity extends VerifyNumberExActivity {
    private int stopState = 0;

    @Override
    public boolean checkPassword(String passwpord) {
        // On a wrong password the base has already refreshed the lock status, so this just reports
        // failure.
        boolean result = super.checkPassword(passwpord);
        if (result == false) {
            return false;
        }
        StatsReporter.getInstance(getApplicationContext()).record("set_pwd", "lwpps", 1);
        addLockedPackage();
        setResult(RESULT_OK);
        LockSettings.updateState(true, false);
        finish();

        if (SecurityPrefs.getLockCount() >= 3) {

        }

        return true;
    }

    private void addLockedPackage() {
        String packageName = getIntent().getStringExtra("packageName");
        if (packageName == null) {
            return;
        }

        // Both lists receive the package; a null extra leaves them untouched.
        UnlockedAppList.getUnlockedApps().add(packageName);
        LockedAppList.getLockedApps().add(packageName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (isFinishing() && requestCode != 101) {
            addLockedPackage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Type 0 is left to the other unlock screens; finish() does not return, so onCreate still
        // runs to its end.
        if (LockPreferences.getPasswordType(this) == 0) {
            finish();
        }
        isOtherLockMode = false;
        super.onCreate(savedInstanceState);

        recordUnlockPrompt();
        ((TextView) otherPwdView.findViewById(AppResources.IdRes.textLockTitle)).setText(AppResources.StringRes.app_lock_other_title_number);
        titleBar.setLeftMode(0).setTitle("");
        LockSettings.updateState(true, true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        recordUnlockPrompt();
    }

    private void recordUnlockPrompt() {
        String packageName = getIntent().getStringExtra("packageName");
        // Uses the same 24-hour throttle as the pattern prompt but under the "number" key, so each
        // style reports at most once a day, independently of the other.
        if (System.currentTimeMillis() - SecurityPrefs.getTimestamp("number") > 86400000L) {
            SecurityPrefs.putTimestamp("number", System.currentTimeMillis());
            StatsReporter.getInstance(getApplicationContext()).setMode(2);
            StatsReporter.getInstance(getApplicationContext()).record("set_pwd", "lwps", 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (stopState == 0) {
            // Finishing on stop, unless a result is awaited, stops an old unlock screen from
            // resurfacing when the user navigates back.
            if (!isWaitingResult) {
                Log.i("appLockDebug", "onStop()时直接销毁,避免回退时，出现上次被顶走的解锁界面");
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
