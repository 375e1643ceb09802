/*
 * Entry activity that puts a password screen in front of the app before anything else is shown.
 * onCreate and onNewIntent read the incoming intent into nextAction, or apply a theme instead.
 * onResume then launches the password activity in verify or reset mode based on that value.
 * onActivityResult decides whether to open LockEncryActivity, return a result, retry, restart, or
 * go to the home screen. waitingForResult is shared by these callbacks and kept across recreation
 * so that a second password screen is not started while one is pending.
 */
package com.wellevex.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.daldato.applock.AppResources;
import com.wellevex.AppContextHolder;
import com.wellevex.LauncherIcons;
import com.wellevex.base.LockPreferences;
import com.wellevex.lock.PasswordActivityDelegate;
import com.wellevex.security.AppInfoStore;
import com.wellevex.security.LockSettings;
import com.wellevex.stats.StatsReporter;

public class MainActivity extends Activity {
    /**
     * Read in the result-code-11 branch: a fresh MainActivity is started only when more than 1000
     * ms have passed since this time, so with the default 0 the restart happens.
     */
    public static long lastVerifyTime = 0;

    /**
     * Reloads lockRecords and seeds defaults when getRecords(0) is empty, then sets dataReady, so
     * true means both the refresh and any seeding have run.
     */
    private static Runnable initTask = new Runnable() {
        @Override
        public void run() {
            lockRecords.refresh();
            if (lockRecords.getRecords(0).size() == 0) {
                lockRecords.initDefaults();
            }
            dataReady = true;
        }
    };

    public static boolean dataReady;

    /**
     * True while a password activity started here has not returned; it stops onResume from
     * launching another and is saved in the instance state.
     */
    private boolean waitingForResult = false;

    private static AppInfoStore lockRecords;

    /**
     * Set from the intent's index extra; the default START_MAIN_SETTING leads to the verify screen
     * with request code 202.
     */
    private NextAction nextAction = NextAction.START_MAIN_SETTING;

    /**
     * Set in onCreate when the stored version string differs from the current versionName.
     */
    private boolean versionChanged = false;

    /**
     * handleIntent maps the index extra to these constants by ordinal, so 0 is START_MAIN_SETTING
     * and 3 is UNLOCK_SCREEN; reordering them changes what callers' indexes mean.
     */
    public enum NextAction {
        START_MAIN_SETTING, VERIFY_PASSWORD, RESET_PASSWORD, UNLOCK_SCREEN
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();

        // The pending flag is cleared right after the broadcast, so the shortcut is requested once
        // and not on every launch.
        if (LockPreferences.isShortcutPending(this.getApplicationContext())) {
            createShortcut();
            LockPreferences.setShortcutPending(this.getApplicationContext(), false);
        }

        String s = this.getSharedPreferences("data", Context.MODE_PRIVATE)
                .getString("AppVersionString", "");
        // If the lookup fails, current stays empty: an empty stored value then counts as
        // unchanged, while a stored version name is overwritten with the empty string.
        String current = "";
        try {
            current = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {}

        if (s != null && !s.equals(current)) {
            versionChanged = true;
        }

        // On first run the stored value is the empty default, so any non-empty version name
        // differs; it is saved with commit and one event is reported, and later launches of the
        // same version skip this.
        if (!s.equals(current)) {
            this.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                    .putString("AppVersionString", current).commit();
            StatsReporter.getInstance(getApplicationContext()).report(
                    "extra_lock_key",
                    "eauu", Integer.valueOf(1));
        }

        StatsReporter.getInstance(
                AppContextHolder.getInstance().getApp()).reportStart();
        StatsReporter.getInstance(this).reportLaunch(1);
    }

    private void createShortcut() {
        // The shortcut relaunches this same activity class as a launcher entry in a new task that
        // is kept out of recents.
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.setComponent(new ComponentName(getPackageName(),
                getComponentName().getClassName()));
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        Intent addShortcutIntent = new Intent();

        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                this, LauncherIcons.launcherIcon);
        addShortcutIntent.putExtra(
                Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                shortcutIntent);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getString(AppResources.StringRes.app_lock_app_name));
        addShortcutIntent.putExtra("duplicate", false);

        addShortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        sendBroadcast(addShortcutIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The enum name is stored so onRestoreInstanceState can rebuild it with valueOf; toString
        // is not overridden, so it equals the name.
        outState.putString("mainStatus",
                nextAction.toString());
        outState.putBoolean("waitingForResult", waitingForResult);
        Log.i("LockerMain", "onSaveInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // valueOf needs the exact constant name written in onSaveInstanceState.
        nextAction = NextAction.valueOf(
                savedInstanceState.getString("mainStatus"));
        waitingForResult = savedInstanceState.getBoolean("waitingForResult");
        Log.i("LockerMain", "onRestoreInstanceState");
    }

    @Override
    public void onResume() {
        Log.i("LockerMain", "onResume");
        super.onResume();

        // When the password activity returns, onActivityResult runs before onResume and usually
        // calls finish, so the isFinishing check stops a relaunch.
        if (!waitingForResult && !this.isFinishing()) {
            Intent intent = null;
            switch (nextAction) {
                case RESET_PASSWORD:
                    intent = PasswordActivityDelegate.createIntent(
                            PasswordActivityDelegate.Mode.RESET, this);
                    break;
                // Both verify with request code 202 and return early, skipping the no-animation
                // flag that the 201 path adds.
                case VERIFY_PASSWORD:
                case START_MAIN_SETTING:
                    startActivityForResult(PasswordActivityDelegate.createIntent(
                            PasswordActivityDelegate.Mode.VERIFY, this), 202);
                    waitingForResult = true;
                    return;
                case UNLOCK_SCREEN:
                    intent = PasswordActivityDelegate.createIntent(
                            PasswordActivityDelegate.Mode.VERIFY, this);

                    // The packageName extra is replaced with the one this activity was started
                    // with, so the verify screen receives that package.
                    if (intent != null) {
                        intent.removeExtra("packageName");
                        intent.putExtra("packageName",
                                getIntent().getStringExtra("packageName"));
                    }
                    break;
                default:
                    break;
            }

            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                // 201: password activity request
                startActivityForResult(intent, 201);
                waitingForResult = true;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode,
            int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first, so a branch that starts no new password activity leaves onResume free to
        // act; the branch that relaunches sets it again.
        waitingForResult = false;

        // Request code 202 comes from the main-setting verify: success opens LockEncryActivity,
        // and anything else finishes and shows the home screen.
        if (requestCode == 202) {
            if (resultCode == Activity.RESULT_OK) {
                startActivity(new Intent(this, LockEncryActivity.class));
                finish();
            } else {
                finish();
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            }

        }

        if (requestCode == 201) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                AppContextHolder.getInstance().setLockSuspended(false);
                finish();
            } else if (resultCode == 12) {
                // Restart password verification
                AppContextHolder.getInstance().setLockSuspended(true);
                // The lock stays suspended while the same verify screen is launched again for the
                // original packageName; request code 201 is reused, so its result lands back in
                // this branch.
                Intent intent = PasswordActivityDelegate.createIntent(
                        PasswordActivityDelegate.Mode.VERIFY, this);

                if (intent != null) {
                    intent.removeExtra("packageName");
                    intent.putExtra("packageName",
                            getIntent().getStringExtra("packageName"));
                }

                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    startActivityForResult(intent, 201);

                    waitingForResult = true;
                }
            } else if (resultCode == 11) {
                // Example: if lastVerifyTime was 500 ms ago, this activity just finishes; after
                // 1500 ms a fresh one is started with CLEAR_TOP before finishing.
                AppContextHolder.getInstance().setLockSuspended(true);
                if (System.currentTimeMillis() - lastVerifyTime > 1000) {
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                }
                finish();
            } else {
                // For any other result, a reset is simply closed, a caller that set
                // DontReturnToLauncher gets the activity closed, and otherwise the home screen is
                // shown first.
                if (nextAction == NextAction.RESET_PASSWORD) {
                    finish();
                } else if (getIntent().getBooleanExtra("DontReturnToLauncher",
                        false)) {
                    finish();
                } else {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                    finish();
                }
            }

            // Runs after every 201 branch, so for RESET_PASSWORD the lock ends suspended even when
            // the OK branch above cleared it.
            if (nextAction == NextAction.RESET_PASSWORD) {
                AppContextHolder.getInstance().setLockSuspended(true);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because handleIntent reads getIntent(); without it the old intent's
        // action and index would be used.
        this.setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        String action = getIntent().getAction();
        // A matching theme action only applies the theme package and leaves nextAction unchanged.
        if (action != null
                && action.equalsIgnoreCase(LockPreferences
                        .getThemeAction(getApplicationContext()))) {
            LockPreferences.applyTheme(getApplicationContext(),
                    getIntent().getStringExtra("theme_package"));
        } else {
            // Defaults to the current ordinal, so a missing extra keeps nextAction, and an
            // out-of-range index such as 4 or -1 is ignored.
            int index = getIntent().getIntExtra("index", nextAction.ordinal());
            NextAction[] actions = NextAction.values();
            if (index >= 0 && index < actions.length) {
                nextAction = actions[index];
            }
        }
    }
}
