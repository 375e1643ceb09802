/*
 * Runs a full-screen memory clean. On creation a background task kills the processes CleanManager
 * lists and totals the memory freed, while a chained animation sweeps the first four processes'
 * icons away. When that animation ends uncancelled, it shows a toast with the freed amount, tries
 * to show an ad card and lets ResultUtils fill the ad layout. Back presses, the home or recents
 * key and a custom finish broadcast all lead to destroy(). destroy() cancels the animation,
 * releases both receivers and finishes.
 */
package com.daldato.outergame.view;

import android.app.Activity;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.outergame.R;
import com.daldato.outergame.ad.ADController;
import com.daldato.outergame.ad.AdCardListener;
import com.daldato.outergame.ad.AdCardProvider;
import com.daldato.outergame.ad.BaseCardView;
import com.daldato.outergame.ad.InterstitialCardView;
import com.daldato.outergame.anim.AnimationListenerAdapter;
import com.daldato.outergame.clean.CleanManager;
import com.daldato.outergame.clean.ProcessItem;
import com.daldato.outergame.config.StateStore;
import com.daldato.outergame.config.TimestampStore;
import com.daldato.outergame.stats.Analytics;
import com.daldato.outergame.stats.ReportState;
import com.daldato.outergame.utils.DeviceUtils2;
import com.daldato.outergame.utils.Logger;
import com.daldato.outergame.utils.SettingsManager;
import com.daldato.outergame.utils.TaskRunner;
import com.daldato.outergame.result.ResultUtils;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

/**
 * Implements AdCardListener so that ad cards added by showAdCard report their clicks through
 * onAdClick.
 */
public class CleanActivity extends Activity implements AdCardListener {
    private static final String TAG = "CleanActivity";

    private FrameLayout mContainer;

    private RelativeLayout adLayout;
    private LinearLayout cleanView;

    /**
     * Set just before animatorSet is cancelled. Cancelling still delivers end callbacks, so the
     * completion listener checks this flag to skip the toast and the ad.
     */
    private boolean animationCancelled;
    private CleanerSettingView settingView;
    private WindowManager.LayoutParams layoutParams;

    private View brushesView;
    private ImageView animIconLeft;
    private ImageView animIconRight;
    private ImageView animIconTop;
    private ImageView animIconBottom;

    private TextView cleanHint;
    private View completedIcon;
    private View cleanArea;

    private AnimatorSet animatorSet;

    /**
     * toastShown becomes true only when the finish animation ends uncancelled. Until then, exits
     * are reported as early exits and back may show one interstitial.
     */
    private boolean toastShown;
    private boolean cardShown;
    private boolean adPending;

    private CommonDialog dialog;
    private boolean dialogShowing;

    private BaseCardView adCardView;
    /**
     * Guards the home-key receiver. It is true from initView until destroy or onDestroy, so
     * broadcasts that arrive after teardown are ignored.
     */
    private boolean mIsWindowShow = false;
    private BroadcastReceiver mHomeKeyDownReceiver;
    /**
     * Time of the last accepted back press, used for the 50 ms debounce in onBackPressed.
     */
    private long mLastTime;

