/*
 * Runs a lock screen that asks for either a nine-dot pattern or a four-digit code and finishes
 * with RESULT_OK or RESULT_CANCELED for its caller; onCreate picks the style from the pw_style
 * extra. Both input paths pass the entered text to checkPassword. In verify mode they count wrong
 * tries through LockSettings, and refreshLockStatus disables input and shows a countdown while a
 * lockout lasts. A theme view from LockThemeManager can sit behind the lock and is driven by
 * reflective calls for pattern touches, the back key and leaving. When isAdEnabled is true, ad
 * cards are loaded through an ADCardController, shown as a small brand card or a sliding big card,
 * and reloaded on a timer; when isOtherLockMode is true, most views are looked up under
 * otherLockView instead of the activity's own layout.
 */
package com.wellevex.activity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldato.applock.AppResources;
import com.daldato.applock.ad.ADCardController;
import com.daldato.applock.ad.AdCardListener;
import com.daldato.applock.ad.AdCardManager;
import com.daldato.applock.ad.AdvertHelper;
import com.daldato.applock.ad.BaseCardView;
import com.daldato.applock.ad.BigAdFrameLayout;
import com.daldato.applock.ad.BigCardView;
import com.daldato.applock.ad.BrandCardView;
import com.daldato.applock.ad.CardClickListener;
import com.daldato.applock.utils.AppLog;
import com.daldato.applock.utils.DensityUtils;
import com.daldato.applock.utils.EventReporter;
import com.duapps.ad.AdError;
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

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码界面的基类
 */
