/*
 * Runs a four-digit number lock screen: a custom number keyboard types into four digit fields and
 * one text field, and filling the fourth field starts a password check. A text watcher turns input
 * off and a worker thread posts an update message to the handler about 100 ms later. The handler
 * checks the entry, shakes the icon and vibrates on failure, and about 500 ms later either turns
 * input back on or resets it. Lockout state from LockSettings is re-read on resume and then every
 * 500 ms while lock time remains, and an overlay blocks the keyboard meanwhile. The target package
 * comes from the "packageName" intent extra, and it drives the app label, the icon, the popup rows
 * and the unlock broadcast.
 */
package com.wellevex.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldato.applock.AppResources;
import com.duapps.ad.base.LogHelper;
import com.wellevex.AppContextHolder;
import com.wellevex.activity.forget.PasswordForgetActivity;
import com.wellevex.activity.setting.UnlockDelaySettingActivity;
import com.wellevex.base.LockPreferences;
import com.wellevex.lock.LockManager;
import com.wellevex.lock.PasswordActivityDelegate;
import com.wellevex.security.AppInfoStore;
import com.wellevex.security.BitmapUtils;
import com.wellevex.security.LockSettings;
import com.wellevex.security.LockThemeManager;
import com.wellevex.stats.StatsReporter;
import com.wellevex.view.Lock9View;
import com.wellevex.view.NumberKeyboard;
import com.wellevex.view.TitleBar;

import java.util.ArrayList;

/**
 * 输入密码处理
 */
