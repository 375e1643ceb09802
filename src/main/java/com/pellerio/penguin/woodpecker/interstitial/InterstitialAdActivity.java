/*
 * Shows a cached interstitial native ad in one of two ways. For three channel types the ad
 * displays itself through registerViewForInteraction and the activity closes at once. For all
 * other types the activity builds an interstitial card from CardFactory and shows it. Click and
 * dismiss events from both paths go to the DismissListener held by the InterstitialAdManager
 * singleton, and clicks are also reported to StatsReporter. A dismissal also destroys the manager,
 * but only when a listener is present.
 */
package com.pellerio.penguin.woodpecker.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.AdPrefs;
import com.pellerio.penguin.StatsReporter;
import com.pellerio.penguin.log.Logger;
import com.pellerio.penguin.woodpecker.base.ADCardController;
import com.pellerio.penguin.woodpecker.base.CardFactory;
import com.pellerio.penguin.woodpecker.view.AdClickListener;
import com.pellerio.penguin.woodpecker.view.InterstitialCardView;

/**
 * 插屏广告Activity
 */
public class InterstitialAdActivity extends Activity {

  /**
   * Set only on the card path and null on the self-displaying path; onDestroy releases it.
   */
  private InterstitialCardView interstitialView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Logger.DEBUG) {
      Logger.d("InterstitialAdActivity", "InterstitialAdActivity onCreate");
    }
    // showAd may call finish before onCreate returns, when there is no cached ad or on the
    // self-displaying path.
    showAd();
  }

  @Override
  public void onBackPressed() {
    // The listener hears about a back-key dismissal before super.onBackPressed closes the
    // activity.
    notifyAdDismissed();
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (interstitialView != null) {
      interstitialView.destroy();
      interstitialView = null;
    }
  }

  private void showAd() {
    // The ad must already be cached in the manager. With no ad, the caller is still told the ad
    // was dismissed, and the activity closes without showing anything.
    final NativeAd nativeAd = InterstitialAdManager.getInstance(this).getCachedAd();
    if (nativeAd == null) {
      if (Logger.DEBUG) {
        Logger.d("InterstitialAdActivity", "No ad cache");
      }
      notifyAdDismissed();
      finish();
      return;
    }

    // The listener is attached before either display path starts, so clicks and dismissals on the
    // self-displaying path still reach notifyAdClicked and notifyAdDismissed. The load and error
    // callbacks are left empty.
    nativeAd.setMobulaAdListener(new DuAdDataCallBack() {
      @Override
      public void onAdError(AdError arg0) {
      }

      @Override
      public void onAdLoaded(NativeAd arg0) {
      }

      @Override
      public void onAdClick() {
        if (Logger.DEBUG) {
          Logger.d("InterstitialAdActivity", "onClick");
        }
        if (nativeAd == null) {
          return;
        }
        notifyAdClicked();
        StatsReporter.reportInterstitialClick(InterstitialAdActivity.this, nativeAd.getSourceType());
      }

      @Override
      public void onAdDismissed() {
        if (Logger.DEBUG) {
          Logger.d("InterstitialAdActivity", "onAdDismissed");
        }
        if (nativeAd == null) {
          return;
        }
        notifyAdDismissed();
      }
    });

    // The show is recorded and reported before the branch, so both display paths count as shown.
    AdPrefs.recordInterstitialShown(this);
    StatsReporter.reportInterstitialShow(this, nativeAd.getSourceType());
    // These channel types are shown through registerViewForInteraction instead of a card view
    if (nativeAd.getAdChannelType() == 16
        || nativeAd.getAdChannelType() == 14
        || nativeAd.getAdChannelType() == 17) {
      try {
        // A NullPointerException here is only logged, and the activity still finishes below.
        nativeAd.registerViewForInteraction(null);
      } catch (NullPointerException e) {
        Logger.e("InterstitialAdActivity", "show FB interstitial Ad Exception: ", e);
      }
      // On this path the activity shows no content of its own. Later clicks and dismissals arrive
      // only through the DuAdDataCallBack set above.
      finish();
    } else {
      interstitialView =
          (InterstitialCardView) CardFactory
              .createCardView(getApplicationContext(), ADCardController.ADCardType.INTERSTITIAL, nativeAd);
      setContentView(interstitialView);
      interstitialView.reportShow();
      interstitialView.setDXClickListener(new AdClickListener() {
        @Override
        public void onCardClick() {
          StatsReporter
              .reportInterstitialClick(InterstitialAdActivity.this, nativeAd.getSourceType());
          // A card click counts as a click and a dismissal. The listener gets onAdClick, then
          // onAdDismiss, and then the manager is destroyed.
          notifyAdClicked();
          notifyAdDismissed();
          InterstitialAdActivity.this.finish();
        }
      });
      interstitialView.setCloseViewOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The close button reports only a dismissal, with no click.
          notifyAdDismissed();
          InterstitialAdActivity.this.finish();
        }
      });
    }
  }

  /**
   * Destroying the manager depends on a listener being present. Without one, the manager and its
   * cached ad are kept.
   */
  private void notifyAdDismissed() {
    DismissListener dismissListener = InterstitialAdManager.getInstance(this).getDismissListener();
    if (dismissListener != null) {
      dismissListener.onAdDismiss();
      InterstitialAdManager.getInstance(this).destroy();
    }
  }

  /**
   * Unlike notifyAdDismissed, this leaves the manager alive, so a later dismissal still reaches
   * the same listener.
   */
  private void notifyAdClicked(){
    DismissListener dismissListener = InterstitialAdManager.getInstance(this).getDismissListener();
    if (dismissListener != null) {
      dismissListener.onAdClick();
    }
  }
}