    /**
     * Written by the background clean task and read on the UI thread for the toast, hence
     * volatile. It stays 0 until that task finishes.
     */
    private volatile int freedMemory;
    private boolean settingShowing;
    private boolean backAdShown;
    private FinishReceiver finishReceiver;

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the caller is a non-activity context, which cannot
     * start an activity without it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CleanActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Logger.DEBUG) {
            Logger.d(TAG, "onCreate");
        }

        // TaskDescription needs API 21. It is set with a null label and the platform default app
        // icon before super.onCreate.
        if (Build.VERSION.SDK_INT >= 21) {
            setTaskDescription(
                    new ActivityManager.TaskDescription(null, BitmapFactory.decodeResource(this.getResources(), android.R.drawable.sym_def_app_icon))
            );
        }
        super.onCreate(savedInstanceState);

        // initView registers the receivers, starts the process kill and builds the animation; the
        // records and the show report below follow it.
        initView();

        ResultUtils.prepare();

        SettingsManager.getInstance(this).recordCleanShow();
        SettingsManager.getInstance(this).recordCleanTime();

        Analytics.reportCleanShow(this);
    }

    private void initView() {
        registerHomeKeyDownReceiver();
        registerFinishReceiver();
        mIsWindowShow = true;
        setContentView(R.layout.outer_game_clean_activity);

        mContainer = (FrameLayout) findViewById(R.id.container);

        cleanView = (LinearLayout) mContainer.findViewById(R.id.clean_view);
        settingView = new CleanerSettingView(this);
        settingView.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingShowing = false;
                cleanView.setVisibility(View.VISIBLE);
                mContainer.removeView(settingView);
            }
        });

        // Full-size, top-left, portrait, transparent layout params used when settingView is added
        // over the container. FLAG_HARDWARE_ACCELERATED is only added from Honeycomb on.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        ImageView cleanerSettingImageView = (ImageView) cleanView.findViewById(R.id.setting_btn);
        cleanerSettingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening settings stops the cleaning animation. animationCancelled is set before
                // cancel so the completion listener skips the toast and ad, and animatorSet is
                // dropped so startAnimation cannot start it again.
                if (settingView != null) {
                    if (animatorSet != null) {
                        if (animatorSet.isRunning()) {
                            animationCancelled = true;
                            animatorSet.cancel();
                        }
                        animatorSet = null;
                    }
                    if (cleanView != null) {
                        cleanView.setVisibility(View.GONE);
                    }

                    mContainer.addView(settingView, layoutParams);
                    Analytics.reportClick(CleanActivity.this, "clsec");
                    settingShowing = true;
                }
            }
        });

        brushesView = cleanView.findViewById(R.id.brushes);

        animIconLeft = (ImageView) cleanView.findViewById(R.id.anim_icon_left);
        animIconRight = (ImageView) cleanView.findViewById(R.id.anim_icon_right);
        animIconTop = (ImageView) cleanView.findViewById(R.id.anim_icon_top);
        animIconBottom = (ImageView) cleanView.findViewById(R.id.anim_icon_bottom);

        completedIcon = cleanView.findViewById(R.id.icon_completed);

        cleanHint = (TextView) cleanView.findViewById(R.id.clean_hint);
        cleanArea = cleanView.findViewById(R.id.clean_area);


        // Starts the animation on the first pre-draw, once the views are laid out. The listener
        // removes itself so it fires once. animatorSet is built by buildAnimations at the end of
        // this method, before that first draw.
        cleanView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                cleanView.getViewTreeObserver().removeOnPreDrawListener(this);
                startAnimation();
                return true;
            }
        });

        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);

        // Started before the animation is built, so the background task can swap the icons in
        // while the animation plays.
        cleanProcesses();

        buildAnimations();
    }

    /**
     * Only starts an existing, idle set. A null set, cleared by settings or destroy, is ignored.
     */
    private void startAnimation() {
        if (animatorSet != null && !animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    /**
     * Builds one timeline. The brushes spin every 600 ms without end. After a 750 ms delay, each
     * of the four icons fades and scales in over 750 ms, then fades out over 250 ms, staggered
     * left 0, top 250, right 500, bottom 750 ms. The icon phase ends at 750 + 750 + 750 + 250 =
     * 2500 ms. before() waits only on the icon set, not on the endless spin, so the 2000 ms finish
     * set then runs and ends near 4500 ms.
     */
    private void buildAnimations() {
        animationCancelled = false;

        ObjectAnimator brushRotateAnim = ObjectAnimator.ofFloat(brushesView, "rotation", 0f, 360f);
        brushRotateAnim.setDuration(600);
        brushRotateAnim.setInterpolator(new LinearInterpolator());
        // -1 is ValueAnimator.INFINITE and mode 1 is RESTART, so the spin never ends on its own;
        // only cancel stops it.
        brushRotateAnim.setRepeatCount(-1);
        brushRotateAnim.setRepeatMode(1);


        ObjectAnimator iconAlphaLeft = ObjectAnimator.ofFloat(animIconLeft, "alpha", 0f, 1f);
        ObjectAnimator iconAlphaRight = ObjectAnimator.ofFloat(animIconRight, "alpha", 0f, 1f);
        ObjectAnimator iconAlphaTop = ObjectAnimator.ofFloat(animIconTop, "alpha", 0f, 1f);
        ObjectAnimator iconAlphaBottom = ObjectAnimator.ofFloat(animIconBottom, "alpha", 0f, 1f);

        iconAlphaLeft.setDuration(750);
        iconAlphaRight.setDuration(750);
        iconAlphaTop.setDuration(750);
        iconAlphaBottom.setDuration(750);
        // The hint switches to the optimizing text when the last icon, bottom, begins its fade-in.
        iconAlphaBottom.addListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                cleanHint.setText(getResources().getText(R.string.outer_game_clean_optimizing));
            }
        });


        ObjectAnimator iconScaleXLeft = ObjectAnimator.ofFloat(animIconLeft, "scaleX", 0f, 1f);
        ObjectAnimator iconScaleXRight = ObjectAnimator.ofFloat(animIconRight, "scaleX", 0f, 1f);
        ObjectAnimator iconScaleXTop = ObjectAnimator.ofFloat(animIconTop, "scaleX", 0f, 1f);
        ObjectAnimator iconScaleXBottom = ObjectAnimator.ofFloat(animIconBottom, "scaleX", 0f, 1f);

        iconScaleXLeft.setDuration(750);
        iconScaleXTop.setDuration(750);
        iconScaleXRight.setDuration(750);
        iconScaleXBottom.setDuration(750);


        ObjectAnimator iconScaleYLeft = ObjectAnimator.ofFloat(animIconLeft, "scaleY", 0f, 1f);
        ObjectAnimator iconScaleYRight = ObjectAnimator.ofFloat(animIconRight, "scaleY", 0f, 1f);
        ObjectAnimator iconScaleYTop = ObjectAnimator.ofFloat(animIconTop, "scaleY", 0f, 1f);
        ObjectAnimator iconScaleYBottom = ObjectAnimator.ofFloat(animIconBottom, "scaleY", 0f, 1f);

        iconScaleYLeft.setDuration(750);
        iconScaleYTop.setDuration(750);
        iconScaleYRight.setDuration(750);
        iconScaleYBottom.setDuration(750);

        // icon clean anim
        ObjectAnimator cleanScaleYAnim = ObjectAnimator.ofFloat(cleanArea, "scaleY", 1f, 0f);
        // The clean area shrinks to nothing over 1000 ms, the first half of the finish phase. When
        // it ends, the hint reads completed.
        ObjectAnimator cleanScaleXAnim = ObjectAnimator.ofFloat(cleanArea, "scaleX", 1f, 0f);
        cleanScaleXAnim.setDuration(1000);
        cleanScaleYAnim.setDuration(1000);
        cleanScaleXAnim.addListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cleanHint.setText(getResources().getText(R.string.outer_game_clean_completed));
            }
        });


        // completed icon anim
        ObjectAnimator completedScaleY = ObjectAnimator.ofFloat(completedIcon, "scaleY", 0f, 1f, 1f);
        // Values 0, 1, 1 over 2000 ms make the check icon reach full size at about 1000 ms and
        // then hold there.
        ObjectAnimator completedScaleX = ObjectAnimator.ofFloat(completedIcon, "scaleX", 0f, 1f, 1f);

        completedScaleX.addListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                completedIcon.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Finishes the clean flow only if the set was not cancelled: show the freed-memory
                // toast, mark toastShown, try an ad card, then hide the hint if ResultUtils showed
                // its result in adLayout and show it otherwise.
                super.onAnimationEnd(animation);
                if (!animationCancelled) {
                    showCleanToast();
                    toastShown = true;
                    showInterstitialAd(false);
                    if (ResultUtils.showResult(CleanActivity.this, adLayout)) {
                        cleanHint.setVisibility(View.GONE);
                    } else {
                        cleanHint.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        completedScaleX.setDuration(2000);
        completedScaleY.setDuration(2000);

        AnimatorSet leftAnimatorSet = new AnimatorSet();
        leftAnimatorSet.playTogether(completedScaleX, completedScaleY, cleanScaleXAnim, cleanScaleYAnim);

        PropertyValuesHolder leftAlphaKeyframe1 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator leftAlpha = ObjectAnimator.ofPropertyValuesHolder(animIconLeft, leftAlphaKeyframe1);
        leftAlpha.setDuration(250);

        PropertyValuesHolder rightAlphaKeyframe1 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator rightAlpha = ObjectAnimator.ofPropertyValuesHolder(animIconRight, rightAlphaKeyframe1);
        rightAlpha.setDuration(250);

        PropertyValuesHolder topAlphaKeyframe1 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator topAlpha = ObjectAnimator.ofPropertyValuesHolder(animIconTop, topAlphaKeyframe1);
        topAlpha.setDuration(250);

        PropertyValuesHolder bottomAlphaKeyframe1 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator bottomAlpha = ObjectAnimator.ofPropertyValuesHolder(animIconBottom, bottomAlphaKeyframe1);
        bottomAlpha.setDuration(250);

        AnimatorSet left = new AnimatorSet();
        // Each icon plays its fade and both scales together, then its 250 ms fade-out. The start
        // delays below stagger the four icons in 250 ms steps.
        left.play(iconAlphaLeft).with(iconScaleXLeft).with(iconScaleYLeft).before(leftAlpha);
        AnimatorSet right = new AnimatorSet();
        right.setStartDelay(500);
        right.play(iconAlphaRight).with(iconScaleXRight).with(iconScaleYRight).before(rightAlpha);
        AnimatorSet top = new AnimatorSet();
        top.setStartDelay(250);
        top.play(iconAlphaTop).with(iconScaleXTop).with(iconScaleYTop).before(topAlpha);
        AnimatorSet bottom = new AnimatorSet();
        bottom.setStartDelay(750);
        bottom.play(iconAlphaBottom).with(iconScaleXBottom).with(iconScaleYBottom).before(bottomAlpha);

        // icon anim
        AnimatorSet iconAnimatorSet = new AnimatorSet();
        iconAnimatorSet.setStartDelay(750);
        iconAnimatorSet.playTogether(left, right, top, bottom);

        // all anim
        animatorSet = new AnimatorSet();
        animatorSet.play(iconAnimatorSet).with(brushRotateAnim).before(leftAnimatorSet);
    }

    /**
     * Tears down in a fixed order: cancel the animation with the flag set so no toast or ad
     * follows, dismiss the dialog, stop TaskRunner, drop both receivers, then finish. Receivers
     * are nulled so the same cleanup in onDestroy does not unregister twice, which would throw.
     */
    public void destroy() {
        if (!toastShown && adPending) {
            Analytics.reportAdEvent(this, "adfr7");
        }

        freedMemory = 0;

        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animationCancelled = true;
                animatorSet.cancel();
            }
            animatorSet = null;
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            dialogShowing = false;
        }

        TaskRunner.shutdown();

        mIsWindowShow = false;
        if (mHomeKeyDownReceiver != null) {
            unregisterReceiver(mHomeKeyDownReceiver);
            mHomeKeyDownReceiver = null;
        }

        if (finishReceiver != null) {
            unregisterFinishReceiver();
        }
        finish();
    }

    /**
     * freedMemory / 1048576 (2^20) is integer division. For example, 5,000,000 prints 4, and
     * anything under 1048576 prints 0, as does the value before the background task stores its
     * total.
     */
    private void showCleanToast() {
        Toast.makeText(this, String.format(getResources().getString(R.string.outer_game_clean_toast_text), String.valueOf(freedMemory / 1048576L)), Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the dialog but keeps the field set, unlike destroy, which also nulls it.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialogShowing = false;
        }
    }

    @Override
    public void onAdClick(NativeAd adObject, ADController.ADCardType type) {
        Analytics.reportAdClick(this, adObject.getSourceType());
    }

    /**
     * Adds the card as the top child of mContainer and records it, so the next back press removes
     * it first. Returns false only for a null card.
     */
    private boolean showAdCard(BaseCardView adContent) {
        if (adContent != null) {
            adContent.reportShow();
            adContent.setDXClickListener(this);
            adCardView = adContent;
            cardShown = true;
            mContainer.addView(adCardView);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Ignores presses within 50 ms of the last one here or of the time in TimestampStore. For
        // example, of presses at 1000 and 1030 ms, only the first is handled. mLastTime is updated
        // before any of the early returns below.
        long currenttime = System.currentTimeMillis();
        if ((currenttime - mLastTime < 50)
                || (currenttime - TimestampStore.getInstance(CleanActivity.this).getLastTime() < 50)) {
            return;
        }
        mLastTime = currenttime;

        // Reported on every back press before the clean finishes, even one that only closes a card
        // or settings.
        if (!toastShown) {
            Analytics.reportCleanExit(CleanActivity.this);
        }

        // Back closes layers from the top down: an ad card, then settings, then at most one back
        // interstitial, and only then the activity. adCardView is nulled so the next press gets
        // past this check, although cardShown stays true.
        if (cardShown && adCardView != null) {
            mContainer.removeView(adCardView);
            adCardView = null;
            return;
        }


        if (settingShowing) {
            settingShowing = false;
            if (cleanView.getVisibility() == View.GONE) {
                cleanView.setVisibility(View.VISIBLE);
            }
            mContainer.removeView(settingView);
            return;
        }

        // backAdShown allows one such ad per visit. Once the clean has finished, back exits
        // directly.
        if (!toastShown && !backAdShown) {
            if (showInterstitialAd(true)) {
                Logger.d(TAG, "back show ad");
                backAdShown = true;
                return;
            }
        }

        destroy();
    }

    /**
     * Returns true when an ad was or will be shown, which keeps back on this screen.
     */
    private boolean showInterstitialAd(boolean isfromBack) {
        // 上报广告位类型
        ReportState.adPlacement = (isfromBack ? "cafb" : "cafa");
        // The placement tag is set before these checks, so it changes even when no ad follows.
        if (DeviceUtils2.shouldSkipAd(this)) {
            return false;
        }
        final BaseCardView adContent = AdCardProvider.getAdCard();
        if (adContent == null) {
            return false;
        }

        if (adContent instanceof InterstitialCardView) {
            // not added to this layout
            return true;
        }

        // Views may only be added on the UI thread, so the card is posted there. True is returned
        // before the card is actually added; the same task also closes the dialog and records the
        // show.
        TaskRunner.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showAdCard(adContent);
                dismissDialog();
                Analytics.reportAdShow(CleanActivity.this, adContent.getSourceType());

                SettingsManager.getInstance(CleanActivity.this).recordAdShow();
            }
        });

        return true;
    }

    /**
     * Clears the shared showing flag and repeats the receiver cleanup, since the activity can be
     * destroyed without destroy(). The null checks make this second pass do nothing for receivers
     * already released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        StateStore.getInstance(this).setShowing(false);
        mIsWindowShow = false;
        if (mHomeKeyDownReceiver != null) {
            unregisterReceiver(mHomeKeyDownReceiver);
            mHomeKeyDownReceiver = null;
        }
        unregisterFinishReceiver();
    }

    private void registerHomeKeyDownReceiver() {
        // ACTION_CLOSE_SYSTEM_DIALOGS carries a reason extra. Only homekey and recentapps close
        // this screen; other reasons and a missing extra are ignored.
        IntentFilter mHomeKeyDown = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mHomeKeyDownReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    return;
                }
                String reason = intent.getStringExtra("reason");
                if (reason == null) {
                    return;
                }

                if (reason.equals("homekey") || reason.equals("recentapps")) {
                    if (!mIsWindowShow) {
                        return;
                    }

                    ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(
                            Context.ACTIVITY_SERVICE);
                    // From API 21 the task is brought forward, then finished and removed from
                    // recents. Below 21 it is only moved to front. In both cases destroy below
                    // finishes the activity.
                    if (Build.VERSION.SDK_INT >= 21) {
                        am.moveTaskToFront(getTaskId(), 0);
                        finishAndRemoveTask();
                    } else {
                        am.moveTaskToFront(getTaskId(), 0);
                    }

                    if (!toastShown) {
                        Analytics.reportCleanExit(CleanActivity.this);
                    }
                    destroy();
                }
            }
        };
        registerReceiver(mHomeKeyDownReceiver, mHomeKeyDown);
    }

    /**
     * Lets sendFinishBroadcast close an open instance. Any broadcast with this action that reaches
     * the receiver triggers destroy.
     */
    private void registerFinishReceiver() {
        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.just.receiver.file");
        registerReceiver(finishReceiver, filter);
    }

    /**
     * The null check and reset mean repeated calls from destroy and onDestroy unregister only
     * once.
     */
    public void unregisterFinishReceiver() {
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    public static void sendFinishBroadcast(Context context) {
        Intent intent = new Intent("com.action.just.receiver.file");
        context.sendBroadcast(intent);
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.action.just.receiver.file".equals(intent.getAction())) {
                CleanActivity.this.destroy();
            }
        }
    }

    /**
     * Runs on a background thread. It sets the four animation icons from the first four processes,
     * kills every listed process and stores the estimated freed memory in freedMemory.
     */
    private void cleanProcesses() {
        toastShown = false;
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<ProcessItem> cleanList = CleanManager.getRunningProcesses();
                final ProcessItem leftProcess;
                final ProcessItem rightProcess;
                final ProcessItem topProcess;
                final ProcessItem bottomProcess;
                // With a null list or fewer than four processes, the icons keep their layout
                // images. Index order is left, top, right, bottom, the same order as the animation
                // stagger.
                if (cleanList != null && cleanList.size() >= 4) {
                    leftProcess = cleanList.get(0);
                    topProcess = cleanList.get(1);
                    rightProcess = cleanList.get(2);
                    bottomProcess = cleanList.get(3);
                    if (animIconLeft != null && animIconRight != null
                            && animIconTop != null && animIconBottom != null) {
                        // ImageViews may only be touched on the UI thread, so the drawables are
                        // posted there.
                        TaskRunner.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                animIconLeft.setImageDrawable(leftProcess.icon);
                                animIconRight.setImageDrawable(rightProcess.icon);
                                animIconTop.setImageDrawable(topProcess.icon);
                                animIconBottom.setImageDrawable(bottomProcess.icon);

                            }
                        });
                    }
                }

                // freed is the memory summed before the kill, minus what each process still holds
                // afterwards. A remainder is subtracted only while it is smaller than the running
                // total, so the value never goes negative. For example, 40 + 60 = 100 before, and
                // remainders of 10 and 0 give 90; a remainder of 120 would be skipped.
                if (cleanList != null) {
                    ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
                    int freed = 0;
                    // memory before killing
                    for (int i = 0; i < cleanList.size(); i++) {
                        ProcessItem processItem = cleanList.get(i);
                        CleanManager.updateMemory(am, processItem);
                        freed += processItem.memory;
                    }

                    CleanManager.killProcesses(CleanActivity.this, cleanList);
                    // subtract what is still in use afterwards
                    for (int i = 0; i < cleanList.size(); i++) {
                        ProcessItem processItem = cleanList.get(i);
                        CleanManager.updateMemory(am, processItem);
                        if (freed > processItem.memory) {
                            freed -= processItem.memory;
                        }
                    }
                    // A single volatile write, so the UI thread sees either the full total or 0.
                    freedMemory = freed;
                }

            }
        });
    }
}
