/*
 * Builds a call-info card that shows a caller's number, server text, optional call duration and
 * app label, plus four tap-to-report tags, a close button and a slot for an ad. inflate creates
 * the views from the tag layout using the inherited context reference. bindData then fills those
 * views from the inherited number info and registers this object as their click listener. The two
 * getters expose the root view and the ad container. onClick either dismisses the card through
 * AdUiManager or files one report per number, recording it in AdStateStore so that later taps only
 * show a toast.
 */
package com.renrelix.fsdk.ad.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrelix.fsdk.SdkResources;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.report.CallInfoReporter;
import com.renrelix.fsdk.callmonitor.settings.AdStateStore;
import com.renrelix.fsdk.callmonitor.settings.TimeFormatter;
import com.renrelix.fsdk.core.RenreLixSdk;

public class CallInfoTagView extends CallCard implements View.OnClickListener {
    private TextView scamTag;
    private TextView spamTag;
    private TextView transportTag;
    private TextView expressTag;
    private TextView numberText;
    private TextView timeText;

    private TextView serverText;
    private View contentView;
    private ImageView closeButton;
    private LinearLayout adContainer;
    Rect visibleRect = new Rect();
    /**
     * Inner frame that takes the background in setBackground, instead of the root view.
     */
    View contentFrame;

    public CallInfoTagView(PhoneNumberInfo numberInfo, String adPid, int adStyle, int position, boolean canReport, long duration, long pendingTime, boolean inCall) {
        super(numberInfo, adPid, adStyle, position, canReport, duration, pendingTime, inCall);
    }


    @Override
    protected View getRootView() {
        // Null until inflate has run with a live context.
        return contentView;
    }

    @Override
    protected LinearLayout getAdContainer() {
        // Null until inflate has run, like the root view.
        return adContainer;
    }

    @Override
    protected void inflate() {
        // Without a live context, no views are created and later binding does nothing useful.
        Context context = contextRef != null ? (Context) contextRef.get() : null;
        if (context != null) {
            contentView = View.inflate(context, SdkResources.layout.renrelix_tag_layout, null);

            spamTag = (TextView) contentView.findViewById(SdkResources.id.du_caller_tag_spam);
            transportTag = (TextView) contentView.findViewById(SdkResources.id.du_caller_tag_transport);
            scamTag = (TextView) contentView.findViewById(SdkResources.id.du_caller_tag_scam);
            expressTag = (TextView) contentView.findViewById(SdkResources.id.du_caller_tag_express);

            timeText = (TextView) contentView.findViewById(SdkResources.id.du_caller_call_info_time);
            numberText = (TextView) contentView.findViewById(SdkResources.id.du_caller_call_info_number);
            serverText = (TextView) contentView.findViewById(SdkResources.id.du_caller_call_info_server);
            closeButton = (ImageView) contentView.findViewById(SdkResources.id.du_caller_call_info_close);
            adContainer = (LinearLayout) contentView.findViewById(SdkResources.id.renrelix_ad_container);
            contentFrame = contentView.findViewById(SdkResources.id.content);
            contentView.setOnTouchListener(new TagTouchListener(this));
            TextView textView = (TextView) contentView.findViewById(SdkResources.id.app_name_tv);
            // The label row is shown only for a non-empty app label; a null or empty label hides
            // it with GONE so it takes no space.
            String appName = AdStateStore.getInstance().getAppLabel();
            if (!TextUtils.isEmpty(appName)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(appName);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void setBackground(int value) {
        // Only positive resource ids are applied, so 0 or a negative value keeps the layout's own
        // background.
        if (contentFrame != null && value > 0) {
            contentFrame.setBackgroundResource(value);
        }
    }

    @Override
    protected void bindData() {
        // Does nothing until inflate has produced contentView, so inflate must run first; a null
        // number info also skips all binding and leaves the tags without listeners.
        if (contextRef != null && contentView != null && numberInfo != null) {
            spamTag.setOnClickListener(this);
            transportTag.setOnClickListener(this);
            scamTag.setOnClickListener(this);
            expressTag.setOnClickListener(this);
            // A zero or negative duration hides the time row instead of showing a formatted zero;
            // for example, a duration of 0 leaves timeText GONE.
            if (duration > 0) {
                timeText.setText(TimeFormatter.format(duration));
            } else {
                timeText.setVisibility(View.GONE);
            }
            numberText.setText(numberInfo.number);
            serverText.setText(numberInfo.server);
            closeButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The close button is checked before the reported flag, so dismissing still works after
        // the number has been reported.
        if (v == closeButton) {
            AdUiManager.getInstance().dismiss();
        } else {
            AdStateStore pref = AdStateStore.getInstance();
            // The boolean pref keyed by the number string is shared with FullTagView. Once either
            // card sets it, any tag tap shows only the already-reported toast and sends nothing.
            if (pref.getBooleanPref(this.numberInfo.number, false)) {
                // The duration argument 1 is Toast.LENGTH_LONG.
                Toast.makeText(RenreLixSdk.getContext(), SdkResources.string.du_caller_report_second, 1).show();
            } else if (v == this.scamTag) {
                Toast.makeText(RenreLixSdk.getContext(), SdkResources.string.du_caller_thanks, 1).show();
                // The flag is written before the report is sent, so a second tap is blocked even
                // if reporting throws.
                pref.putBooleanPref(this.numberInfo.number, true);
                CallInfoReporter.report(this.numberInfo.number, this.numberInfo.location, "Scam", 13);
                // Only Scam and Spam also store a spam label for the number; the Transportation
                // and Express branches only report.
                pref.putSpamLabel(this.numberInfo.number, "Scam");
            } else if (v == this.spamTag) {
                Toast.makeText(RenreLixSdk.getContext(), SdkResources.string.du_caller_thanks, 1).show();
                pref.putBooleanPref(this.numberInfo.number, true);
                CallInfoReporter.report(this.numberInfo.number, this.numberInfo.location, "Spam", 14);
                pref.putSpamLabel(this.numberInfo.number, "Spam");
            } else if (v == this.transportTag) {
                Toast.makeText(RenreLixSdk.getContext(), SdkResources.string.du_caller_thanks, 1).show();
                pref.putBooleanPref(this.numberInfo.number, true);
                CallInfoReporter.report(this.numberInfo.number, this.numberInfo.location, "Transportation", 5);
            } else if (v == this.expressTag) {
                Toast.makeText(RenreLixSdk.getContext(), SdkResources.string.du_caller_thanks, 1).show();
                pref.putBooleanPref(this.numberInfo.number, true);
                CallInfoReporter.report(this.numberInfo.number, this.numberInfo.location, "Express", 4);
            }
        }
    }
}
