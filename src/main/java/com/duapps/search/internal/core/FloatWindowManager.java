package com.duapps.search.internal.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.duapps.search.SearchResources;
import com.duapps.search.ui.SearchWindow;

/**
 * The float search button: an overlay shown while the float search is switched on, which opens
 * the search window when tapped.
 */
public class FloatWindowManager {
    private static FloatWindowManager instance;
    private static boolean sShowing;
    private final Context mAppContext;
    private final WindowManager mWindowManager;
    private View floatView;

    private FloatWindowManager(Context context) {
        mAppContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowManager(context);
        }
        return instance;
    }

    public static boolean isShowing() {
        return sShowing;
    }

    /**
     * Shows the button when the float search is on and removes it when it is off.
     */
    public void refresh() {
        if (FloatSettingsPrefs.isFloatWindowEnabled(mAppContext)) {
            show(null);
        } else {
            dismiss();
        }
    }

    /**
     * @param args handed to the search window that the button opens; may be null
     */
    public void show(final Bundle args) {
        if (sShowing || !FloatSettingsPrefs.isFloatWindowEnabled(mAppContext)) {
            return;
        }
        ImageView button = new ImageView(mAppContext);
        button.setImageResource(android.R.drawable.ic_menu_search);
        button.setBackgroundResource(SearchResources.Drawable2.search_engines_popup_drawable);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new SearchWindow(mAppContext, args);
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.type = LayoutParams.TYPE_PHONE;
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.format = PixelFormat.TRANSLUCENT;
        mWindowManager.addView(button, params);
        floatView = button;
        sShowing = true;
    }

    private void dismiss() {
        if (sShowing && floatView != null) {
            mWindowManager.removeView(floatView);
            floatView = null;
        }
        sShowing = false;
    }
}
