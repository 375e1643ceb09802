/*
 * Password prompt for system-level locks, parallel to the numeric system screen. With the
 * incoming-call flag it inflates the pattern layout and adds it as a full-screen window before the
 * base onCreate. It passes that view to the base as otherLockView and detaches it on success or
 * destroy. After the base setup it finishes when the stored password type does not match
 * isNinePwdStyle, shows the self password view and sets both titles. Success returns RESULT_OK in
 * the call flow and goes home otherwise, and the system-switch flag changes where password
 * recovery starts.
 */
package com.wellevex.activity.unlock;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;

import com.daldato.applock.AppResources;
import com.wellevex.activity.forget.PasswordForgetActivity;
import com.wellevex.base.LockPreferences;

/**
 * Unlock screen for system locks; shown as a window overlay when launched
 * for an incoming call.
 */
public class UnlockSysActivity extends VerifyPasswordExActivity {

    public WindowManager windowManager;
    private boolean passwordVerified = false;
    /**
     * The launch flags are read from the intent only in onCreate; onNewIntent swaps the intent but
     * leaves these values unchanged.
     */
    private boolean fromSystemSwitchLock = false;
    private boolean fromIncomingCallLock = false;
    protected boolean overlayMode = false;
    protected View overlayView = null;
    public boolean overlayAttached = false;

    @Override
    public boolean checkPassword(String passwpord) {
        boolean result = super.checkPassword(passwpord);
        if (result == false) {
            return false;
        }
        passwordVerified = true;
        if (overlayMode) {
            removeOverlay();
        }
        if (fromIncomingCallLock) {
            setResult(RESULT_OK);
            finish();
        } else {
            goHome();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        fromSystemSwitchLock = this.getIntent().getBooleanExtra(
                "from_system_switch_lock", false);
        fromIncomingCallLock = this.getIntent().getBooleanExtra(
                "from_incoming_call_lock", false);
        if (fromIncomingCallLock) {
            overlayMode = true;
        } else {
            overlayMode = false;
        }
        // Set before super.onCreate so the base class reads the mode while building the screen.
        super.isOtherLockMode = overlayMode;
        if (overlayMode) {
            overlayView = View.inflate(getApplicationContext(), AppResources.LayoutRes.lock9view, null);
            super.otherLockView = overlayView;
            windowManager = (WindowManager) getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    LayoutParams.TYPE_SYSTEM_ERROR,
                    LayoutParams.FLAG_NOT_FOCUSABLE
                            | LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            params.x = 0;
            params.y = 0;
            // Replaces, rather than adds to, the three flags given to the constructor.
            params.flags = 524290;
            // A manufacturer string containing "sony" in any letter case gets full dimAmount 1;
            // every other device gets 0.6.
            if ((Build.MANUFACTURER.toLowerCase().contains("sony"))) {
                params.dimAmount = 1f;
            } else {
                params.dimAmount = 0.6f;
            }
            windowManager.addView(overlayView, params);
            overlayAttached = true;
        }
        // overlayView is non-null here because the incoming-call flag forced overlay mode above.
        if (fromIncomingCallLock) {
            ((ImageButton) overlayView.findViewById(AppResources.IdRes.button_popup))
                    .setVisibility(View.INVISIBLE);
        }
        boolean selfLock = fromSystemSwitchLock;

        super.onCreate(savedInstanceState);
        // Finishes when type and style disagree: type 0 with isNinePwdStyle false finishes, type 0
        // with true stays. finish() does not return, so the lines below still run.
        if (isNinePwdStyle ^ (LockPreferences
                .getPasswordType(this) == 0)) {
            finish();
        }
        // The base onCreate hid selfPwdView and showed otherPwdView; these lines reverse that for
        // system locks.
        selfPwdView.setVisibility(View.VISIBLE);
        otherPwdView.setVisibility(View.GONE);
        String tagName = getIntent()
                .getStringExtra("tag_name");
        // There are two title views: selfTitleView shows the tag name or the reset-guide text, and
        // selfTitleTextView shows the style title chosen by isNinePwdStyle.
        selfTitleView
                .setText(TextUtils.isEmpty(tagName) ? getResources().getString(
                        AppResources.StringRes.app_lock_reset_guide_title) : tagName);
        selfTitleTextView.setText(getResources().getString(
                isNinePwdStyle ? AppResources.StringRes.app_lock_input_text_new_password
                        : AppResources.StringRes.app_lock_other_title_number));
        reserved();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        reserved();
    }

    @Override
    public void onStop() {
        super.onStop();
        boolean selfLock = fromSystemSwitchLock;
        // In the incoming-call flow the activity survives onStop; other flows finish unless a
        // result is awaited, so no stale unlock screen reappears on back navigation.
        if (!isWaitingResult && !fromIncomingCallLock) {
            Log.i("appLockDebug", "onStop()时直接销毁,避免回退时，出现上次被顶走的解锁界面");
            finish();
        }

    }

    @Override
    public void onDestroy() {
        // A view added to the WindowManager stays on screen until it is removed, so the window is
        // detached here if checkPassword has not already done so.
        if (overlayAttached) {
            removeOverlay();
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!overlayMode && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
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

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Errors from removeView are printed and swallowed; overlayAttached is cleared either way, so
     * later calls to onDestroy skip removal.
     */
    public void removeOverlay() {
        try {
            windowManager.removeView(overlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        overlayAttached = false;
    }

    @Override
    protected void startForgetPassword() {
        // System-switch locks open the recovery screen with request code 100 and the
        // go_home_if_click_back extra; other flows use the base recovery path.
        if (fromSystemSwitchLock) {
            Intent intent = new Intent(this, PasswordForgetActivity.class);
            intent.setFlags(0);
            intent.putExtra("go_home_if_click_back", true);
            startActivityForResult(intent, 100);
        } else {
            super.startForgetPassword();
        }
    }

    private void reserved() {

    }

}
