/*
 * Shows a full-screen card for a finished call and picks one of two layouts by the spam flag. For
 * a spam number it shows the number with its server label, the location, and the
 * du_caller_call_miss string after the duration. Otherwise it shows the number with spam and
 * not-spam buttons, whose clicks record the user's verdict once per number in AdStateStore. Both
 * layouts supply the ad container that getAdContainer returns.
 */
package com.renrelix.fsdk.ad.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.report.SpamReporter;
import com.renrelix.fsdk.callmonitor.settings.AdStateStore;
import com.renrelix.fsdk.callmonitor.settings.CallStateIcons;
import com.renrelix.fsdk.callmonitor.settings.TimeFormatter;
import com.renrelix.fsdk.core.RenreLixSdk;

public class FullIdentifyCard extends CallCard implements View.OnClickListener {
    /**
     * These are resolved in inflate, and which ones are non-null depends on isSpam: the location
     * view exists only for spam layouts, and the two buttons only for the other layout.
     */
    private View rootView;
    private LinearLayout adContainer;
    private TextView tagView;
    private TextView numberView;
    private TextView locationView;
    private Button spamButton;
    private Button notSpamButton;

    public FullIdentifyCard(PhoneNumberInfo callingNumberInfo, String act_srcType, int adPosition, int cardType,
                            boolean isSpam, long timestamp, long duration, boolean incoming) {
        super(callingNumberInfo, act_srcType, adPosition, cardType, isSpam, timestamp, duration, incoming);
    }

    @Override
    protected View getRootView() {
        return rootView;
    }

    @Override
    protected LinearLayout getAdContainer() {
        return adContainer;
    }


    @Override
    protected void inflate() {
        if (contextRef != null) {
            // Layout choice follows isSpam, and each branch looks up only the views its own layout
            // has.
            if (isSpam) {
                rootView = View.inflate((Context) contextRef.get(),
                        R.layout.renrelix_identify_full_layout, null);

                tagView = (TextView) rootView.findViewById(R.id.renrelix_tag);
                numberView = (TextView) rootView.findViewById(R.id.renrelix_numb_server);
                locationView = (TextView) rootView.findViewById(R.id.renrelix_loc);
                adContainer = (LinearLayout) rootView.findViewById(R.id.renrelix_ad_container);
            } else {
                rootView = View.inflate((Context) contextRef.get(),
                        R.layout.renrelix_identify_received_full_layout, null);
                numberView = (TextView) rootView.findViewById(R.id.renrelix_number);
                spamButton = (Button) rootView.findViewById(R.id.renrelix_btn_spam);
                notSpamButton = (Button) rootView.findViewById(R.id.renrelix_btn_notspam);
                adContainer = (LinearLayout) rootView.findViewById(R.id.renrelix_ad_container);
            }

            // Both layouts must contain call_state_iv; the icon reflects spam status and call
            // direction.
            ImageView callIndicatorImageView = (ImageView) rootView.findViewById(R.id.call_state_iv);

            CallStateIcons.setStateIcon(callIndicatorImageView, isSpam, incoming);
        }
    }

    @Override
    protected void setBackground(int bgResId) {
        if (rootView != null) {
            rootView.setBackgroundResource(bgResId);
        }
    }

    @Override
    protected void bindData() {
        if (contextRef != null && numberInfo != null) {
            StringBuilder sb = new StringBuilder();
            // The duration comes first only when it is positive; for a spam call with zero
            // duration the text starts with two spaces followed by the du_caller_call_miss string.
            if (duration > 0) {
                sb.append(TimeFormatter.format(duration));
            }
            if (isSpam) {
                sb.append("  ");
                sb.append(((Context) contextRef.get())
                        .getString(R.string.du_caller_call_miss));

                // For example, number 5550100 with server label Spam becomes "5550100  Spam".
                StringBuilder name = new StringBuilder(numberInfo.number);
                name.append("  ");
                name.append(numberInfo.serverLabel);
                numberView.setText(name.toString());
                locationView.setText(numberInfo.location);
            } else {
                // Non-spam calls pass only the duration text to the header, so a zero duration
                // hides the info line.
                numberView.setText(numberInfo.number);
                notSpamButton.setOnClickListener(this);
                spamButton.setOnClickListener(this);
            }

            // bindHeader also wires the back and settings buttons, so it must run after inflate
            // has set rootView.
            bindHeader(rootView, sb.toString());
        }
    }

    @Override
    public void onClick(View v) {
        AdStateStore store = AdStateStore.getInstance();
        // The per-number flag set below makes reporting one-shot: once either button has been used
        // for a number, later clicks only show du_caller_report_second, even on a new card.
        if (store.getBooleanPref(numberInfo.number, false)) {
            Toast.makeText(RenreLixSdk.getContext(), R.string.du_caller_report_second, Toast.LENGTH_LONG).show();
            return;
        }

        if (v == spamButton) {
            Toast.makeText((Context) contextRef.get(), R.string.du_caller_thanks, Toast.LENGTH_LONG).show();
            // Only the spam verdict is sent to SpamReporter and stored as a label; the not-spam
            // verdict just sets the flag.
            SpamReporter.report(numberInfo.number, numberInfo.name, "Spam", 14);
            store.putBooleanPref(numberInfo.number, true);
            store.putSpamLabel(numberInfo.number, "Spam");
        } else if (v == notSpamButton) {
            Toast.makeText((Context) contextRef.get(), R.string.du_caller_thanks, Toast.LENGTH_LONG).show();
            store.putBooleanPref(numberInfo.number, true);
        }
    }
}
