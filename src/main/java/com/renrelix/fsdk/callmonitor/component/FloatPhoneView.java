package com.renrelix.fsdk.callmonitor.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * The small window over the call screen while a call rings or is dialed: the number, and what is
 * known of it. Shown and dismissed on the main thread.
 */
public class FloatPhoneView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView view;

    public void show(CallMessage message) {
        show(message, null);
    }

    /** info may be null while nothing is known of the number yet. */
    public void show(final CallMessage message, final PhoneNumberInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = RenreLixSdk.getContext();
                if (context == null || (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context))) {
                    return;
                }
                dismiss(false);
                StringBuilder text = new StringBuilder(message.rawPhoneNumber == null ? "" : message.rawPhoneNumber);
                if (info != null && info.location != null) {
                    text.append("  ").append(info.location);
                }
                view = new TextView(context);
                view.setText(text);
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(0xCC1E4C8C);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                lp.gravity = Gravity.TOP;
                windowManager(context).addView(view, lp);
            }
        });
    }

    public boolean isShowing() {
        return view != null;
    }

    /** Removes the window; animate is kept for the callers, the window goes at once. */
    public void dismiss(boolean animate) {
        if (view != null) {
            windowManager(view.getContext()).removeView(view);
            view = null;
        }
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
