/*
 * Shows a full-screen overlay with one row that switches the float search window preference on or
 * off. The constructor builds the views and registers a close receiver; show() then attaches the
 * overlay to the window manager. The close button, a back press, or a home or recent-apps
 * broadcast all call destroy(), which detaches the overlay and unregisters the receiver. A static
 * flag shared by all instances keeps a second overlay from being added while one is on screen.
 */
package com.duapps.search.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duapps.search.SearchResources;
import com.duapps.search.internal.core.FloatSettingsPrefs;

public class FloatSettingWindow{
    /**
     * Wrapper that intercepts the back key; destroy() sets it to null, which makes a later show()
     * rebuild every view.
     */
    private FrameLayout rootView;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager mWindowManager;
    private ImageView toggleIcon;
    private View settingView;
    private Context mAppContext;
    private BroadcastReceiver closeReceiver;
    private ImageView closeButton;
    private LinearLayout settingContainer;
    /**
     * Time of the last back press that closed the window, used for the 500 ms debounce.
     */
    private long lastBackTime;
    /**
     * Static, so show() on any instance adds nothing while another instance's overlay is still on
     * screen.
     */
    private static boolean sShowing = false;
    /**
     * Static resource id; while it is 0 the setting bar keeps the background from its layout.
     */
    private static int settingBarBackground;

    /**
     * 构造函数 初始化所有view和配置
     *
     * @param context：上下文
     */
    public FloatSettingWindow(Context context) {
        mAppContext = context.getApplicationContext();
        initViews();
    }

    private void initViews() {
        // Each initViews() call registers a new receiver and overwrites closeReceiver, so a
        // rebuild in show() registers again after destroy() has unregistered the old one.
        registerCloseReceiver();
        mWindowManager = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // TYPE_PHONE puts the overlay above other apps, and FLAG_NOT_TOUCH_MODAL passes touches
        // outside the window to the windows behind it.
        layoutParams.type = LayoutParams.TYPE_PHONE;
        layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // FLAG_HARDWARE_ACCELERATED is only set on API 11 and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            layoutParams.flags |= LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        LayoutInflater inflate = LayoutInflater.from(mAppContext);
        settingView = inflate.inflate(SearchResources.Layout.float_search_window_setting_view, null);
        toggleIcon = (ImageView) settingView.findViewById(SearchResources.Id.is_open);
        settingContainer = (LinearLayout) settingView.findViewById(SearchResources.Id.float_search_container);
        if (settingBarBackground != 0) {
            settingView.findViewById(SearchResources.Id.search_settting_bar_container).setBackgroundResource(settingBarBackground);
        }
        // The icon shows the preference as it is when the views are built.
        if (FloatSettingsPrefs.isFloatWindowEnabled(mAppContext)) {
            toggleIcon.setImageResource(SearchResources.Drawable2.setting_open);
        } else {
            toggleIcon.setImageResource(SearchResources.Drawable2.setting_close);
        }
        settingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each click flips the stored preference and the icon together. When the window is
                // switched off and the setting entry is not marked as shown, the whole toggle row
                // is hidden.
                if (!FloatSettingsPrefs.isFloatWindowEnabled(mAppContext)) {
                    toggleIcon.setImageResource(SearchResources.Drawable2.setting_open);
                    FloatSettingsPrefs.setFloatWindowEnabled(mAppContext, true);
                } else {
                    toggleIcon.setImageResource(SearchResources.Drawable2.setting_close);
                    FloatSettingsPrefs.setFloatWindowEnabled(mAppContext, false);
                    if (!FloatSettingsPrefs.isSettingEntryShown(mAppContext)) {
                        settingContainer.setVisibility(View.GONE);
                    }
                }
            }
        });
        closeButton = (ImageView) settingView.findViewById(SearchResources.Id.title_left_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });

        rootView = new FrameLayout(mAppContext) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Down and up events both arrive here. For example, a down at t=1000 ms closes the
                // window and stores 1000; the matching up at t=1080 is under 500 ms later and is
                // only passed on.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastBackTime < 500) {
                        return super.dispatchKeyEvent(event);
                    }
                    lastBackTime = currentTimeMillis;
                    destroy();
                }
                return super.dispatchKeyEvent(event);
            }
        };
        rootView.addView(settingView);
    }

    /**
     * Rebuilds the views when any piece is null, as after destroy(). Setting SearchWindow's ignore
     * flag makes that window pass on its next back event unhandled.
     */
    public void show() {
        if (layoutParams == null || settingView == null || mWindowManager == null
                || rootView == null) {
            initViews();
        }
        if (!sShowing) {
            sShowing = true;
            SearchWindow.setIgnoreBackKey(true);
            mWindowManager.addView(rootView, layoutParams);
        }
    }


    /**
     * 销毁自己，同时删除观察者
     */
    protected void destroy() {
        // The static flag is cleared first. The view is removed only while attached, and both
        // fields are nulled, so a repeated call does no more than clear the flag.
        sShowing = false;
        if (mWindowManager != null && rootView != null) {
            if (rootView.getParent() != null) {
                mWindowManager.removeView(rootView);
            }
            rootView = null;
        }
        if (closeReceiver != null) {
            mAppContext.unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    /***
     * 注册home广播的接收者
     */
    private void registerCloseReceiver() {
        IntentFilter closeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only the "homekey" and "recentapps" reasons close the overlay, and only while it
                // is showing; other reasons are ignored.
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null
                            && (reason.equals("homekey") || reason.equals("recentapps"))) {
                        if (sShowing) {
                            destroy();
                        }
                    }
                }
            }
        };
        mAppContext.registerReceiver(closeReceiver, closeFilter);
    }
}