public class PasswordActivity extends FragmentActivity implements View.OnClickListener,
        CardClickListener {

    private static final String TAG = "PasswordActivity";

    /** 刷新锁状态的消息 **/
    private static final int MSG_REFRESH_VIEW = 0x2;

    protected Lock9View lock9View;

    protected TitleBar titleBar;

    protected TextView errorTipView;

    /**
     * When true, the lookups in this class search otherLockView instead of the activity layout,
     * and each of them is skipped while otherLockView is null.
     */
    protected boolean isOtherLockMode = false;

    /** 其它界面的容器 **/
    protected View otherLockView = null;

    /** 广告开关变量 **/
    protected boolean isAdEnabled = false;

    /** 用来更新锁的状态 **/
    protected WeakActivityHandler activityHandler = new WeakActivityHandler(this);

    /**
     * Set by loadAppInfo once a package icon is loaded; updateIconState uses it to choose between
     * the has_icon keys and the plain icon keys.
     */
    private boolean hasAppIcon = false;

    /**
     * 在需要接收Activity结果时作为标记
     */
    protected boolean isWaitingResult = false;

    /**
     * Holds the activity only weakly, so a delayed MSG_REFRESH_VIEW cannot keep a finished
     * activity in memory; once the activity has been collected, messages are dropped.
     * refreshLockStatus posts to it every 500 ms while a pattern lockout lasts.
     */
    static class WeakActivityHandler extends Handler {
        private WeakReference<PasswordActivity> activityRef;

        public WeakActivityHandler(PasswordActivity activity) {
            activityRef = new WeakReference<PasswordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PasswordActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_REFRESH_VIEW:
                        activity.refreshLockStatus();

                        break;
                    default:
                        break;
                }
            }
        }
    }

    private Vibrator vibrator;
    private PopupWindow popupWindow;

    private static final int REQUEST_FORGET_PASSWORD = 100;
    /**
     * Used both for the verify screen and for UnlockDelaySettingActivity, so RESULT_OK from either
     * one also marks the target package unlocked in onActivityResult.
     */
    private static final int REQUEST_UNLOCK_APP = 101;
    /**
     * 区分是否是校验模式
     */
    private boolean isVerifyMode;
    /**
     * Cleared in onPause; tryCaptureIntruder returns early while it is true.
     */
    private boolean hasCapturedIntruder;

    /**
     * Supplies theme drawables and the optional theme view. It is obtained first in onCreate
     * because both background helpers and onResume return early when it is null.
     */
    private LockThemeManager lockerResources;
    /**
     * Theme-provided view added to lockerBkgFrame in onResume. The pattern callbacks, the back key
     * and dismissPopupAndLeave reach it only by reflection, so when a theme lacks one of those
     * methods, that call fails and the error is printed.
     */
    private View themeView = null;

    /**
     * Turns on wrong-attempt counting: the check paths call clearWrongAttempts or
     * recordWrongAttempt, and the pattern path tries intruder capture, only while this is true.
     */
    protected void setVerifyMode(boolean verifyMode) {
        this.isVerifyMode = verifyMode;
    }

    public enum PasswordStyle {
        NINE_PWD, NUM_PWD
    }

    /**
     * 当前的锁界面
     **/
    protected PasswordStyle passwordStyle = PasswordStyle.NINE_PWD;

    /**
     * Mirrors passwordStyle for onKeyDown: true only for the nine-dot pattern.
     */
    protected boolean isNinePwdStyle = true;
    /**
     * Parent for themeView, found in onResume; onNodeTouched uses its screen position to turn
     * touch rectangles into its own coordinates.
     */
    private View lockerBkgFrame = null;
    protected boolean isResumed = false;

    protected View selfPwdView, otherPwdView;
    protected TextView selfTitleView, otherTitleView, selfTitleTextView, appNameView;
    private ImageView appIconView;
    protected View lockViewBottom;
    private FrameLayout bigAdLayout;
    private ImageView bigAdArrow;
    private BigAdFrameLayout bigAdContainer;
    private FrameLayout bigAdContent;
    private FrameLayout brandCardContainer;
    private BaseCardView brandCard;

    /**
     * Loaded lazily and reused; animateBigAdIn and hideBigAd replace the listener on every call
     * because the same Animation object is shared.
     */
    private Animation shakeAnim, showBigAdAnim, dismissBigAdAnim;

    /**
     * True between loadAd starting a request and the load or fail callback; releaseAd reports an
     * abandoned load when this is still true at destroy.
     */
    private boolean isAdLoading;
    /**
     * Stays -1 until a card is shown, then becomes 1; onCardClick reports big for 1 and fail
     * otherwise.
     */
    private int adShowType = -1;
    private boolean isBrandCardShown;
    private ADCardController adCardController;
    /**
     * Set first thing in onDestroy, so ad refresh runnables that are already queued return without
     * loading.
     */
    private boolean isDestroyed = false;

    // 记录广告刷新状态
    private boolean isAdRefresh = false;

    // 广告展示次数
    private int adShowCount = 0;
    /**
     * Last key passed to setBkgKey; a repeat of the same key is ignored.
     */
    private String currentBkgKey;
    /**
     * Debug-only timestamp used to log the gap between consecutive loadAd calls.
     */
    private long adDebugStartTime;
    /**
     * Number-pad handler made by createInputHandler. It stays null in pattern style, where
     * refreshLockStatus uses activityHandler instead.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which each setup method below performs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        lockerResources = LockThemeManager.getInstance(getApplicationContext());

        Intent intent = getIntent();
        if (intent != null) {
            // A missing, null or wrongly typed pw_style extra falls back to the nine-dot pattern;
            // passwordStyle is used without a null check from here on.
            try {
                passwordStyle = (PasswordStyle) intent.getSerializableExtra("pw_style");
            } catch (Exception e) {
                passwordStyle = PasswordStyle.NINE_PWD;
            }

            if (passwordStyle == null)
                passwordStyle = PasswordStyle.NINE_PWD;
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // The style decides the layout. Each setup method calls setContentView, so every
        // findViewById after this searches the chosen layout. The pattern path also fills the lock
        // frame background; the number path fills the four digit boxes.
        if (passwordStyle.equals(PasswordStyle.NINE_PWD)) {
            isNinePwdStyle = true;
            setupNinePwdView();
            applyLockBackground();
        } else {
            isNinePwdStyle = false;
            setupNumPwdView();
            applyNumberInputBackground();
        }

        // Runs before bindViews, which is why loadAppInfo looks up appNameView itself when the
        // field is still null.
        loadAppInfo();

        setupAdViews();

        // Must run before loadAd: when there is no card controller, loadAd calls
        // setLockViewsVisible synchronously, and that uses the views bound here.
        bindViews();

        StatsReporter.getInstance(AppContextHolder.getInstance().getApp()).reportStart();

        // 广告展示
        isAdRefresh = false;
        // Counts the cards shown by this instance; showAdCard treats any card after the first as a
        // refresh.
        this.adShowCount = 0;
        if (AppLog.DEBUG_LOG) {
            adDebugStartTime = System.currentTimeMillis();
        }
        loadAd();
    }

    private void bindViews() {
        // Runs after setContentView. The self_pwd and other_pwd views must exist in whichever
        // layout was set, since their title views are found through them without a null check.
        appIconView = (ImageView) findViewById(AppResources.IdRes.imageViewAppIcon);
        selfPwdView = findViewById(AppResources.IdRes.self_pwd);
        otherPwdView = findViewById(AppResources.IdRes.other_pwd);
        selfTitleView = (TextView) selfPwdView.findViewById(AppResources.IdRes.textLockTitle);
        otherTitleView = (TextView) otherPwdView.findViewById(AppResources.IdRes.textLockTitle);
        selfTitleTextView = (TextView) findViewById(AppResources.IdRes.textSelfTitle);
        lockViewBottom = findViewById(AppResources.IdRes.lock_view_bottom);
        appNameView = (TextView) findViewById(AppResources.IdRes.app_name_tv);
        errorTipView = (TextView) findViewById(AppResources.IdRes.error_tip_tv);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    /**
     * 初始化九宫格
     */
    private void setupNinePwdView() {
        // Clears the static reset flag on Lock9View, which every instance shares; onResume clears
        // it again.
        Lock9View.mReset = false;
        setContentView(AppResources.LayoutRes.lock_view);
        // 初始化Title
        titleBar =
                TitleBar.create(this, AppResources.IdRes.title_bar)
                        .setTitleText(AppResources.StringRes.app_lock_title_app_locker_activity)
                        .setBackListener(new TitleBar.BackListener() {
                            // Back from the title bar sets RESULT_CANCELED, marks the lock
                            // inactive in preferences and closes the screen.
                            @Override
                            public void onBack() {
                                PasswordActivity.this.setResult(RESULT_CANCELED);
                                LockPreferences.setLockActive(PasswordActivity.this
                                        .getApplicationContext(), false);
                                PasswordActivity.this.finish();
                            }
                        }).setMenuButton(AppResources.AdResources.menu_more, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The stats count is reported only when a target package was
                                // passed in.
                                showPopupMenu();
                                String targetPkg = getTargetPackage();
                                if (!TextUtils.isEmpty(targetPkg)) {
                                    StatsReporter
                                            .getInstance(
                                                    AppContextHolder.getInstance().getApp())
                                            .reportCount("extra_lock_key", "eahlock", 1);
                                    LogHelper.d(TAG, "key=extra_lock_keyvalueeahlock");
                                }
                            }
                        });

        // The overflow menu is hidden whenever locking is disabled in LockSettings.
        if (!LockSettings.isLockEnabled()) {
            titleBar.hideMenuButton();
        }

        if (!isOtherLockMode) {
            lock9View = (Lock9View) findViewById(AppResources.IdRes.lock_9_view);
        } else {
            if (otherLockView != null) {
                lock9View = (Lock9View) otherLockView.findViewById(AppResources.IdRes.lock_9_view);
            }
        }

        // In other-lock mode this needs otherLockView to be set before onCreate, because lock9View
        // is assigned from it only in that case.
        lock9View.setVibrator(vibrator);
        lock9View.setHideDrawPattern(LockSettings.isDrawPatternHidden());
        // The callback checks finished patterns, resets the view afterwards and forwards node
        // positions and touches to the theme view.
        lock9View.setCallBack(new Lock9View.PatternCallback() {
            @Override
            public boolean checkPattern(String pattern) {
                // Patterns shorter than two characters are answered with true at once, without
                // calling checkPassword or counting an attempt.
                if (pattern.length() < 2) {
                    return true;
                }

                boolean result = checkPassword(pattern);

                String targetPkg = getTargetPackage();
                if (TextUtils.isEmpty(targetPkg)) {
                    targetPkg = "com.daldato.applock";
                }

                // Only verify mode counts attempts: a success clears the count, and a failure
                // records one and may try intruder capture for the target package.
                if (isVerifyMode) {
                    if (result) {
                        LockSettings.clearWrongAttempts();
                    } else {
                        LockSettings.recordWrongAttempt();
                        tryCaptureIntruder(targetPkg);
                    }
                }
                setBkgKey("bkg_9lock");
                // On failure the app icon shakes, the icon switches to its error key and the
                // device vibrates for 300 ms; shakeAnim is loaded on the first failure and reused
                // after that.
                if (!result) {
                    if (shakeAnim == null) {
                        shakeAnim =
                                AnimationUtils.loadAnimation(PasswordActivity.this,
                                        AppResources.AnimRes.password_shake);
                    }
                    if (!isOtherLockMode) {
                        findViewById(AppResources.IdRes.imageViewAppIcon).startAnimation(
                                shakeAnim);
                    } else {
                        if (otherLockView != null) {
                            otherLockView.findViewById(AppResources.IdRes.imageViewAppIcon)
                                    .startAnimation(shakeAnim);
                        }
                    }
                    updateIconState(true);
                    vibrator.vibrate(300);
                }
                return result;
            }

            @Override
            public void onPatternReset() {
                // After the pattern clears, the lockout tip and the enabled state are recomputed
                // and the icon leaves its error state.
                setBkgKey("bkg_9lock");
                refreshLockStatus();
                updateIconState(false);
            }

            @Override
            public void onNodeTouched(int enter, PointF red, Rect blue) {
                if (themeView != null) {
                    try {
                        if (blue != null) {
                            // Converts blue from screen coordinates to lockerBkgFrame coordinates.
                            // With the frame at (0, 75) on screen, a rect with top 300 ends up
                            // with top 225; red is passed on unchanged.
                            int lockerBkgFrameOffsetY[] = {
                                    0, 0
                            };
                            lockerBkgFrame.getLocationOnScreen(lockerBkgFrameOffsetY);
                            blue.offset(-lockerBkgFrameOffsetY[0], -lockerBkgFrameOffsetY[1]);
                        }

                        // Any failure is caught and printed, including a theme without
                        // onSingleClick or a lockerBkgFrame that onResume has not found yet.
                        themeView.getClass().getMethod("onSingleClick",
                                new Class[] {
                                        int.class, PointF.class, Rect.class
                                }).invoke(themeView, enter, red, blue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNodesLocated(Rect[] nrcc) {
                // Sends the node rectangles to the theme as one string built by formatRects, which
                // also shifts them up by the status bar height in place.
                if (themeView != null && nrcc != null) {
                    try {

                        String types = formatRects(nrcc);
                        themeView.getClass().getMethod("onLockPosition", new Class[] {
                            String.class
                        }).invoke(themeView, types);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 初始化数字解锁界面
     */
    private void setupNumPwdView() {
        setContentView(AppResources.LayoutRes.lock_number_self_view);
        titleBar =
                TitleBar.create(this, AppResources.IdRes.title_bar)
                        .setTitleText(AppResources.StringRes.app_lock_title_app_locker_activity)
                        .setMenuButton(AppResources.AdResources.menu_more, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String targetPkg = getTargetPackage();
                                if (!TextUtils.isEmpty(targetPkg)) {
                                    LogHelper
                                            .d(TAG, "key=extra_lock_keyvalueeapml");
                                    StatsReporter
                                            .getInstance(
                                                    AppContextHolder.getInstance().getApp())
                                            .reportCount("extra_lock_key", "eapml", 1);
                                }
                                showPopupMenu();
                            }
                        }).setMenuVisible(true).setBackListener(new TitleBar.BackListener() {
                            @Override
                            public void onBack() {
                                LockPreferences.setLockActive(PasswordActivity.this
                                        .getApplicationContext(), false);
                                PasswordActivity.this.setResult(RESULT_CANCELED);
                                PasswordActivity.this.finish();
                            }
                        });

        if (!LockSettings.isLockEnabled()) {
            titleBar.hideMenuButton();
        }

        // Four single-digit fields plus a text field that holds the whole code; in other-lock mode
        // all five are taken from otherLockView.
        if (!isOtherLockMode) {
            pwdOneEdit = (EditText) findViewById(AppResources.IdRes.etPwdOne_setLockPwd);
            pwdTwoEdit = (EditText) findViewById(AppResources.IdRes.etPwdTwo_setLockPwd);
            pwdThreeEdit = (EditText) findViewById(AppResources.IdRes.etPwdThree_setLockPwd);
            pwdFourEdit = (EditText) findViewById(AppResources.IdRes.etPwdFour_setLockPwd);
            pwdTextEdit = (EditText) findViewById(AppResources.IdRes.etPwdText_setLockPwd);
            keyboardDisableView = findViewById(AppResources.IdRes.keyboard_view_disable);
        } else {
            if (otherLockView != null) {
                pwdOneEdit =
                        (EditText) otherLockView.findViewById(AppResources.IdRes.etPwdOne_setLockPwd);
                pwdTwoEdit =
                        (EditText) otherLockView.findViewById(AppResources.IdRes.etPwdTwo_setLockPwd);
                pwdThreeEdit =
                        (EditText) otherLockView.findViewById(AppResources.IdRes.etPwdThree_setLockPwd);
                pwdFourEdit =
                        (EditText) otherLockView.findViewById(AppResources.IdRes.etPwdFour_setLockPwd);
                pwdTextEdit =
                        (EditText) otherLockView.findViewById(AppResources.IdRes.etPwdText_setLockPwd);
                keyboardDisableView =
                        otherLockView.findViewById(AppResources.IdRes.keyboard_view_disable);
            }
        }

        // Loaded eagerly here because the input handler's failure branch uses shakeAnim without a
        // null check.
        shakeAnim = AnimationUtils.loadAnimation(this, AppResources.AnimRes.password_shake);
        pwdTextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires once the fourth digit holds a character. The keyboard is locked, and after
                // about 100 ms on a worker thread, message 99 asks mHandler to check the code. The
                // message is sent from finally, so it still goes out if the sleep is interrupted.
                if (pwdFourEdit.getText() != null && pwdFourEdit.getText().toString().length() >= 1) {
                    // 锁定键盘，以免用户连续多次输入密码
                    setKeyboardEnabled(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                mHandler.sendEmptyMessage(99);
                            }
                        }
                    }).start();
                }
            }
        });

        // The keyboard gets all five fields and the shared vibrator; onDestroy unregisters it.
        numberKeyboard = new NumberKeyboard(this, false, otherLockView == null ? null : otherLockView);
        ArrayList<EditText> editList = new ArrayList<EditText>();
        editList.add(pwdOneEdit);
        editList.add(pwdTwoEdit);
        editList.add(pwdThreeEdit);
        editList.add(pwdFourEdit);
        editList.add(pwdTextEdit);
        numberKeyboard.setInputFields(editList);
        numberKeyboard.setVibrator(vibrator);

        // 设置EditText输入属性，取消系统输入法
        pwdOneEdit.setInputType(InputType.TYPE_NULL);
        pwdTwoEdit.setInputType(InputType.TYPE_NULL);
        pwdThreeEdit.setInputType(InputType.TYPE_NULL);
        pwdFourEdit.setInputType(InputType.TYPE_NULL);

        // Must stay in this method: the text watcher above posts to the handler created here, so
        // the handler has to exist before any digit can be typed.
        createInputHandler();
    }

    private EditText pwdOneEdit, pwdTwoEdit, pwdThreeEdit, pwdFourEdit, pwdTextEdit;
    public NumberKeyboard numberKeyboard;
    public View keyboardDisableView;

    /**
     * Disabling also shows keyboard_view_disable as an overlay, and enabling hides it. It needs
     * numberKeyboard, so only the number style may call it.
     */
    public void setKeyboardEnabled(boolean isEnable) {
        numberKeyboard.setEnabled(isEnable);
        if (keyboardDisableView != null) {
            if (isEnable) {
                keyboardDisableView.setVisibility(View.GONE);
            } else {
                keyboardDisableView.setVisibility(View.VISIBLE);
            }
        }
    }

    // 处理数字密码的校验、错误重试和锁状态刷新
    @SuppressLint("HandlerLeak")
    public void createInputHandler() {
        // Message 2 re-runs refreshLockStatus during a lockout, 99 checks the typed code, 98 runs
        // the wrong-code retry and 97 re-enables the keyboard after a success. It is bound to the
        // thread running setupNumPwdView, the main thread during onCreate.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2:
                        refreshLockStatus();
                        break;
                    case 99:
                        // Re-checks the fourth digit because the fields may have changed during
                        // the 100 ms wait; the code compared is the content of the full text
                        // field.
                        if (pwdFourEdit.getText() != null
                                && pwdFourEdit.getText().toString().length() >= 1) {
                            String result = pwdTextEdit.getText().toString();
                            boolean success = checkPassword(result);
                            TextUtils.isEmpty(getIntent().getStringExtra("packageName"));

                            // Same counting rule as the pattern path, but no intruder capture is
                            // attempted here.
                            if (isVerifyMode) {
                                if (success) {
                                    LockSettings.clearWrongAttempts();
                                } else {
                                    LockSettings.recordWrongAttempt();
                                }
                            }
                            setBkgKey("bkg_9lock");
                            setTitleTextColor(getResources().getColor(
                                    success ? AppResources.ColorRes.unlock_title_color
                                            : AppResources.ColorRes.unlock_title_color_error));
                            // Failure shakes the icon, shows the error state, vibrates for 300 ms
                            // and schedules the retry 500 ms later; success re-enables the
                            // keyboard 500 ms later.
                            if (!success) {
                                if (!isOtherLockMode) {
                                    findViewById(AppResources.IdRes.imageViewAppIcon)
                                            .startAnimation(shakeAnim);
                                } else {
                                    if (otherLockView != null) {
                                        otherLockView.findViewById(
                                                AppResources.IdRes.imageViewAppIcon).startAnimation(
                                                shakeAnim);
                                    }
                                }
                                updateIconState(true);
                                vibrator.vibrate(300);
                                // 500毫秒后刷新一次密码界面
                                sendEmptyMessageDelayed(98, 500);
                            } else {
                                sendEmptyMessageDelayed(97, 500);
                            }

                            // In both cases the four boxes get the theme's digit background again.
                            pwdOneEdit.setBackgroundDrawable(lockerResources
                                    .getDrawable("lock_number_input"));
                            pwdTwoEdit.setBackgroundDrawable(lockerResources
                                    .getDrawable("lock_number_input"));
                            pwdThreeEdit.setBackgroundDrawable(lockerResources
                                    .getDrawable("lock_number_input"));
                            pwdFourEdit.setBackgroundDrawable(lockerResources
                                    .getDrawable("lock_number_input"));
                        }
                        break;
                    case 98:
                        onWrongPwdRetry();
                        break;
                    case 97:
                        setKeyboardEnabled(true);
                        break;
                    default:
                        break;
                }

            }

        };
    }

    /**
     * Runs 500 ms after a wrong code. The keyboard comes back only when no lockout time remains;
     * otherwise refreshLockStatus has already disabled it and keeps polling with message 2.
     */
    private void onWrongPwdRetry() {

        setBkgKey("bkg_9lock");
        refreshLockStatus();
        updateIconState(false);
        setTitleTextColor(getResources().getColor(AppResources.ColorRes.unlock_title_color));
        if (LockSettings.getRemainLockMillis() <= 0)
            setKeyboardEnabled(true);
    }

    /**
     * 加载app信息
     */
    private void loadAppInfo() {
        // Called from onCreate and from onNewIntent after setIntent, so it reads the current
        // intent's packageName. A missing extra hides the icon background. Any exception, such as
        // an unknown package in getApplicationIcon, is logged only when AppLog.DEBUG_LOG is set,
        // and hasAppIcon and the icon state then keep their earlier values.
        try {
            String packageName = getIntent().getStringExtra("packageName");
            if (packageName != null) {
                if (appNameView == null) {
                    appNameView = (TextView) this.findViewById(AppResources.IdRes.app_name_tv);
                }
                appNameView.setText(getAppLabel(packageName));
                Drawable iconDrawable = getPackageManager().getApplicationIcon(packageName);
                setAppIconBackground(iconDrawable);
                hasAppIcon = true;
                if (!isOtherLockMode) {
                    ((ImageView) findViewById(AppResources.IdRes.imageViewAppIcon))
                            .setImageDrawable(iconDrawable);
                } else {
                    if (otherLockView != null) {
                        ((ImageView) otherLockView
                                .findViewById(AppResources.IdRes.imageViewAppIcon))
                                .setImageDrawable(iconDrawable);
                    }
                }
            } else {
                hasAppIcon = false;
                setAppIconBackground(null);
            }
            updateIconState(false);
        } catch (Exception e) {
            if (AppLog.DEBUG_LOG) {
                AppLog.error(TAG, e);
            }
        }
    }

    private void setupAdViews() {
        // Every ad method returns at once while isAdEnabled is false, so the ad views are looked
        // up only when ads are on.
        if (!isAdEnabled) {
            return;
        }

        brandCardContainer =
                (FrameLayout) findViewById(AppResources.IdRes.app_lock_brand_card_container);

        bigAdLayout = (FrameLayout) findViewById(AppResources.IdRes.app_lock_big_ad_layout);
        // A leftward swipe anywhere on the big-ad layout opens the big ad; see
        // SwipeDismissTouchListener.
        bigAdLayout.setOnTouchListener(new SwipeDismissTouchListener(LockSettings.mAppContext));
        bigAdArrow = (ImageView) bigAdLayout.findViewById(AppResources.IdRes.app_lock_big_ad_arrow);
        bigAdContainer =
                (BigAdFrameLayout) bigAdLayout.findViewById(AppResources.IdRes.app_lock_big_ad_container);
        // 监听滑动事件，滑动时隐藏大广告
        bigAdContainer.setOnBigAdTouchMoveListener(new BigAdFrameLayout.OnBigAdTouchMoveListener() {
            @Override
            public void onSwipeRight() {
                hideBigAd();
            }
        });

        bigAdContent =
                (FrameLayout) bigAdContainer
                        .findViewById(AppResources.IdRes.app_lock_big_ad_content);
        /* 向右箭头大广告展示和隐藏切换控制 */
        bigAdArrow.setOnTouchListener(new View.OnTouchListener() {
            // One press opens the big ad once: the first move or the up after a down calls
            // showBigAd and clears the flag, so later moves in the same gesture do nothing. Every
            // event is consumed.
            boolean touchDown;

            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDown = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (touchDown) {
                            // 调用主动点击ImageView的效果
                            touchDown = false;
                            showBigAd();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchDown) {
                            touchDown = false;
                            showBigAd();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 格式化Rect坐标，并将坐标减去状态条高度
     */
    private String formatRects(Rect[] rects) {
        // Shifts each rect up by the status bar height in place and joins the rects as
        // left,top,right,bottom, separated by semicolons. With a 50-pixel bar, (10,100,60,150) and
        // (70,100,120,150) become "10,50,60,100;70,50,120,100" once the trailing semicolon is cut.
        // An empty array gives an empty string.
        int statusBarHeight = getStatusBarHeight(getApplicationContext());
        String types = "";
        for (int i = 0; i < rects.length; i++) {
            rects[i].offset(0, -statusBarHeight);
            types +=
                    rects[i].left + "," + rects[i].top + "," + rects[i].right + ","
                            + rects[i].bottom + ";";
        }
        return types.equals("") ? types : types.substring(0, types.length() - 1);
    }

    /**
     * 获取状态栏的高度
     */
    public int getStatusBarHeight(Context context) {
        // Reads the status_bar_height id from the platform's internal R$dimen class by reflection
        // and resolves it to pixels. Any failure is printed and yields 0, which leaves the rects
        // in formatRects unshifted.
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void callThemeInit() {
        // Invoked after themeView is attached in onResume; for a theme without
        // initThemeView(Context), the failure is only printed.
        if (themeView != null) {
            try {
                themeView.getClass().getMethod("initThemeView", new Class[] {
                    Context.class
                }).invoke(themeView, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void applyLockBackground() {
        // Skipped when there are no theme backgrounds, unless the stored input method package name
        // contains a particular substring; in that case the themed field drawable is applied
        // anyway.
        if (lockerResources == null)
            return;

        if (LockPreferences.getImePackage(getApplicationContext()).indexOf("simeji") == -1) {
            if (lockerResources.themeBackgrounds == null
                    || lockerResources.themeBackgrounds.isEmpty())
                return;
        }

        if (!isOtherLockMode) {
            findViewById(AppResources.IdRes.lock_frame_layout).setBackgroundDrawable(
                    lockerResources.getDrawable("bkg_9lock_field"));
        } else {
            if (otherLockView != null) {
                otherLockView.findViewById(AppResources.IdRes.lock_frame_layout)
                        .setBackgroundDrawable(lockerResources.getDrawable("bkg_9lock_field"));
            }
        }
    }

    private void applyNumberInputBackground() {
        if (lockerResources == null)
            return;

        // The four digit boxes get the shared lock_number_input drawable only when theme
        // backgrounds are present.
        if (lockerResources.themeBackgrounds == null || lockerResources.themeBackgrounds.isEmpty())
            return;

        Drawable bg = lockerResources.getDrawable("lock_number_input");
        if (!isOtherLockMode) {
            findViewById(AppResources.IdRes.etPwdOne_setLockPwd).setBackgroundDrawable(bg);
            findViewById(AppResources.IdRes.etPwdTwo_setLockPwd).setBackgroundDrawable(bg);
            findViewById(AppResources.IdRes.etPwdThree_setLockPwd).setBackgroundDrawable(bg);
            findViewById(AppResources.IdRes.etPwdFour_setLockPwd).setBackgroundDrawable(bg);
        } else {
            if (otherLockView != null) {
                otherLockView.findViewById(AppResources.IdRes.etPwdOne_setLockPwd)
                        .setBackgroundDrawable(bg);
                otherLockView.findViewById(AppResources.IdRes.etPwdTwo_setLockPwd)
                        .setBackgroundDrawable(bg);
                otherLockView.findViewById(AppResources.IdRes.etPwdThree_setLockPwd)
                        .setBackgroundDrawable(bg);
                otherLockView.findViewById(AppResources.IdRes.etPwdFour_setLockPwd)
                        .setBackgroundDrawable(bg);
            }
        }
    }

    private void setBkgKey(String key) {
        // Only records the key; a repeat of the current key returns at once, so the many bkg_9lock
        // calls after the first one change nothing.
        if (currentBkgKey != null && currentBkgKey.equals(key))
            return;

        if (isOtherLockMode) {
            View lockView = otherLockView;
        }

        currentBkgKey = key;
    }

    private void setTitleTextColor(int color) {
        // Acts only in pattern style; in number style the call has no effect.
        if (passwordStyle.equals(PasswordStyle.NINE_PWD)) {
            if (!isOtherLockMode) {
                ((TextView) findViewById(AppResources.IdRes.textViewTitle)).setTextColor(color);
            } else {
                if (otherLockView != null) {
                    ((TextView) otherLockView.findViewById(AppResources.IdRes.textViewTitle))
                            .setTextColor(color);
                }
            }
        }
    }

    /**
     * Picks one of four keys from hasAppIcon and the error flag and passes it to setIconStateKey;
     * an icon shown with an error, for example, gives locker_has_icon_error.
     */
    private void updateIconState(boolean error) {
        if (hasAppIcon) {
            setIconStateKey(error ? "locker_has_icon_error" : "locker_has_icon");
        } else {
            setIconStateKey(error ? "locker_icon_error" : "locker_icon");
        }
    }

    /**
     * Empty in this class; because it is protected, a subclass can react to the keys from
     * updateIconState.
     */
    protected void setIconStateKey(String key) {
    }

    protected void updateAppIconView(String newPackageName) {
        if (!isOtherLockMode) {
            ImageView iconView = (ImageView) findViewById(AppResources.IdRes.imageViewAppIcon);
        } else {
            if (otherLockView != null) {
                ImageView iconView =
                        (ImageView) otherLockView.findViewById(AppResources.IdRes.imageViewAppIcon);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Lock status is refreshed first, so a lockout countdown resumes even when the theme setup
        // below returns early or throws; every exception in that setup is swallowed.
        refreshLockStatus();
        Lock9View.mReset = false;
        try {
            if (lockerResources == null)
                return;

            if (!isOtherLockMode) {
                lockerBkgFrame = findViewById(AppResources.IdRes.lockerBkgFrame);
            } else {
                if (otherLockView != null)
                    lockerBkgFrame =
                            otherLockView.findViewById(AppResources.IdRes.lockerBkgFrame);
            }

            if (lockerBkgFrame == null)
                return;

            // The previous themeView is detached before a new one is fetched, since a view that
            // already has a parent cannot be added again. The new one covers lockerBkgFrame fully
            // and hides app_icon_layout.
            if (themeView != null && themeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) themeView.getParent()).removeView(themeView);
            }
            themeView = lockerResources.getThemeView();
            if (themeView == null)
                return;

            ViewGroup vg = ((ViewGroup) lockerBkgFrame);
            if (vg == null)
                return;

            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

            vg.addView(themeView, lp);

            if (!isOtherLockMode) {
                findViewById(AppResources.IdRes.app_icon_layout).setVisibility(View.GONE);
            } else {
                if (otherLockView != null) {
                    otherLockView.findViewById(AppResources.IdRes.app_icon_layout).setVisibility(
                            View.GONE);
                }
            }
            callThemeInit();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        int meta = event.getKeyCode();
        boolean doFinish = true;

        // Back in pattern style asks the theme's on_key_back for a Boolean; false consumes the key
        // and keeps the lock showing. Without a theme, or when the call fails, doFinish stays
        // true, and the screen is cancelled, marked inactive and finished.
        switch (meta) {
            case KeyEvent.KEYCODE_BACK:
                if (isNinePwdStyle) {
                    if (themeView != null) {
                        try {
                            Object flag = themeView.getClass()
                                    .getMethod("on_key_back", new Class[] {

                                    }).invoke(themeView);

                            doFinish = (Boolean) flag;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!doFinish)
                        return true;

                    this.setResult(RESULT_CANCELED);
                    LockPreferences.setLockActive(
                            PasswordActivity.this.getApplicationContext(), false);
                    PasswordActivity.this.finish();
                } else {
                    LockPreferences
                            .setLockActive(PasswordActivity.this.getApplicationContext(), false);
                    PasswordActivity.this.setResult(RESULT_CANCELED);
                    PasswordActivity.this.finish();
                }

                break;
            // Volume keys are consumed here and never reach super.onKeyDown.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Allows intruder capture again on the next visit. In own-layout mode the theme is told it
        // is leaving and the popup is closed now; other-lock mode does this in onDestroy.
        super.onPause();
        hasCapturedIntruder = false;
        if (!isOtherLockMode) {
            dismissPopupAndLeave();
        }
    }

    @Override
    public void onStop() {
        // Stops any running error vibration, then refreshes LockSettings and saves the lock state
        // only when locking is enabled.
        super.onStop();
        if (vibrator != null) {
            vibrator.cancel();
        }
        LockSettings.refreshState(this);
        if (LockSettings.isLockEnabled()) {
            LockSettings.saveLockState();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A number-pad screen whose stored lock mode is anything but 1 finishes at once with
        // result code 12.
        if (passwordStyle.equals(PasswordStyle.NUM_PWD)) {
            if (LockPreferences.getLockMode(this) != 1) {
                setResult(12);
                PasswordActivity.this.finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Set before anything else, so that a refresh runnable already queued sees it. Ads are
        // released after super.onDestroy, and in other-lock mode the theme and popup are dismissed
        // here rather than in onPause.
        isDestroyed = true;
        if (numberKeyboard != null) {
            numberKeyboard.unregister();
        }

        super.onDestroy();

        releaseAd();

        if (isOtherLockMode) {
            dismissPopupAndLeave();
        }
        // Drops queued ad callbacks and pending ad refreshes; together with isDestroyed, this
        // stops any further loadAd.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Calls the theme's onLeave by reflection, then dismisses and drops the popup so that
     * showPopupMenu builds a fresh one next time.
     */
    public void dismissPopupAndLeave() {

        if (themeView != null) {
            try {
                themeView.getClass().getMethod("onLeave", new Class[] {

                }).invoke(themeView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getTargetPackage and loadAppInfo read the new packageName.
        setIntent(intent);
        loadAppInfo();
    }

    @Override
    public void onClick(View v) {
        // 忘记密码
        if (v.getId() == AppResources.IdRes.textViewForgotPassword) {
            // These views live only in the popup's content, so popupWindow exists here; it is
            // closed before the next screen opens.
            popupWindow.dismiss();

            startForgetPassword();

            String targetPkg = getTargetPackage();
            if (!TextUtils.isEmpty(targetPkg)) {
                LogHelper.d(TAG, "key=extra_lock_keyvalueeagfpwd");
                StatsReporter.getInstance(AppContextHolder.getInstance().getApp()).reportCount(
                        "extra_lock_key", "eagfpwd", 1);
            }

        }
        // 解锁此应用
        else if (v.getId() == AppResources.IdRes.textViewUnlockThisApp) {
            StatsReporter.getInstance(AppContextHolder.getInstance().getApp()).reportCount(
                    "extra_lock_key", "eagdlock", 1);
            LogHelper.d(TAG, "key=extra_lock_keyvalueeagdlock");
            popupWindow.dismiss();
            // Opens the verify screen; onActivityResult handles its RESULT_OK by unlocking the
            // target package.
            Intent intent = PasswordActivityDelegate.createIntent(
                    PasswordActivityDelegate.Mode.VERIFY, this);
            this.isWaitingResult = true;
            startActivityForResult(intent, REQUEST_UNLOCK_APP);
        } else if (v.getId() == AppResources.IdRes.self_time_set_view) {
            // Shares REQUEST_UNLOCK_APP, so RESULT_OK from the delay settings also goes through
            // the unlock path.
            Intent intent = new Intent(this, UnlockDelaySettingActivity.class);
            this.isWaitingResult = true;
            startActivityForResult(intent, REQUEST_UNLOCK_APP);
            StatsReporter.getInstance(AppContextHolder.getInstance().getApp()).reportOnce(
                    "psvk", "psvv", 1);
        }
    }

    protected void startForgetPassword() {
        // Flags are set to 0; RESULT_OK from the forget-password screen finishes this one with
        // RESULT_OK.
        this.isWaitingResult = true;
        Intent intent = new Intent(this, PasswordForgetActivity.class);
        intent.setFlags(0);
        startActivityForResult(intent, REQUEST_FORGET_PASSWORD);
    }

    protected void showPopupMenu() {
        // The negative y offset equal to the anchor's height puts the popup's top level with the
        // anchor's top instead of below it. In other-lock mode with no otherLockView nothing is
        // shown, but the row visibility below is still set.
        initPopupMenu();

        if (!isOtherLockMode) {
            View anchor = titleBar.menuAnchor;
            popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight());
        } else {
            if (otherLockView != null) {
                View anchor = otherLockView.findViewById(AppResources.IdRes.button_popup);
                popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight());
            }
        }

        // The unlock-this-app and delay-setting rows appear only when the target package is
        // non-empty.
        String lockPackage = getTargetPackage();
        popupWindow.getContentView()
                .findViewById(AppResources.IdRes.textViewUnlockThisApp)
                .setVisibility(
                        lockPackage == null || lockPackage.isEmpty() ? View.GONE : View.VISIBLE);
        popupWindow.getContentView()
                .findViewById(AppResources.IdRes.self_time_set_view)
                .setVisibility(
                        lockPackage != null && !lockPackage.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void initPopupMenu() {
        // Built once and reused until dismissPopupAndLeave clears it; all three rows send their
        // clicks to this activity's onClick.
        if (popupWindow != null) {
            return;
        }

        final View contentView =
                getLayoutInflater().inflate(AppResources.LayoutRes.password_popup, null);
        popupWindow =
                new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        // 忘记密码
        contentView.findViewById(AppResources.IdRes.textViewForgotPassword)
                .setOnClickListener(this);
        // 解锁此应用
        contentView.findViewById(AppResources.IdRes.textViewUnlockThisApp).setOnClickListener(this);

        contentView.findViewById(AppResources.IdRes.self_time_set_view).setOnClickListener(this);

        // 点击外部 关闭窗体
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The background drawable, together with the focusable and outside-touchable settings,
        // lets a touch outside the popup close it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(AppResources.StyleRes.PopupAnimate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cleared for every result, whichever request it answers.
        this.isWaitingResult = false;

        if (requestCode == REQUEST_FORGET_PASSWORD) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                PasswordActivity.this.finish();
            }
        } else if (requestCode == REQUEST_UNLOCK_APP) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                PasswordActivity.this.finish();

                // Runs after finish has been requested. Marks the package unlocked in both
                // AppInfoStore and LockManager, then broadcasts the unlock action from preferences
                // with packageName and type -1.
                String packageName = getTargetPackage();
                AppInfoStore.setLocked(this, packageName, false);

                LockManager.getInstance().setAppLocked(packageName, false);
                Intent intent =
                        new Intent(LockPreferences.getUnlockAction(getApplicationContext()));
                intent.putExtra("packageName", packageName);
                intent.putExtra("type", -1);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Null when the intent carries no packageName; callers treat null and empty as having no
     * target app.
     */
    protected String getTargetPackage() {
        return getIntent().getStringExtra("packageName");
    }

    private void setAppIconBackground(Drawable appIconDrawable) {
        // The app icon is drawn into imageViewBK only when custom icons are on and no theme key is
        // set, and also into otherLockView's copy when that view exists; a null drawable hides
        // both.
        if (!LockPreferences.isCustomIconEnabled(this)) {
            return;
        }

        String themeKey = LockPreferences.getThemeKey(getApplicationContext());
        if (themeKey != null && !themeKey.isEmpty()) {
            // a theme is set, keep its background
            return;
        }

        ImageView iconBkg = (ImageView) findViewById(AppResources.IdRes.imageViewBK);
        if (Build.VERSION.SDK_INT >= 21) {
            iconBkg.setImageTintMode(PorterDuff.Mode.SRC_OVER);
        }

        iconBkg.setVisibility(appIconDrawable == null ? View.INVISIBLE : View.VISIBLE);
        Bitmap appIconBitmap = appIconDrawable == null ? null : BitmapUtils
                .drawableToBitmap(appIconDrawable);
        iconBkg.setImageBitmap(appIconBitmap);

        if (otherLockView != null) {
            iconBkg = (ImageView) otherLockView.findViewById(AppResources.IdRes.imageViewBK);
            iconBkg.setVisibility(appIconDrawable == null ? View.INVISIBLE : View.VISIBLE);
            iconBkg.setImageBitmap(appIconBitmap);
        }
    }

    /**
     * Returns an empty string for an unknown package.
     */
    public String getAppLabel(String packageName) {
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(packageName, 0);
            if (packageManager != null && applicationInfo != null) {
                return (String) packageManager.getApplicationLabel(applicationInfo);
            }
            return "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Returns true for every input in this class; both input paths pass the entered pattern or
     * code here and branch on the answer.
     */
    public boolean checkPassword(String password) {
        return true;
    }

    /**
     * Both branches follow LockSettings. With no input limit, input is enabled. During a lockout,
     * input is disabled, the tip shows the remaining seconds and the method calls itself again
     * through a handler every 500 ms. After a lockout, a nonzero error count shows an error tip
     * when a limit is set and clears the count when no limit is set.
     */
    protected void refreshLockStatus() {
        if (passwordStyle.equals(PasswordStyle.NINE_PWD)) {
            String tipText = "";
            long remainingMillis = LockSettings.getRemainLockMillis();
            if (!LockSettings.isInputLimited()) {
                lock9View.setEnabled(true);
            } else {
                if (remainingMillis > 0) {
                    lock9View.setEnabled(false);
                    activityHandler.sendEmptyMessageDelayed(MSG_REFRESH_VIEW, 500l);
                    // The seconds shown are remainingMillis / 1000 + 1, so 2500 ms shows 3 and 400
                    // ms shows 1.
                    tipText = String.format(getString(AppResources.StringRes.app_lock_input_text_remain_time),
                            remainingMillis / 1000 + 1);
                } else {
                    int wrongCount = LockSettings.getInputErrorCount();
                    if (wrongCount == 0) {
                        tipText = "";
                    } else {
                        int limit = LockSettings.getInputErrorLimit();
                        if (limit > 0) {
                            tipText = getString(AppResources.StringRes.app_lock_input_text_error_count);
                        } else {
                            tipText = "";
                            LockSettings.resetInputErrors();
                        }
                    }
                    lock9View.setEnabled(true);
                }
            }
            errorTipView.setText(Html.fromHtml(tipText));
        } else {
            String tipText = "";
            long remainingMillis = LockSettings.getRemainLockMillis();
            if (!LockSettings.isInputLimited()) {
                setKeyboardEnabled(true);
            } else {
                if (remainingMillis > 0) {
                    setKeyboardEnabled(false);
                    // Uses mHandler message 2, which exists only in number style.
                    mHandler.sendEmptyMessageDelayed(2, 500l);
                    // The shown value is capped: 25000 ms gives 25, which is capped to 9 and shown
                    // as 10, while 3400 ms shows 4.
                    long minute = remainingMillis / 1000;
                    if (minute >= 10)
                        minute = 9;
                    tipText =
                            String.format(getString(AppResources.StringRes.app_lock_reset_passcode_text8),
                                    minute + 1);
                } else {
                    int wrongCount = LockSettings.getInputErrorCount();
                    if (wrongCount == 0) {
                        setKeyboardEnabled(true);
                    } else {
                        int limit = LockSettings.getInputErrorLimit();
                        if (limit > 0) {
                            tipText =
                                    getString(AppResources.StringRes.app_lock_number_unlock_error_title);
                            setKeyboardEnabled(true);
                        } else {
                            LockSettings.resetInputErrors();
                            setKeyboardEnabled(true);
                        }
                    }
                }
            }
            errorTipView.setText(Html.fromHtml(tipText));
        }

        setBkgKey("bkg_9lock");
    }

    /**
     * 校验模式下密码错误时，检查入侵记录的次数上限和时间间隔
     */
    private void tryCaptureIntruder(String packageName) {
        // Runs only in verify mode, only while hasCapturedIntruder is false, and only when capture
        // is enabled in LockSettings.
        if (!isVerifyMode || hasCapturedIntruder) {
            return;
        }

        if (!LockSettings.isIntruderCaptureEnabled()) {
            return;
        }
        // 第一次入侵和上一次入侵的时间置为当前时间
        if (LockSettings.getIntruderCount() == 1 && LockSettings.getLastIntruderTime() == 0) {
            LockSettings.setLastIntruderTime(System.currentTimeMillis());
        }
        // Returns while the count is below the limit. With a limit of 3, a count of 2 returns. A
        // count of 3 goes on: if more than 600000 ms (10 minutes) have passed since the last
        // intruder time, that time is reset, wrong attempts and the intruder count are cleared,
        // and the method returns if the count is now under the limit.
        if (LockSettings.getIntruderCount() < LockSettings.getIntruderLimit()) {
            LogHelper.d("PasswordActivityPic",
                    "havedcount" + LockSettings.getIntruderCount() + "< setlimitCount"
                            + LockSettings.getIntruderLimit());
            return;
        } else {
            // 次数达到设置上限，此时如果距离上一次已经超过10分钟,
            // 那么将计数重置
            if (System.currentTimeMillis() - LockSettings.getLastIntruderTime() > 1000 * 60 * 10) {

                LogHelper.d("PasswordActivityPic", "haved beyond limit 10min");
                LockSettings.setLastIntruderTime(System.currentTimeMillis());
                LockSettings.clearWrongAttempts();
                LockSettings.resetIntruderCount();
                if (LockSettings.getIntruderCount() < LockSettings.getIntruderLimit()) {
                    LogHelper.d("PasswordActivityPic", "havedcount"
                            + LockSettings.getIntruderCount() + "< setlimitCount"
                            + LockSettings.getIntruderLimit() + "two");
                    return;
                }
            }
        }

        try {
            PackageManager packageManager = getPackageManager();
            CharSequence appLabel =
                    packageManager.getApplicationLabel(packageManager.getApplicationInfo(
                            packageName, 0));
            if (appLabel.length() == 0) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Makes the big ad container visible with setUnTouchEnable(false), slides it in and marks the
     * brand card as hidden.
     */
    private void showBigAd() {
        bigAdContainer.setVisibility(View.VISIBLE);
        bigAdContainer.setUnTouchEnable(false);
        animateBigAdIn();
        // 大广告打开 ，设置小卡隐藏
        isBrandCardShown = false;
    }

    /**
     * 大广告滑动出现
     */
    private void animateBigAdIn() {
        // The arrow hides when the slide starts, and the lock's icon and titles hide when it ends,
        // so they come back only through hideBigAd or a failed load.
        if (showBigAdAnim == null) {
            showBigAdAnim =
                    AnimationUtils.loadAnimation(LockSettings.mAppContext,
                            AppResources.AnimRes.big_ad_translate);
        }
        showBigAdAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bigAdArrow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bigAdContainer.clearAnimation();
                setLockViewsVisible(false);
            }
        });
        bigAdContainer.startAnimation(showBigAdAnim);
    }

    /**
     * Created when the activity is constructed, so it posts to the main thread; ad callbacks and
     * refresh timers all run through it, and onDestroy clears it.
     */
    private Handler mMainHandler = new Handler();

    /**
     * Starts one load of the big lock card type with adLoadCallback as its listener. Without a
     * controller, the lock views return at once and the ad layout is hidden.
     */
    private void loadAd() {
        if (!isAdEnabled) {
            return;
        }

        if (AppLog.DEBUG_LOG) {
            long adDebugCurrentTime = System.currentTimeMillis();
            AppLog.debug(TAG,
                    "show ad call internal = " + (adDebugCurrentTime - adDebugStartTime));
            adDebugStartTime = adDebugCurrentTime;
        }

        bigAdContainer.setUnTouchEnable(false);
        adCardController = AdCardManager.getCardController(LockSettings.mAppContext);
        if (adCardController != null) {
            isAdLoading = true;
            adCardController.setListener(adLoadCallback);
            adCardController.load(ADCardController.ADCardType.APPLOCKBIGCARD);
        } else {
            isAdLoading = false;
            setLockViewsVisible(true);
            bigAdLayout.setVisibility(View.GONE);
        }
    }

    private AdCardListener adLoadCallback = new AdCardListener() {
        @Override
        public void onAdLoaded(final BaseCardView card) {
            // Both callbacks post to mMainHandler so that the view work runs on the main thread,
            // and both schedule the next refresh whether the load succeeded or not.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (AppLog.DEBUG_LOG) {
                        AppLog.debug(TAG,
                                "Ad Load Success, Card Type "
                                        + (card == null ? null : card.getSourceType()));
                    }
                    isAdLoading = false;
                    showAdCard(card);

                    scheduleAdRefresh();
                }

            });
        }

        @Override
        public void onAdFailed(final AdError error) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (AppLog.DEBUG_LOG) {
                        AppLog.debug(TAG,
                                "Ad Load Fail, ErrorCode " + (error == null ? -1 : error.getErrorCode()));
                    }
                    isAdLoading = false;
                    bigAdLayout.setVisibility(View.GONE);
                    setLockViewsVisible(true);
                    // Event 5 records the failure together with whether it was a refresh.
                    AdCardManager.reportAdEvent(5, error, isAdRefresh);

                    scheduleAdRefresh();
                }
            });
        }
    };

    /**
     * Clears the brand card container, removes the card from the big ad content and destroys the
     * controller; a load still in flight is reported as event 6.
     */
    private void releaseAd() {
        if (!isAdEnabled) {
            return;
        }

        clearBrandCard();
        bigAdLayout.setVisibility(View.GONE);
        if (brandCard != null) {
            bigAdContent.removeView(brandCard);
        }
        brandCard = null;
        releaseCardController();
        if (isAdLoading) {
            AdCardManager.reportAdEvent(6, null, isAdRefresh);
        }
    }

    private void clearBrandCard() {
        brandCardContainer.removeAllViews();
        brandCardContainer.setVisibility(View.INVISIBLE);
        if (brandCard != null && brandCard instanceof BrandCardView) {
            ((BrandCardView) brandCard).setBrandCardIconLoadListener(null);
        }
    }

    private void releaseCardController() {
        if (adCardController != null) {
            // The listener is detached before destroy so that no callback reaches this activity
            // afterwards.
            adCardController.setListener((AdCardListener) null);
            adCardController.destroy();
            adCardController = null;
        }
    }

    /**
     * A null card or a card of type 0 shows no ad and restores the lock views. A BrandCardView
     * fills the brand card container; any other card goes into the big ad content and slides in,
     * with the app_lock_big_ad_h height for a BigCardView. A shown card hides the lock views, gets
     * this activity as its click listener and reports its show and an al_abacs event.
     */
    private void showAdCard(BaseCardView card) {
        if (card != null) {
            // The first card arrives with adShowCount 0, so isAdRefresh is false; every later card
            // counts as a refresh.
            isAdRefresh = adShowCount > 0;
            // The previous card is removed from both possible parents before it is replaced.
            if (brandCard != null) {
                bigAdContent.removeView(brandCard);
                brandCardContainer.removeView(brandCard);
                bigAdLayout.setVisibility(View.GONE);
            }
            brandCard = card;
            if (brandCard.getCardType() != 0) {
                if (brandCard instanceof BrandCardView) {
                    adShowType = 1;
                    isBrandCardShown = true;
                    // addView to brandCardContainer
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                    brandCardContainer.setVisibility(View.VISIBLE);

                    brandCardContainer.addView(brandCard, params);

                    if (((BrandCardView) brandCard).getIconBitmap() == null) {
                        ((BrandCardView) brandCard)
                                .setBrandCardIconLoadListener(new BrandCardView.BrandCardIconLoadListener() {
                                    @Override
                                    public void onIconLoadStart() {

                                    }

                                    @Override
                                    public void onIconLoaded(Bitmap bitmap) {

                                    }
                                });
                    }
                } else {
                    adShowType = 1;
                    isBrandCardShown = false;
                    // 滑动出现大广告
                    bigAdLayout.setVisibility(View.VISIBLE);
                    bigAdArrow.setVisibility(View.GONE);

                    if (card instanceof BigCardView) {
                        FrameLayout.LayoutParams params =
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                        LockSettings.mAppContext.getResources().getDimensionPixelSize(
                                                AppResources.DimenRes.app_lock_big_ad_h));
                        bigAdContent.addView(brandCard, params);
                    } else {
                        bigAdContent.addView(brandCard);
                    }

                    bigAdContainer.setVisibility(View.VISIBLE);
                    bigAdContainer.setUnTouchEnable(false);
                    animateBigAdIn();
                }

                setLockViewsVisible(false);

                brandCard.setDXClickListener(this);

                brandCard.reportShow();

                // 重置广告拉取情况
                AdvertHelper.getInstance(LockSettings.mAppContext).resetDailyCount();
                JSONObject object = new JSONObject();
                try {
                    object.put("refresh", isAdRefresh);
                    object.put("channel", brandCard.getSourceType());
                } catch (JSONException e) {

                }
                EventReporter.logEvent("al_abacs", object);
            } else {
                // 卡片类型为空时不展示广告，恢复锁屏信息
                bigAdLayout.setVisibility(View.GONE);
                setLockViewsVisible(true);
            }

            // Preloading and the count increase run for any non-null card, including one of type
            // 0.
            AdCardManager.preloadCards(LockSettings.mAppContext);

            this.adShowCount++;
        } else {
            bigAdLayout.setVisibility(View.GONE);
            setLockViewsVisible(true);
        }
    }

    /**
     * 大广告滑动隐藏
     */
    private void hideBigAd() {
        // When the animation ends, the container is hidden and gets setUnTouchEnable(true), the
        // lock views return and the arrow reappears for reopening. The brand card flag is set at
        // once, before the animation finishes.
        if (dismissBigAdAnim == null) {
            dismissBigAdAnim =
                    AnimationUtils.loadAnimation(LockSettings.mAppContext,
                            AppResources.AnimRes.dissmiss_bigad_anim);
        }
        // 广告动画监听
        dismissBigAdAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bigAdContainer.clearAnimation();
                // 大广告关闭 ,显示箭头
                bigAdContainer.setVisibility(View.GONE);
                bigAdContainer.setUnTouchEnable(true);
                setLockViewsVisible(true);
                bigAdArrow.setBackgroundResource(AppResources.AdResources.app_lock_big_ad_arrow05);
                bigAdArrow.setVisibility(View.VISIBLE);

                EventReporter.reportEvent(LockSettings.mAppContext, "al_acds", "al_acdsv");
            }
        });
        bigAdContainer.startAnimation(dismissBigAdAnim);
        // 大广告关闭 ，设置小卡显示
        isBrandCardShown = true;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden views keep their space and the layout does
     * not shift when an ad covers them.
     */
    private void setLockViewsVisible(boolean visible) {
        int v = visible ? View.VISIBLE : View.INVISIBLE;
        appIconView.setVisibility(v);
        selfTitleView.setVisibility(v);
        selfTitleTextView.setVisibility(v);
        otherTitleView.setVisibility(v);
    }

    /**
     * Opens the big ad when a finger moves left by more than 20 dp converted to pixels, at most
     * once per gesture. With a 40-pixel threshold, a down at x 300 followed by a move to 250 gives
     * dx 50, so showBigAd runs and later moves are ignored until up or cancel resets the state.
     * Rightward moves give a negative dx and never trigger it. Every event is consumed.
     */
    private class SwipeDismissTouchListener implements View.OnTouchListener {
        private int startX = 0;
        private boolean swipeTriggered = false;
        private int swipeThreshold;

        SwipeDismissTouchListener(Context context) {
            super();
            swipeThreshold = DensityUtils.dip2px(context, 20);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = (int) event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    checkSwipeDistance(event);
                    reset();
                    break;
                case MotionEvent.ACTION_MOVE:
                    checkSwipeDistance(event);
                    break;
                default:
                    break;
            }
            return true;
        }

        private void checkSwipeDistance(MotionEvent event) {
            int dx = (int) (startX - event.getX());
            if (!swipeTriggered && dx > swipeThreshold) {
                // swipe from right to left shows the big ad
                showBigAd();
                swipeTriggered = true;
            }
        }

        private void reset() {
            startX = 0;
            swipeTriggered = false;
        }

    }

    /**
     * Ignored when there is no current card. Otherwise logs an ac event with nm set to big after a
     * shown card (adShowType 1) or fail, plus the source type and the refresh flag.
     */
    @Override
    public void onCardClick() {
        if (brandCard == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nm", adShowType == 1 ? "big" : "fail");
            jsonObject.put("tp", brandCard.getSourceType());
            jsonObject.put("refresh", isAdRefresh);

            EventReporter.logEvent("ac", jsonObject);

        } catch (JSONException e) {
            AppLog.error(TAG, e);
        }
    }

    /**
     * The strategy value is a delay in seconds: 30 reloads after 30000 ms. A value below 1, a
     * disabled helper or a destroyed activity schedules nothing, and the runnable checks
     * isDestroyed again when it runs.
     */
    private void scheduleAdRefresh() {
        // schedule ad refresh
        AdvertHelper helper = AdvertHelper.getInstance(getApplication());
        int strategy = helper.getAdStrategy();
        if (!isDestroyed && helper.isAdEnabled() && strategy >= 1) {
            mMainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (isDestroyed) {
                        return;
                    }
                    loadAd();
                }
            }, strategy * 1000L);
        }
    }
}
