/*
 * Base for activities that may show an unlock screen whenever they come to the front. A static
 * lockEnabled flag shared by all subclasses, together with AppContextHolder's lock-required flag,
 * decides this in onStart. A screen is shown only when a password is set, the lock is not
 * suspended, and the subclass's shouldShowLock agrees. Each onStop reloads the flag from
 * LockStateManager, which re-arms the lock for the next start. A result for request code 300
 * either finishes the activity on cancel or clears the lock-required flag on success.
 */
package com.wellevex.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.applock.AppResources;
import com.wellevex.AppContextHolder;
import com.wellevex.config.LockStateManager;
import com.wellevex.security.LockSettings;

public abstract class BaseLockListActivity extends Activity {
    /**
     * Static, so a change made through setLockEnabled or refreshLockState applies to every
     * subclass instance.
     */
    private static boolean lockEnabled = true;

    /**
     * Subclasses can change this before super.onCreate runs, because requestWindowFeature must be
     * called before the content view is set.
     */
    protected boolean noTitle = true;

    public static void requestNoTitle(Activity activity, boolean isNoTitle) {
        if (isNoTitle) {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTitle(this, noTitle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (LockSettings.isPasswordSet() && !LockSettings.isLockSuspended()) {
            // Either flag is enough to trigger the lock screen, but both branches still require
            // shouldShowLock.
            if (isLockEnabled() && shouldShowLock()) {
                showLockScreen();
            } else if (AppContextHolder.getInstance().isLockRequired() && shouldShowLock()) {
                showLockScreen();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled unlock closes this activity, so its content is not left reachable; a
        // successful one clears the lock-required flag until the next refresh.
        if (requestCode == 300) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
        if (requestCode == 300) {
            if (resultCode == RESULT_OK) {
                AppContextHolder.getInstance().setLockRequired(false);
            }
        }
    }

    /**
     * 更新锁开关状态
     */
    public static void refreshLockState(Context context) {
        // Only sets lock-required when the lock is on; it never clears that flag.
        lockEnabled = !LockStateManager.getInstance().isLockOff();
        if (lockEnabled) {
            AppContextHolder.getInstance().setLockRequired(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        checkLockOnStop();
    }

    /**
     * Hook run on every stop, which subclasses can override to change how the lock is re-armed.
     */
    protected void checkLockOnStop() {
        refreshLockState(this);
    }

    protected boolean isLockEnabled() {
        return lockEnabled;
    }

    public static void setLockEnabled(boolean enabled) {
        lockEnabled = enabled;
    }

    /**
     * 显示需要密码解锁时的锁屏界面,此处未实现
     */
    protected void showLockScreen() {
    };

    /**
     * @return 判断是否需要验证锁
     */
    protected abstract boolean shouldShowLock();

    protected void showToast(String message) {
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The toast uses a custom layout whose TextView renders the message as HTML, shown centred
        // for a short duration.
        View layout = getLayoutInflater().inflate(
                AppResources.LayoutRes.fileencrypt_images_encrypted_toast,
                (ViewGroup) findViewById(AppResources.IdRes.layout_root));
        TextView tv = (TextView) layout
                .findViewById(AppResources.IdRes.textView);
        tv.setText(Html.fromHtml(message));
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
