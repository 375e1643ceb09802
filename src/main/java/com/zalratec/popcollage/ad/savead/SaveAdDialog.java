/*
 * Modal dialog shown while a picture is saved. It runs a timed 0–100% progress animation and, when
 * the controller allows it and a cached ad exists, shows an ad card. When the animation ends, a
 * dialog with no ad dismisses itself. A dialog with an ad becomes cancelable and shows the
 * completion text and a close button. The close button and the back key log the entrance value and
 * then dismiss. Show and click events for the ad go out as "pip_sa" with the ad's channel.
 */
package com.zalratec.popcollage.ad.savead;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.entity.cache.d;
import com.duapps.resultcard.adbase.b_2;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.resultpage.ad.BaseCardView;
import com.zalratec.popcollage.utils.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog which pops when saving picture
 */
public class SaveAdDialog extends Dialog implements DialogInterface.OnKeyListener, View.OnClickListener {
    private Activity mActivity;
    //progress animation of picture saving
    private ValueAnimator progressAnimator;
    private TextView percentText;
    private ProgressBar mProgressBar;
    private RelativeLayout loadingLayout;
    private TextView completeText;
    private ImageView closeButton;
    private LinearLayout cardContainer;
    //the entrance of opening dialog
    private int mFrom;
    //whether having ad
    private boolean hasAd;

    public SaveAdDialog(Context context, int from) {
        super(context, R.style.aq);
        // The context must be an Activity, or this cast throws ClassCastException. mActivity is
        // later checked so that no view work happens once the activity is finishing.
        mActivity = (Activity) context;
        mFrom = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gd);
        // initViewRefs starts the animation, and loadAdCard then sets hasAd on the same thread,
        // before the 1500 ms animation can end.
        initViewRefs();
        loadAdCard();
        // Touches and cancel requests cannot close the dialog while progress runs, but onKey still
        // dismisses it on the back key.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnKeyListener(this);
    }

    /**
     * Load ad if can
     */
    private void loadAdCard() {
        // canShowSaveAd(true) logs the failure cause. hasAd stays false, so the dialog dismisses
        // itself when the animation ends.
        if (!SaveAdController.getInstance().canShowSaveAd(true)) {
            return;
        }
        SaveAdManager adManager = SaveAdManager.getInstance();
        // Only an ad already in the cache is used, and no load starts here. A null cache is logged
        // as cause 3.
        final d cacheAd = adManager.getNativeAd().getCacheAd();
        if (cacheAd != null) {
            BaseCardView cardView = adManager.createCardView(cacheAd);
            if (cardView != null) {
                cardContainer.addView(cardView);
                findViewById(R.id.yo).setVisibility(View.VISIBLE);
                cardView.reportShow();
                hasAd = true;
                // The show is logged with click false, meaning key "pip_sas".
                reportClick("pip_sa", false, cacheAd.getSourceType());
                cardView.setDXClickListener(new b_2() {
                    @Override
                    public void lS() {
                        reportClick("pip_sa", true, cacheAd.getSourceType());
                    }
                });
            }
        } else {
            SaveAdController.reportLoadFailure(3);
        }
    }

    /**
     * Report show or click event of ad
     *
     * @param event The event.
     * @param click - true : ad clicked
     *              - false: ad shown
     * @param channel Channel of ad
     */
    private void reportClick(String event, boolean click, String channel) {
        // A click logs "pip_sac" and a show logs "pip_sas", each with the ad channel as its value.
        String key = click ? "pip_sac" : "pip_sas";
        try {
            JSONObject params = new JSONObject();
            params.put(key, channel);
            Analytics.logEvent(event, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Init inner views
     */
    private void initViewRefs() {
        cardContainer = (LinearLayout) findViewById(R.id.c_);
        mProgressBar = (ProgressBar) findViewById(R.id.cf);
        loadingLayout = (RelativeLayout) findViewById(R.id.cc);
        percentText = (TextView) findViewById(R.id.ce);
        completeText = (TextView) findViewById(R.id.yn);
        closeButton = (ImageView) findViewById(R.id.c9);
        closeButton.setOnClickListener(this);

        startProgressAnimation();
    }

    /**
     * Start animator of progress bar
     */
    private void startProgressAnimation() {
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setInterpolator(new LinearInterpolator());
        // The progress is linear over 1500 ms, so at 750 ms it reads 50 and the text shows "50%".
        progressAnimator.setDuration(1500);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) progressAnimator.getAnimatedValue();
                percentText.setText(progress + "%");
                mProgressBar.setProgress(progress);
            }
        });

        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Skips all view changes if the owning activity is gone or finishing.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }

                // If close or back already dismissed the dialog, the end of the animation changes
                // nothing.
                if (isShowing()) {
                    // With no ad, the dialog is dismissed here. With an ad, it becomes cancelable,
                    // the loading area hides, and the completion text and close button appear.
                    if (!hasAd) {
                        dismiss();
                    } else {
                        setCancelable(true);
                    }
                    completeText.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        });

        progressAnimator.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled. It dismisses the dialog and then logs the close with
        // the entrance value.
        if (v.getId() == R.id.c9) {
            dismiss();
            SaveAdController.reportCloseClick(mFrom);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed only while the dialog is showing, and it works even though the dialog
        // was set not cancelable. Other keys return false to fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            SaveAdController.reportBackClick(mFrom);
            dismiss();
            return true;
        }
        return false;
    }
}
