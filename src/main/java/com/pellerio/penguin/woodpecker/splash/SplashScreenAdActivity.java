/*
 * Shows a splash ad in one of two modes, chosen by SplashAdManager's display mode. One mode shows
 * a full-screen grid item loaded from SplashGridItem. The other shows a cached native ad, either
 * through the ad's own registerViewForInteraction display or as a splash card. Most exits go
 * through continueToNext, which opens the manager's target activity with the click flag and passes
 * the result to the result listener. The resultContinued flag makes that happen at most once.
 * Per-day show counts are kept in AdPrefs. A receiver notes home and recent-apps presses and
 * pauses the full-screen card, which restarts when the activity regains focus or resumes.
 */
package com.pellerio.penguin.woodpecker.splash;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dl.shell.grid.SplashGridItem;
import com.dl.shell.grid.SplashGridSid;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.AdPrefs;
import com.pellerio.penguin.StatsReporter;
import com.pellerio.penguin.log.Logger;
import com.pellerio.penguin.video.video.VideoViewWithController;
import com.pellerio.penguin.woodpecker.base.ADCardController;
import com.pellerio.penguin.woodpecker.base.CardFactory;
import com.pellerio.penguin.woodpecker.base.SplashCardFactory;
import com.pellerio.penguin.woodpecker.view.AdClickListener;
import com.pellerio.penguin.woodpecker.view.FullscreenCardView;
import com.pellerio.penguin.woodpecker.view.SplashCardView;

/**
 * 闪屏广告Activity
 */
public class SplashScreenAdActivity extends Activity {

  private SplashCardView splashAdView;
  private FullscreenCardView fullscreenView;
  /**
   * Once-only guard for continueToNext. Back, close, click, countdown end and video end can all
   * reach it, but only the first call acts.
   */
  private volatile boolean resultContinued;

  /**
   * Click handlers set this before continueToNext, so the target intent and the result listener
   * both see the click.
   */
  private boolean adClicked = false;
  /**
   * Set by the receiver and cleared by whichever of onWindowFocusChanged or onResume sees it
   * first. That way onRestart runs once per press.
   */
  private boolean homePressed;

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    Logger.d("SplashScreenAdActivity","onWindowFocusChanged");
    super.onWindowFocusChanged(hasFocus);
    // Acts only when focus comes back, not when it is lost.
    if (homePressed && hasFocus) {
      if (fullscreenView != null) {
        fullscreenView.onRestart();
      }
      homePressed = false;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Logger.d("SplashScreenAdActivity","onCreate");
    super.onCreate(savedInstanceState);
    registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    // Display mode 2 shows the full-screen grid card
    if (SplashAdManager.getInstance().getDisplayMode() == 2) {
      showFullscreenCard();
    } else {
      showAd();
    }
  }

  @Override
  protected void onResume() {
    Logger.d("SplashScreenAdActivity","onResume");
    super.onResume();
    if (homePressed) {
      if (fullscreenView != null) {
        fullscreenView.onRestart();
      }
      homePressed = false;
    }
  }

  @Override
  public void onBackPressed() {
    // The back key passes the current adClicked value to the target before the activity finishes.
    continueToNext();
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Logger.d("SplashScreenAdActivity","onDestroy");
    unregisterReceiver(closeDialogReceiver);
    if (splashAdView != null) {
      splashAdView.destroy();
    }
    if (fullscreenView != null) {
      fullscreenView.destroy();
    }
  }

  /**
   * The target activity is started even when there is no result listener. The listener, if
   * present, is notified afterwards and then the manager is destroyed.
   */
  private void continueToNext() {
    if (!resultContinued) {
      Logger.d("SplashScreenAdActivity","resultContinue");
      resultContinued = true;
      if (SplashAdManager.getInstance().getTargetActivity() != null) {
        Intent intent = new Intent(SplashScreenAdActivity.this,
            SplashAdManager.getInstance().getTargetActivity());
        intent.putExtra("splash_ad_click_key", adClicked);
        startActivity(intent);
      }
      SplashResultListener resultListener = SplashAdManager.getInstance().getResultListener();
      if (resultListener != null) {
        resultListener.reportResult(adClicked);
        SplashAdManager.getInstance().destroy();
      }
    }
  }

