package com.wellevex.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.applock.AppResources;

/**
 * The title bar of the lock's screens, built into the screen's title_bar container: a back
 * button, the title, an action button and a menu button. Its setters chain.
 */
public class TitleBar {
    public interface BackListener {
        void onBack();
    }

    private final TextView backView;
    private final TextView titleView;
    private final ImageView actionView;
    private final ImageView menuView;
    /** The menu button, where the menu pops up. */
    public View menuAnchor;
    private BackListener backListener;

    private TitleBar(Activity activity, int id) {
        ViewGroup bar = (ViewGroup) activity.findViewById(id);
        bar.removeAllViews();
        backView = new TextView(activity);
        backView.setText(AppResources.StringRes.app_lock_title_back);
        backView.setGravity(Gravity.CENTER);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBack();
                }
            }
        });
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        actionView = new ImageView(activity);
        actionView.setVisibility(View.GONE);
        menuView = new ImageView(activity);
        menuView.setVisibility(View.GONE);
        menuAnchor = menuView;
        bar.addView(backView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(actionView);
        bar.addView(menuView);
    }

    public static TitleBar create(Activity activity, int id) {
        return new TitleBar(activity, id);
    }

    public static TitleBar attach(Activity activity, int id) {
        return create(activity, id);
    }

    public static TitleBar from(Activity activity, int id) {
        return create(activity, id);
    }

    public static TitleBar find(Activity activity, int id) {
        return create(activity, id);
    }

    public TitleBar setTitle(int resId) {
        titleView.setText(resId);
        return this;
    }

    public TitleBar setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public TitleBar setTitleText(int resId) {
        return setTitle(resId);
    }

    public TitleBar setBackListener(BackListener listener) {
        backListener = listener;
        return this;
    }

    public TitleBar setOnBackListener(BackListener listener) {
        return setBackListener(listener);
    }

    public TitleBar setBackEnabled(boolean enabled) {
        backView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleBar setBackVisible(boolean visible) {
        return setBackEnabled(visible);
    }

    /** Mode 0 shows no back button; any other shows it. */
    public TitleBar setLeftMode(int mode) {
        return setBackEnabled(mode != 0);
    }

    public TitleBar setMenuButton(int iconId, View.OnClickListener listener) {
        menuView.setImageResource(iconId);
        menuView.setOnClickListener(listener);
        menuView.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBar setMenu(int iconId, View.OnClickListener listener) {
        return setMenuButton(iconId, listener);
    }

    public TitleBar setMenuVisible(boolean visible) {
        menuView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleBar setRightVisible(boolean visible) {
        return setMenuVisible(visible);
    }

    public void hideMenuButton() {
        setMenuVisible(false);
    }

    public void hideMenu() {
        hideMenuButton();
    }

    public TitleBar setActionButton(int iconId, View.OnClickListener listener) {
        actionView.setImageResource(iconId);
        actionView.setOnClickListener(listener);
        actionView.setVisibility(View.VISIBLE);
        return this;
    }

    public void hideActionButton() {
        actionView.setVisibility(View.GONE);
    }

    public void showActionButton() {
        actionView.setVisibility(View.VISIBLE);
    }
}