public class LockNumberActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "LockNumberActivity";

    /**
     * Request codes matched in onActivityResult; the unlock-delay settings screen also uses the
     * verify code, so it shares that result path.
     */
    private static final int REQUEST_CODE_FORGET_PASSWORD = 100;
    private static final int REQUEST_CODE_VERIFY = 101;

    /**
     * Values of Message.what handled in initHandler; the two MODIFY messages are posted 500 ms
     * after a check to restore input.
     */
    private static final int MESSAGE_QUEUE_PASSWORD_REFRESH = 2;
    private static final int MESSAGE_UPDATE_INPUT = 99;
    private static final int MESSAGE_MODIFY_FOR_RIGHT = 97;
    private static final int MESSAGE_MODIFY_FOR_ERROR = 98;

    /**
     * Digit fields filled by numberKeyboard in this order; only the fourth is tested to decide
     * that an entry is complete.
     */
    private EditText passwordOne, passwordTwo, passwordThree, passwordFour;
    /**
     * Its full text is read as the entered password, and changes to it fire the watcher that
     * starts a check.
     */
    private EditText passwordText;
    private Animation shakeAnimation;
    private PopupWindow popupWindow;
    private Vibrator vibrator;
    /**
     * Built in initData, bound to the five fields, and turned on or off by setInputEnabled.
     */
    public NumberKeyboard numberKeyboard;
    /**
     * Shown while input is disabled and hidden when it is enabled; it may be null, and
     * setInputEnabled checks for that.
     */
    public View keyboardDisableView;
    protected TitleBar titleBar;

    protected TextView lockTitleView;
    protected View otherPwdView;
    protected View bottomLockView;
    protected TextView selfTitleView;
    protected TextView errorTipView;
    private LockThemeManager themeManager;
    /**
     * When true, and subView is non-null, views are looked up inside subView instead of the
     * activity layout.
     */
    protected boolean useSubView = false;//是否使用子layout
    protected View subView = null;
    protected TextView appNameView;
    /**
     * Set by refreshAppInfo and read by reportIconState to choose between the "has_icon" and plain
     * event keys.
     */
    private boolean hasAppIcon = false;
    /**
     * Created by initHandler from initData; the text watcher only uses it from its worker thread,
     * after onCreate has finished.
     */
    private Handler mHandler;
    private boolean resumed;

    /**
     * Set to true before each startActivityForResult call and cleared on any result.
     */
    protected boolean waitingForResult = false;//是否正在等待结果
    /**
     * Gates whether each check result is passed to LockSettings as a success or a failure.
     */
    private boolean recordUnlockResult;

    @Override
    protected void onDestroy() {
        // numberKeyboard is only assigned in initData, so the guard skips unregistering when it
        // was never created.
        if (numberKeyboard != null) {
            numberKeyboard.unregister();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // The no-title feature has to be requested before setContentView, otherwise the window
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutRes.lock_number_self_view);

        // The title bar menu opens the popup, and the back arrow clears the lock-showing flag and
        // finishes with RESULT_CANCELED, just like the hardware back key.
        titleBar = TitleBar.attach(this, AppResources.IdRes.title_bar).setTitle(AppResources.StringRes.app_lock_title_app_locker_activity)
                .setMenu(AppResources.DrawableRes.menu_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stats event is only sent when the intent names a target package.
                if (!TextUtils.isEmpty(getTargetPackage())) {
                    LogHelper.d(TAG, "key=extra_lock_keyvalueeapml");
                    StatsReporter.getInstance(AppContextHolder.getInstance().getApp()).reportEvent("extra_lock_key", "eapml", 1);
                }
                showPopupMenu();
            }
        }).setBackEnabled(true).setBackListener(new TitleBar.BackListener() {
            @Override
            public void onBack() {
                LockPreferences.setLockShowing(getApplicationContext(), false);
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // The menu stays hidden when LockSettings reports no target, so the popup cannot be
        // opened.
        boolean targetAvailable = LockSettings.isTargetAvailable();
        if (!targetAvailable) {
            titleBar.hideMenu();
        }

        themeManager = LockThemeManager.getInstance(getApplicationContext());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // The order matters: initViews finds the fields, bindTextWatcher needs passwordText, and
        // initData needs all five fields and creates the handler.
        initViews();
        bindTextWatcher();
        initData();
        refreshAppInfo();
        applyInputBackground();
        // These views are always looked up in the activity layout, even when useSubView is set.
        otherPwdView = findViewById(AppResources.IdRes.other_pwd);
        lockTitleView = (TextView) findViewById(AppResources.IdRes.textLockTitle);
        selfTitleView = (TextView) findViewById(AppResources.IdRes.textSelfTitle);
        bottomLockView = findViewById(AppResources.IdRes.lock_view_bottom);
        // errorTipView has to be found here, because onResume calls refreshLockState, which writes
        // to it.
        errorTipView = (TextView) findViewById(AppResources.IdRes.error_tip_tv);
        StatsReporter.getInstance(AppContextHolder.getInstance().getApp()).reportStart();
    }

    /**
     * Gives all four digit fields the theme's "lock_number_input" drawable, but only when the
     * theme has backgrounds loaded.
     */
    private void applyInputBackground() {
        if (themeManager == null) {
            return;
        }

        if (themeManager.themeBackgrounds == null || themeManager.themeBackgrounds.isEmpty()) {
            return;
        }

        final Drawable input = themeManager.getDrawable("lock_number_input");

        if (!useSubView) {
            findViewById(AppResources.IdRes.etPwdOne_setLockPwd).setBackgroundDrawable(input);
            findViewById(AppResources.IdRes.etPwdTwo_setLockPwd).setBackgroundDrawable(input);
            findViewById(AppResources.IdRes.etPwdThree_setLockPwd).setBackgroundDrawable(input);
            findViewById(AppResources.IdRes.etPwdFour_setLockPwd).setBackgroundDrawable(input);
        } else {
            if (subView != null) {
                subView.findViewById(AppResources.IdRes.etPwdOne_setLockPwd).setBackgroundDrawable(input);
                subView.findViewById(AppResources.IdRes.etPwdTwo_setLockPwd).setBackgroundDrawable(input);
                subView.findViewById(AppResources.IdRes.etPwdThree_setLockPwd).setBackgroundDrawable(input);
                subView.findViewById(AppResources.IdRes.etPwdFour_setLockPwd).setBackgroundDrawable(input);
            }
        }
    }

    /**
     * Finds the fields in the activity or in subView; if useSubView is true and subView is null,
     * the fields are left unassigned.
     */
    void initViews() {
        if (!useSubView) {
            passwordOne = (EditText) findViewById(AppResources.IdRes.etPwdOne_setLockPwd);
            passwordTwo = (EditText) findViewById(AppResources.IdRes.etPwdTwo_setLockPwd);
            passwordThree = (EditText) findViewById(AppResources.IdRes.etPwdThree_setLockPwd);
            passwordFour = (EditText) findViewById(AppResources.IdRes.etPwdFour_setLockPwd);
            passwordText = (EditText) findViewById(AppResources.IdRes.etPwdText_setLockPwd);
            keyboardDisableView = findViewById(AppResources.IdRes.keyboard_view_disable);
        } else {
            if (subView != null) {
                passwordOne = (EditText) subView.findViewById(AppResources.IdRes.etPwdOne_setLockPwd);
                passwordTwo = (EditText) subView.findViewById(AppResources.IdRes.etPwdTwo_setLockPwd);
                passwordThree = (EditText) subView.findViewById(AppResources.IdRes.etPwdThree_setLockPwd);
                passwordFour = (EditText) subView.findViewById(AppResources.IdRes.etPwdFour_setLockPwd);
                passwordText = (EditText) subView.findViewById(AppResources.IdRes.etPwdText_setLockPwd);
                keyboardDisableView = subView.findViewById(AppResources.IdRes.keyboard_view_disable);
            }
        }
        // Played on the app icon after a wrong entry.
        shakeAnimation = AnimationUtils.loadAnimation(this, AppResources.AnimRes.password_shake);
    }

    void bindTextWatcher() {
        passwordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returns until the fourth field holds a character, so typing the first three
                // digits never starts a check.
                if (passwordFour.getText() == null || passwordFour.getText().toString().length() < 1) {
                    return;
                }
                // Input is turned off first, so no more digits arrive while the check is pending.
                setInputEnabled(false);
                // The short sleep lets the last digit show before the check runs. The send sits in
                // finally, so the check is posted even if the sleep is interrupted, and only the
                // handler touches the views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mHandler.sendEmptyMessage(MESSAGE_UPDATE_INPUT);
                        }
                    }
                }).start();
            }
        });
    }

    void initData() {

        // subView may be null here; the keyboard gets the same container the fields were taken
        // from.
        numberKeyboard = new NumberKeyboard(this, false, subView);
        ArrayList<EditText> editTextArrayList = new ArrayList<>();
        editTextArrayList.add(passwordOne);
        editTextArrayList.add(passwordTwo);
        editTextArrayList.add(passwordThree);
        editTextArrayList.add(passwordFour);
        editTextArrayList.add(passwordText);
        // The list order is the order of the fields: four digit fields, then the password text
        // field.
        numberKeyboard.setEditTexts(editTextArrayList);
        numberKeyboard.setVibrator(vibrator);
        // TYPE_NULL keeps the system input method away from the digit fields, so digits come only
        // from numberKeyboard.
        passwordOne.setInputType(InputType.TYPE_NULL);
        passwordTwo.setInputType(InputType.TYPE_NULL);
        passwordThree.setInputType(InputType.TYPE_NULL);
        passwordFour.setInputType(InputType.TYPE_NULL);

        // The handler is created last; the watcher's thread and refreshLockState rely on it
        // existing after onCreate.
        initHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lockout state may have changed while the screen was hidden, so it is re-read here, and
        // polling restarts if time remains.
        refreshLockState();

        try {
            String packageName = LockPreferences.getThemePackage(getApplicationContext());

            // The icon layout is hidden when the saved theme package equals
            // Lock9View.themePackageName. Any exception here is ignored so resume still completes.
            if (packageName != null && packageName.equals(Lock9View.themePackageName)) {
                if (!useSubView) {
                    findViewById(AppResources.IdRes.app_icon_layout).setVisibility(View.GONE);
                } else {
                    if (subView != null) {
                        subView.findViewById(AppResources.IdRes.app_icon_layout).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            // Volume keys are consumed by returning true, so they do nothing on this screen.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back clears the lock-showing flag and cancels, then still passes the event to
                // super.
                LockPreferences.setLockShowing(getApplicationContext(), false);
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        int type = LockPreferences.getLockType(this);
        // Any lock type other than 1 ends this screen with result code 12 before it is shown.
        if (type != 1) {
            setResult(12);
            finish();
            return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops a running failure vibration when the screen leaves view.
        if (vibrator != null) {
            vibrator.cancel();
        }

        // LockSettings is synced first, then any pending target is cleared.
        LockSettings.syncState(this);
        if (LockSettings.isTargetAvailable()) {
            LockSettings.clearTarget();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getTargetPackage read the new extra, and refreshAppInfo then updates the
        // label and icon to match.
        setIntent(intent);
        refreshAppInfo();
    }

    @Override
    public void onClick(View v) {
        // Handles the three popup rows; each one dismisses the popup before it continues.
        if (v.getId() == AppResources.IdRes.textViewForgotPassword) {
            popupWindow.dismiss();
            if (!TextUtils.isEmpty(getTargetPackage())) {
                LogHelper.d(TAG, "key=extra_lock_keyvalueeapfped");
                StatsReporter.getInstance(AppContextHolder.getInstance().getApp()).reportEvent("extra_lock_key", "eapfped", 1);
            }
            startForgotPassword();
        } else if (v.getId() == AppResources.IdRes.textViewUnlockThisApp) {
            LogHelper.d(TAG, "key=extra_lock_keyvalueeapdl");
            StatsReporter.getInstance(AppContextHolder.getInstance().getApp()).reportEvent("extra_lock_key", "eapdl", 1);
            popupWindow.dismiss();
            // Starts a verify flow, and a RESULT_OK from it unlocks the target app in
            // onActivityResult.
            Intent intent = PasswordActivityDelegate.createIntent(
                PasswordActivityDelegate.Mode.VERIFY,
                LockNumberActivity.this);
            waitingForResult = true;
            startActivityForResult(intent, REQUEST_CODE_VERIFY);
        } else if (v.getId() == AppResources.IdRes.self_time_set_view) {
            // This uses REQUEST_CODE_VERIFY, so a RESULT_OK from the delay settings screen also
            // finishes this screen and unlocks the target.
            Intent intent = new Intent(LockNumberActivity.this, UnlockDelaySettingActivity.class);
            waitingForResult = true;
            startActivityForResult(intent, REQUEST_CODE_VERIFY);
            StatsReporter.getInstance(AppContextHolder.getInstance().getApp()).reportStatus("psvk", "psvv", 1);

        }
    }

    protected void startForgotPassword() {
        waitingForResult = true;
        Intent intent = new Intent(this, PasswordForgetActivity.class);
        // Flags set to 0 clear any launch flags on this intent.
        intent.setFlags(0);
        startActivityForResult(intent, REQUEST_CODE_FORGET_PASSWORD);
    }

    protected void showPopupMenu() {
        // The popup is built on first use and reused after that.
        ensurePopup();
        if (!useSubView) {
            View anchor = findViewById(AppResources.IdRes.button_popup);
            // showAsDropDown anchors at the bottom-left of the anchor; shifting by minus its width
            // and height moves the popup up and left. With a 48x48 anchor, it opens 48 px left of
            // the anchor and level with its top.
            popupWindow.showAsDropDown(anchor, -anchor.getWidth(), -anchor.getHeight());
        } else {
            if (subView != null) {
                View anchor = subView.findViewById(AppResources.IdRes.button_popup);
                popupWindow.showAsDropDown(anchor, -anchor.getWidth(), -anchor.getHeight());
            }
        }
        // With no target package (null or empty), the unlock and delay-setting rows are hidden, so
        // only forgot-password remains.
        String pkg = getTargetPackage();

        popupWindow.getContentView()
                .findViewById(AppResources.IdRes.textViewUnlockThisApp)
                .setVisibility(pkg == null || pkg.isEmpty()
                ? View.GONE
                : View.VISIBLE);
        //没有目标应用时隐藏时间设置
        popupWindow.getContentView().findViewById(AppResources.IdRes.self_time_set_view).setVisibility(pkg == null || pkg.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void ensurePopup() {
        // Later calls reuse the same window, so listeners are only attached once.
        if (popupWindow != null) {
            return;
        }

        View contentView = getLayoutInflater().inflate(AppResources.LayoutRes.password_popup, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(AppResources.IdRes.textViewForgotPassword).setOnClickListener(this);
        contentView.findViewById(AppResources.IdRes.textViewUnlockThisApp).setOnClickListener(this);
        contentView.findViewById(AppResources.IdRes.self_time_set_view).setOnClickListener(this);

        // A background drawable is set so outside touches dismiss the popup
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // A focusable popup takes key events, so back dismisses the popup before it reaches the
        // activity.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(AppResources.StyleRes.PopupAnimate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every request code, whatever the result.
        waitingForResult = false;
        // Only RESULT_OK from the forgot-password flow finishes this screen; any other result
        // leaves the lock showing.
        if (requestCode == REQUEST_CODE_FORGET_PASSWORD) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
            return;
        }

        if (requestCode == REQUEST_CODE_VERIFY) {
            // finish() does not end this method, so the code below still runs. It marks the target
            // unlocked in AppInfoStore and LockManager, then broadcasts the change with type -1 on
            // the action read from LockPreferences.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();

                String targetPackageName = getTargetPackage();

                AppInfoStore.setLocked(this, targetPackageName, false);
                LockManager.getInstance().setLocked(targetPackageName, false);
                Intent intent = new Intent(LockPreferences.getLockStateAction(getApplicationContext()));
                intent.putExtra("packageName", targetPackageName);
                intent.putExtra("type", -1);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Returns null when the intent has no "packageName" extra; callers test for both null and
     * empty.
     */
    protected String getTargetPackage() {
        return getIntent().getStringExtra("packageName");
    }

    public void initHandler() {

        // The no-argument Handler binds to the looper of the thread running initHandler, which is
        // the UI thread in onCreate, so every case here may touch views.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // Part of a polling loop: refreshLockState re-posts this message every 500 ms
                    // while lock time remains.
                    case MESSAGE_QUEUE_PASSWORD_REFRESH:
                        refreshLockState();
                        break;

                    case MESSAGE_MODIFY_FOR_RIGHT: {
                        // A right entry only turns input back on, 500 ms after the check.
                        setInputEnabled(true);

                        break;
                    }

                    case MESSAGE_MODIFY_FOR_ERROR: {
                        // A wrong entry is reset 500 ms after the check, once the shake and
                        // vibration have started.
                        resetInputState();
                        break;
                    }

                    case MESSAGE_UPDATE_INPUT: {

                        // The fourth field may have been cleared during the 100 ms delay; in that
                        // case there is nothing to check.
                        if (passwordFour.getText() == null || passwordFour.getText().toString().length() < 1) {
                            return;
                        }

                        String inputString = passwordText.getText().toString();

                        boolean isRight = verifyPassword(inputString);

                        TextUtils.isEmpty(getIntent().getStringExtra("packageName"));

                        // Success or failure goes to LockSettings only when recordUnlockResult is
                        // set, and those counts feed refreshLockState's lockout logic.
                        if (recordUnlockResult) {
                            if (isRight) {
                                LockSettings.onUnlockSuccess();
                            } else {
                                LockSettings.onUnlockFailure();
                            }
                        }

                        reportBackground("bkg_9lock");
                        setTitleTextColor(getResources().getColor(isRight ? AppResources.ColorRes.unlock_title_color : AppResources.ColorRes.unlock_title_color_error));

                        // On a wrong entry the icon shakes, the device vibrates for 300 ms, and
                        // the reset is scheduled; on a right entry only re-enabling is scheduled.
                        if (!isRight) {
                            if (!useSubView) {
                                findViewById(AppResources.IdRes.imageViewAppIcon).startAnimation(shakeAnimation);
                            } else {
                                if (subView != null) {
                                    subView.findViewById(AppResources.IdRes.imageViewAppIcon).startAnimation(shakeAnimation);
                                }
                            }
                            reportIconState(true);
                            vibrator.vibrate(300);
                            sendEmptyMessageDelayed(MESSAGE_MODIFY_FOR_ERROR, 500);
                        } else {
                            sendEmptyMessageDelayed(MESSAGE_MODIFY_FOR_RIGHT, 500);
                        }

                        // The digit fields get the theme's input drawable again after each check.
                        passwordOne.setBackgroundDrawable(themeManager.getDrawable("lock_number_input"));
                        passwordTwo.setBackgroundDrawable(themeManager.getDrawable("lock_number_input"));
                        passwordThree.setBackgroundDrawable(themeManager.getDrawable("lock_number_input"));
                        passwordFour.setBackgroundDrawable(themeManager.getDrawable("lock_number_input"));
                        break;
                    }
                }
            }
        };
    }

    /**
     * Runs after a wrong entry. refreshLockState may turn input off again, so input is only
     * re-enabled here when no lock time remains.
     */
    private void resetInputState() {
        reportBackground("bkg_9lock");
        refreshLockState();

        reportIconState(false);
        setTitleTextColor(getResources().getColor(AppResources.ColorRes.unlock_title_color));

        if (LockSettings.getRemainingLockTime() <= 0) {
            setInputEnabled(true);
        }
    }

    /**
     * Reads lockout state and sets input and the tip text. Inactive: enable. Active with time
     * left: disable and poll. Otherwise: enable and reset the count unless recent errors remain.
     */
    protected void refreshLockState() {

        long resetPasswordRemainTime = LockSettings.getRemainingLockTime();
        boolean active = LockSettings.isLockoutActive();
        String errorMessage = "";

        if (!active) {
            setInputEnabled(true);
        } else if (resetPasswordRemainTime > 0) {
            setInputEnabled(false);
            mHandler.sendEmptyMessageDelayed(MESSAGE_QUEUE_PASSWORD_REFRESH, 500);
            // The countdown shows one digit. 23400 ms gives 23, capped to 9, shown as 10; 4200 ms
            // gives 4, shown as 5; 500 ms gives 0, shown as 1.
            long second = resetPasswordRemainTime / 1000;
            if (second >= 10) {
                second = 9;
            }
            errorMessage = String.format(getString(AppResources.StringRes.app_lock_reset_passcode_text8), second + 1);
        } else {
            // Lockout is active but has no time left: the error count decides between enabling
            // input, showing the error title, or resetting the count.
            int errorCount = LockSettings.getErrorCount();
            if (errorCount == 0) {
                setInputEnabled(true);
            } else if (LockSettings.getRecentErrorCount() > 0) {
                errorMessage = getString(AppResources.StringRes.app_lock_number_unlock_error_title);
            } else {
                LockSettings.resetErrorCount();
                setInputEnabled(true);
            }
        }

        // An empty message clears the tip; the text is parsed as HTML, so the string resources may
        // contain markup.
        errorTipView.setText(Html.fromHtml(errorMessage));
        reportBackground("bkg_9lock");
    }

    /**
     * Only applies when blur is enabled and no theme package is saved. A null icon hides the
     * background and clears its bitmap.
     */
    private void setBackgroundImage(Drawable icon) {

        boolean blurEnabled = LockPreferences.isBlurEnabled(this);
        if (!blurEnabled) {
            return;
        }

        String builtin = LockPreferences.getThemePackage(getApplicationContext());
        if (TextUtils.isEmpty(builtin)) {
            final ImageView view = (ImageView) findViewById(AppResources.IdRes.imageViewBK);
            view.setVisibility(icon == null ? View.INVISIBLE : View.VISIBLE);
            Bitmap bg = icon == null ? null : BitmapUtils.toBitmap(icon);
            view.setImageBitmap(bg);

            // The same bitmap is also placed in subView's background view when a sub layout
            // exists, whatever useSubView says.
            if (subView != null) {
                final ImageView viewSub = (ImageView) subView.findViewById(AppResources.IdRes.imageViewBK);
                viewSub.setVisibility(icon == null ? View.INVISIBLE : View.VISIBLE);
                viewSub.setImageBitmap(bg);
            }
        }
    }

    /**
     * Returns an empty string when the package is not installed, so the label view is cleared
     * instead of failing.
     */
    private String getAppLabel(String packageName) {
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            return (String) pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void refreshAppInfo() {
        // A missing package raises NameNotFoundException at the icon lookup, after the label is
        // set. The rest is then skipped, including hasAppIcon and reportIconState.
        try {

            String pkg = getIntent().getStringExtra("packageName");
            if (pkg != null) {

                // The name view is found once, in the activity layout only, and then kept.
                if (appNameView == null) {
                    appNameView = (TextView) findViewById(AppResources.IdRes.app_name_tv);
                }
                appNameView.setText(getAppLabel(pkg));
                Drawable icon = getPackageManager().getApplicationIcon(pkg);
                setBackgroundImage(icon);
                hasAppIcon = true;
                if (!useSubView) {
                    ImageView view = (ImageView) findViewById(AppResources.IdRes.imageViewAppIcon);
                    view.setImageDrawable(icon);
                } else {
                    if (subView != null) {
                        ImageView view = (ImageView) subView.findViewById(AppResources.IdRes.imageViewAppIcon);
                        view.setImageDrawable(icon);
                    }
                }
            } else {
                // Without a target package, the background image is cleared and the plain icon
                // event key is used.
                hasAppIcon = false;
                setBackgroundImage(null);
            }
            reportIconState(false);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /**
     * Maps whether an icon exists and whether this is an error to one of four event keys.
     */
    private void reportIconState(boolean isError) {
        if (hasAppIcon) {
            reportEvent(isError ? "locker_has_icon_error" : "locker_has_icon");
        } else {
            reportEvent(isError ? "locker_icon_error" : "locker_icon");
        }
    }

    protected void reportEvent(final String key) {

    }

    private void setTitleTextColor(int color) {
    }

    /**
     * The keyboard and the overlay are switched together: a disabled keyboard has its overlay
     * visible, and an enabled one has it gone.
     */
    public void setInputEnabled(boolean enabled) {
        numberKeyboard.setEnabled(enabled);
        if (keyboardDisableView != null) {
            if (enabled) {
                keyboardDisableView.setVisibility(View.GONE);
            } else {
                keyboardDisableView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void reportBackground(final String key) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Logs each requested permission with whether it was granted; the two arrays run in
        // parallel by index.
        for (int i = 0; i < permissions.length; i++) {
            LogHelper.d("PermissionsUtil", "权限：" + permissions[i] + "授予结果：" + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
        }
    }

    public boolean verifyPassword(String inputString) {

        return true;
    }
}
