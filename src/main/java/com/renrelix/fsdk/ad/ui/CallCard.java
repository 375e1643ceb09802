/*
 * Holds the per-call state that every card type shares and the header wiring they reuse.
 * Subclasses build their view in inflate, apply a background in setBackground and fill it in
 * bindData; bindData writes into views that inflate looked up, so inflate has to run first.
 * getRootView and getAdContainer then expose the result, and the ad container defaults to null.
 * Listeners stored through setActionListener and setCallback are read later by the click and
 * ad-load handlers.
 */
package com.renrelix.fsdk.ad.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.settings.AdStateStore;
import com.renrelix.fsdk.core.RenreLixSdk;

import java.lang.ref.WeakReference;

/**
 * 卡片基类，所有类型卡片的公共部分
 */
public abstract class CallCard {
    protected PhoneNumberInfo numberInfo;
    protected int adPosition;
    protected int cardType;
    protected boolean isSpam;
    protected long timestamp;
    protected long duration;
    protected boolean incoming;
    /**
     * A weak reference, so the card does not keep the SDK context alive; each use calls get() and
     * casts the result to Context.
     */
    protected WeakReference contextRef = new WeakReference<>(RenreLixSdk.getContext());

    protected CardCallback callback = null;
    protected CardActionListener actionListener;
    /**
     * Static, so it holds the number of the most recently constructed card across all instances;
     * CardLauncher logs it when a card is skipped.
     */
    public static String currentNumber;

    public CallCard() {
    }

    /**
     * 创建SDK UI实体
     */
    public CallCard(PhoneNumberInfo numberInfo, String act_srcType, int adPosition,
                    int cardType, boolean isSpam, long timestamp,
                    long duration, boolean incoming) {
        this.numberInfo = numberInfo;
        // Written through this, but it sets the static field shared by every card.
        this.currentNumber = numberInfo.number;
        this.adPosition = adPosition;
        this.cardType = cardType;
        this.isSpam = isSpam;
        this.timestamp = timestamp;
        this.duration = duration;
        this.incoming = incoming;
    }

    /**
     * 获取卡片视图实体
     */
    protected abstract View getRootView();

    /**
     * 获取存放广告的容器
     */
    protected LinearLayout getAdContainer() {
        // Cards without an ad slot return null; FullIdentifyCard and SpamIdentifyCard override
        // this, HalfAdCard does not.
        return null;
    }

    /**
     * 初始化布局
     */
    protected abstract void inflate();

    /**
     * 设置卡片背景
     */
    protected abstract void setBackground(int bgResId);

    /**
     * 绑定卡片数据
     */
    protected abstract void bindData();

    /**
     * 资源释放
     */
    protected void release(int code) {
        // No-op by default; HalfAdCard overrides it to destroy its ad and drop its listeners. The
        // code argument is not read here.
        return;
    }

    /**
     * 设置用户行为监听器
     */
    public void setActionListener(CardActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * 设置广告数据加载回调
     */
    public void setCallback(CardCallback callback) {
        this.callback = callback;
    }

    /**
     * 配置卡片头部
     */
    protected void bindHeader(View rootView, String timeString) {

        // Without a root view nothing is bound, so a call made before inflate leaves the header
        // untouched.
        if (rootView != null) {
            ((ImageView) rootView.findViewById(R.id.renrelix_btn_back))
                    .setOnClickListener(new BackClickListener(this));

            TextView label = (TextView) rootView.findViewById(R.id.renrelix_display_label);
            String appName = AdStateStore.getInstance().getAppLabel();
            // A missing or empty app label hides the label view instead of showing blank text.
            if (appName != null && !TextUtils.isEmpty(appName)) {
                label.setText(appName);
            } else {
                label.setVisibility(View.GONE);
            }

            if (null != label) {
                // Marquee scrolling only runs on a single-line view that is selected, which is why
                // the settings that follow are applied together.
                label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                label.setSingleLine(true);
                label.setSelected(true);
                label.setFocusable(true);
                label.setFocusableInTouchMode(true);
            }

            TextView info = (TextView) rootView.findViewById(R.id.renrelix_display_info);
            // Callers pass duration and status text; an empty string hides the info line.
            if (timeString != null && !TextUtils.isEmpty(timeString)) {
                info.setText(timeString);
            } else {
                info.setVisibility(View.GONE);
            }

            ((ImageView) rootView.findViewById(R.id.renrelix_btn_setting))
                    .setOnClickListener(new SettingClickListener(this));
        }
    }

}
