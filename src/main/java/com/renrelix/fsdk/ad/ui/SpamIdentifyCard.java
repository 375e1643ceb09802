/*
 * Shows a call card in a spam or a non-spam variant, chosen by isSpam. inflate loads the matching
 * layout and caches its views, then sets the call-state icon, a content background, the app label
 * and an outside-touch handler. bindData fills in the number and, for spam, the duration, location
 * and server label, and attaches click handling. onClick closes the card through AdUiManager for
 * the close and more buttons; any other button records a one-time verdict per number in
 * AdStateStore. Unlike FullIdentifyCard, this card never calls bindHeader.
 */
package com.renrelix.fsdk.ad.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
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

public class SpamIdentifyCard extends CallCard implements View.OnClickListener {
    private View rootView;
    private LinearLayout adContainer;
    private LinearLayout locationContainer;
    private TextView infoView;
    private TextView numberView;
    private TextView timeView;
    private TextView locationView;
    private TextView serverView;
    private Button notSpamButton;
    private Button spamButton;
    private ImageView closeButton;
    private ImageView moreButton;
    /**
     * Package-visible so OutsideTouchListener can measure it; visibleRect is reused for every
     * touch instead of being allocated each time.
     */
    View contentView;
    Rect visibleRect = new Rect();

    public SpamIdentifyCard(PhoneNumberInfo callingNumberInfo, String act_srcType, int adPosition, int cardType,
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
        // Each branch resolves only the views its layout has: the spam layout gets time, location,
        // server and more, and the other gets the two verdict buttons and close.
        if (contextRef != null) {
            if (isSpam) {
                rootView = View.inflate((Context) contextRef.get(),
                        R.layout.renrelix_identify_layout, null);
                infoView = (TextView) rootView.findViewById(R.id.du_caller_spam_info);
                numberView = (TextView) rootView.findViewById(R.id.du_caller_spam_number);
                timeView = (TextView) rootView.findViewById(R.id.du_caller_spam_time);
                locationView = (TextView) rootView.findViewById(R.id.du_caller_spam_loc);
                serverView = (TextView) rootView.findViewById(R.id.du_caller_spam_server);
                locationContainer = (LinearLayout) rootView.findViewById(R.id.du_caller_call_spam_loc_ll);
                moreButton = (ImageView) rootView.findViewById(R.id.more_iv);
                contentView = rootView.findViewById(R.id.content);
            } else {

                rootView = View.inflate((Context) contextRef.get(),
                        R.layout.renrelix_identify_received_layout, null);
                infoView = (TextView) rootView.findViewById(R.id.du_caller_spam_info);
                numberView = (TextView) rootView.findViewById(R.id.du_caller_spam_number);
                spamButton = (Button) rootView.findViewById(R.id.du_caller_btn_spam);
                notSpamButton = (Button) rootView.findViewById(R.id.du_caller_btn_notspam);
                closeButton = (ImageView) rootView.findViewById(R.id.du_caller_call_info_close);
                contentView = rootView.findViewById(R.id.content);
            }
            // Both layouts must contain renrelix_ad_container, because it is looked up after
            // either branch.
            adContainer = (LinearLayout) rootView.findViewById(R.id.renrelix_ad_container);

            ImageView callIndicatorImageView = (ImageView) rootView.findViewById(R.id.call_state_iv);

            CallStateIcons.setStateIcon(callIndicatorImageView, isSpam, incoming);

            // These bg2 drawables are replaced by the versions without the 2 suffix if
            // setBackground is called later.
            if (isSpam) {
                contentView.setBackgroundResource(R.drawable.renrelix_spam_ad_bg2);
            } else {
                contentView.setBackgroundResource(R.drawable.du_caller_blue_header_bg2);
            }

            // Every touch on the root goes through OutsideTouchListener, which acts only on
            // touches outside contentView.
            rootView.setOnTouchListener(new OutsideTouchListener(this));

            TextView appNameTv = (TextView) rootView.findViewById(R.id.app_name_tv);

            String appName = AdStateStore.getInstance()
                    .getAppLabel();

            // TextUtils.isEmpty treats null as empty, so a missing label also hides the view.
            if (!TextUtils.isEmpty(appName)) {
                appNameTv.setVisibility(View.VISIBLE);
                appNameTv.setText(appName);
            } else {
                appNameTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setBackground(int bgResId) {
        // The background follows isSpam only and bgResId is not used, so a caller cannot choose
        // this card's background.
        if (contentView != null) {
            if (isSpam) {
                contentView.setBackgroundResource(R.drawable.renrelix_spam_ad_bg);
            } else {
                contentView.setBackgroundResource(R.drawable.du_caller_blue_header_bg);
            }
        }
    }

    @Override
    protected void bindData() {
        if (contextRef != null && numberInfo != null) {
            if (isSpam) {
                infoView.setText(R.string.du_caller_call_spam);
                numberView.setText(numberInfo.number);
                // A zero or negative duration hides the time view; a call lasting 0 shows only the
                // number, location and server label.
                if (duration > 0) {
                    timeView.setText(TimeFormatter.format(duration));
                } else {
                    timeView.setVisibility(View.GONE);
                }
                locationView.setText(numberInfo.location);
                serverView.setText(numberInfo.serverLabel);

                // Spam cards wire only the more button, which onClick treats the same as close.
                moreButton.setOnClickListener(this);
            } else {
                numberView.setText(numberInfo.number);
                spamButton.setOnClickListener(this);
                notSpamButton.setOnClickListener(this);
                closeButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Close and more never look at the report flag, so they still work after the number has
        // been reported.
        if (v == closeButton || v == moreButton) {
            AdUiManager.getInstance().closeCard();
        } else {
            AdStateStore store = AdStateStore.getInstance();
            // This is the same per-number flag that FullIdentifyCard uses, so a verdict given on
            // either card blocks reporting on the other.
            if (store.getBooleanPref(numberInfo.number, false)) {
                Toast.makeText(RenreLixSdk.getContext(), R.string.du_caller_report_second, Toast.LENGTH_LONG).show();
                return;
            }

            if (v == spamButton) {
                Toast.makeText((Context) contextRef.get(), R.string.du_caller_thanks, Toast.LENGTH_LONG).show();
                // Only the spam verdict is sent to SpamReporter and stores the Spam label; the
                // not-spam verdict only sets the flag.
                SpamReporter.report(numberInfo.number, numberInfo.name, "Spam", 14);
                store.putBooleanPref(numberInfo.number, true);
                store.putSpamLabel(numberInfo.number, "Spam");
            } else if (v == notSpamButton) {
                Toast.makeText((Context) contextRef.get(), R.string.du_caller_thanks, Toast.LENGTH_LONG).show();
                store.putBooleanPref(numberInfo.number, true);
            }
        }
    }


}