  private void showFullscreenCard() {
    // If no grid item loads, the activity finishes without calling continueToNext, so no target is
    // started and no result is reported.
    com.dl.shell.grid.view.SplashItemData itemData = SplashGridItem.load(this, SplashGridSid.get());
    if (itemData == null) {
      if (Logger.DEBUG) {
        Logger.d("SplashScreenAdActivity", "itemData can not be null");
      }
      finish();
      return;
    }
    fullscreenView = (FullscreenCardView) SplashCardFactory
        .createCardView(getApplicationContext(), ADCardController.ADCardType.SPLASHFULLSCREEN, itemData);
    setContentView(fullscreenView);
    fullscreenView.setTimeUpCallback(new CountdownListener() {
      @Override public void onEnd() {
        continueToNext();
        SplashScreenAdActivity.this.finish();
      }
    });
    fullscreenView.setCloseViewOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        continueToNext();
        SplashScreenAdActivity.this.finish();
      }
    });

    // UI style 2 plays a video; leave when playback ends
    if (fullscreenView.getUiStyle() == 2) {
      fullscreenView.setVideoViewListener(new VideoViewWithController.PlaybackCallback() {
        @Override public void onPlaybackFinished() {
          continueToNext();
          SplashScreenAdActivity.this.finish();
        }
      });
    }

    // This is a rolling daily count. If the last recorded time is more than 86,400,000 ms (one
    // day) ago, the time is reset and the count restarts at 1. For example, if the last show was 5
    // hours ago and the stored count is 3, the new count is 4.
    long elapsed = System.currentTimeMillis()
        - AdPrefs.getLastFullscreenTime(getApplicationContext());
    int count = 1;
    if (elapsed > 86400000L) {
      AdPrefs.resetFullscreenTime(getApplicationContext());
    } else {
      count = AdPrefs.getFullscreenCount(getApplicationContext()) + 1;
    }
    AdPrefs.setFullscreenCount(getApplicationContext(), count);
    fullscreenView.setDXClickListener(new AdClickListener() {
      @Override public void onCardClick() {
        // The card is paused before leaving, so its playback stops while the target opens.
        fullscreenView.onPause();
        adClicked = true;
        continueToNext();
        SplashScreenAdActivity.this.finish();
      }
    });
  }

  private void showAd() {
    final NativeAd nativeAd = SplashAdManager.getInstance().getCachedAd();
    if (nativeAd == null) {
      if (Logger.DEBUG) {
        Logger.d("SplashScreenAdActivity", "No ad cache");
      }
      finish();
      return;
    }

    // The dismissal handler here does not use continueToNext. It reports the result first, then
    // starts the target with FLAG_ACTIVITY_NEW_TASK, and finally resets adClicked. On the
    // self-displaying paths this activity has already finished by the time the callback arrives.
    nativeAd.setMobulaAdListener(new DuAdDataCallBack() {
      @Override public void onAdError(AdError arg0) {
      }

      @Override public void onAdLoaded(NativeAd arg0) {
      }

      @Override public void onAdClick() {
        if (Logger.DEBUG) {
          Logger.d("SplashScreenAdActivity", "onClick");
        }
        if (nativeAd == null) {
          return;
        }
        adClicked = true;
        StatsReporter.reportSplashClick(SplashScreenAdActivity.this, nativeAd.getSourceType());
      }

      @Override public void onAdDismissed() {
        if (nativeAd == null) {
          return;
        }
        SplashResultListener resultListener = SplashAdManager.getInstance().getResultListener();
        if (resultListener != null) {
          resultListener.reportResult(adClicked);
          SplashAdManager.getInstance().destroy();
        }
        if (SplashAdManager.getInstance().getTargetActivity() != null) {
          Intent intent = new Intent(SplashScreenAdActivity.this,
              SplashAdManager.getInstance().getTargetActivity());
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("splash_ad_click_key", adClicked);
          startActivity(intent);
        }
        adClicked = false;
      }
    });

    // The same daily counting as above, but using the splash time and splash count keys.
    long elapsed = System.currentTimeMillis()
        - AdPrefs.getLastSplashTime(getApplicationContext());
    int count = 1;
    if (elapsed > 86400000L) {
      AdPrefs.resetSplashTime(getApplicationContext());
    } else {
      count = AdPrefs.getSplashCount(getApplicationContext()) + 1;
    }
    AdPrefs.setSplashCount(getApplicationContext(), count);
    StatsReporter.reportSplashShow(this, nativeAd.getSourceType());
    // Channels 16 and 14 register without a guard. Only channel 17 catches a NullPointerException.
    // All three finish immediately afterwards.
    if (nativeAd.getAdChannelType() == 16) {
      nativeAd.registerViewForInteraction(null);
      finish();
    } else if (nativeAd.getAdChannelType() == 14) {
      nativeAd.registerViewForInteraction(null);
      finish();
    } else if (nativeAd.getAdChannelType() == 17) {
      try {
        nativeAd.registerViewForInteraction(null);
      } catch (NullPointerException e) {
        Logger.e("SplashScreenAdActivity", "show FB interstitial Ad Exception: ", e);
      }
      finish();
    } else {
      splashAdView = (SplashCardView) CardFactory
          .createCardView(getApplicationContext(), ADCardController.ADCardType.SPLASHFULLSCREEN, nativeAd);
      setContentView(splashAdView);
      splashAdView.reportShow();
      splashAdView.setDXClickListener(new AdClickListener() {
        @Override public void onCardClick() {
          StatsReporter.reportSplashClick(SplashScreenAdActivity.this, nativeAd.getSourceType());
          adClicked = true;
          continueToNext();
          SplashScreenAdActivity.this.finish();
        }
      });
      splashAdView.setCloseViewOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Closing the card clears the click flag, so the target and the listener both receive
          // false.
          adClicked = false;
          continueToNext();
          SplashScreenAdActivity.this.finish();
        }
      });
    }
  }

  private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {

    String reasonExtraKey = "reason";
    String homeKeyReason = "homekey";
    String recentAppsReason = "recentapps";

    @Override public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
        String reason = intent.getStringExtra(reasonExtraKey);
        // Home and recent-apps are handled the same way: mark the press and pause the full-screen
        // card until it is restarted.
        if (TextUtils.equals(reason, homeKeyReason)) {
          Logger.d("SplashScreenAdActivity", "Home pressed");
          homePressed = true;
          if (fullscreenView != null) {
            fullscreenView.onPause();
          }
        } else if (TextUtils.equals(reason, recentAppsReason)) {
          Logger.d("SplashScreenAdActivity", "Home long pressed");
          homePressed = true;
          if (fullscreenView != null) {
            fullscreenView.onPause();
          }
        }
      }
    }
  };
}
