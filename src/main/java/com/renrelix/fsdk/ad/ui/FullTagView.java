/*
 * Builds the full-size variant of the reporting card: number, server text, a header filled through
 * the inherited bindHeader with the formatted duration, four report tags and an ad container.
 * inflate creates the views from the full tag layout. bindData fills them and registers this
 * object on each tag. onClick applies the same once-per-number reporting as CallInfoTagView and
 * writes the same AdStateStore keys, so a report made from either card blocks the other.
 */
package com.renrelix.fsdk.ad.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrelix.fsdk.SdkResources;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.report.CallInfoReporter;
import com.renrelix.fsdk.callmonitor.settings.AdStateStore;
import com.renrelix.fsdk.callmonitor.settings.TimeFormatter;
import com.renrelix.fsdk.core.RenreLixSdk;

public class FullTagView extends CallCard implements View.OnClickListener {
    private TextView expressTag;
    private LinearLayout adContainer;
    private TextView scamTag;
    private TextView serverText;
    private View contentView;
    private TextView numberText;
    private TextView spamTag;
    private TextView transportTag;

    public FullTagView(PhoneNumberInfo numberInfo, String adPid, int adStyle, int position, boolean canReport, long duration, long pendingTime, boolean inCall) {
        super(numberInfo, adPid, adStyle, position, canReport, duration, pendingTime, inCall);
    }

    @Override
    protected View getRootView() {
        // Null until inflate has run.
        return contentView;
    }

    @Override
    protected LinearLayout getAdContainer() {
        // Null until inflate has run, like the root view.
        return adContainer;
    }

    @Override
    protected void inflate() {
        if (contextRef != null) {
            Context context = (Context) contextRef.get();
            contentView = View.inflate(context, SdkResources.layout.renrelix_tag_full_layout, null);

            numberText = (TextView) contentView.findViewById(SdkResources.id.renrelix_number);
            serverText = (TextView) contentView.findViewById(SdkResources.id.renrelix_server);
            spamTag = (TextView) contentView.findViewById(SdkResources.id.renrelix_tag_spam);
            transportTag = (TextView) contentView.findViewById(SdkResources.id.renrelix_tag_transport);
            scamTag = (TextView) contentView.findViewById(SdkResources.id.renrelix_tag_scam);
            expressTag = (TextView) contentView.findViewById(SdkResources.id.renrelix_tag_express);
            adContainer = (LinearLayout) contentView.findViewById(SdkResources.id.renrelix_ad_container);
        }
    }

    @Override
    protected void setBackground(int resId) {
        // Any id is applied to the root view, including 0, which setBackgroundResource treats as
        // removing the background.
        if (contentView != null) {
            contentView.setBackgroundResource(resId);
        }
    }

    @Override
    protected void bindData() {
        // Relies on inflate having set contentView and the tag views; only the context reference
        // and number info are checked here.
        if (contextRef != null && numberInfo != null) {
            // The duration is formatted even when it is zero, whereas CallInfoTagView hides its
            // time row in that case.
            bindHeader(contentView, TimeFormatter.format(duration));

            numberText.setText(numberInfo.number);
            serverText.setText(numberInfo.server);
            spamTag.setOnClickListener(this);
            transportTag.setOnClickListener(this);
            scamTag.setOnClickListener(this);
            expressTag.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        AdStateStore store = AdStateStore.getInstance();
        // There is no close button, so every tap goes through this per-number check. A true flag,
        // set by either card class, shows the already-reported toast instead of reporting.
        if (store.getBooleanPref(numberInfo.number, false)) {
            Toast.makeText(RenreLixSdk.getContext(), SdkResources.string.du_caller_report_second, 1).show();
        } else if (v == scamTag) {
            Toast.makeText(RenreLixSdk.getContext(), SdkResources.string.du_caller_thanks, 1).show();
            // Marked before reporting, so repeated taps send at most one report per number.
            store.putBooleanPref(numberInfo.number, true);
            CallInfoReporter.report(numberInfo.number, numberInfo.location, "Scam", 13);
            // Scam and Spam also store a spam label; the other two tags only report.
            store.putSpamLabel(numberInfo.number, "Scam");
        } else if (v == spamTag) {
            Toast.makeText(RenreLixSdk.getContext(), SdkResources.string.du_caller_thanks, 1).show();
            store.putBooleanPref(numberInfo.number, true);
            CallInfoReporter.report(numberInfo.number, numberInfo.location, "Spam", 14);
            store.putSpamLabel(numberInfo.number, "Spam");
        } else if (v == transportTag) {
            Toast.makeText(RenreLixSdk.getContext(), SdkResources.string.du_caller_thanks, 1).show();
            store.putBooleanPref(numberInfo.number, true);
            CallInfoReporter.report(numberInfo.number, numberInfo.location, "Transportation", 5);
        } else if (v == expressTag) {
            Toast.makeText(RenreLixSdk.getContext(), SdkResources.string.du_caller_thanks, 1).show();
            store.putBooleanPref(numberInfo.number, true);
            CallInfoReporter.report(numberInfo.number, numberInfo.location, "Express", 4);
        }
    }
}
