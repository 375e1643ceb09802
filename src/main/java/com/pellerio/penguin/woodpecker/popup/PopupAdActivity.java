/*
 * Shows the native ad held in PopupAdManager's current ad entry, reporting each show with the
 * manager's placement. For three channel types the ad displays itself through
 * registerViewForInteraction and the activity closes at once. All other types are drawn as a popup
 * card from CardFactory. Leaving the app via the home button also closes the popup.
 */
package com.pellerio.penguin.woodpecker.popup;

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
import com.pellerio.penguin.woodpecker.view.PopupCardView;

/**
 * 弹窗广告Activity
 */
public class PopupAdActivity extends Activity {

  /**
   * Created only on the card path; onDestroy releases it and clears the reference.
   */
  private PopupCardView popupView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Logger.DEBUG) {
      Logger.d("PopupAdActivity", "PopupAdActivity onCreate");
    }
    showAd();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (popupView != null) {
      popupView.destroy();
      popupView = null;
    }
  }

  /**
   * Called when the user leaves for another task, such as pressing home. Finishing here means the
   * popup is never resumed later.
   */
  @Override protected void onUserLeaveHint() {
    finish();
  }

  private void showAd() {
    // getAdEntry() is used without a null check, so the manager must hold an entry. Only the ad
    // inside the entry may be null.
    final NativeAd nativeAd = PopupAdManager.getInstance(this).getAdEntry().getDuAdData();
    if (nativeAd == null) {
      if (Logger.DEBUG) Logger.d("PopupAdActivity", "No ad");
      finish();
      return;
    }
    AdPrefs.recordPopupShown(this);
    StatsReporter.reportPopupShow(this, nativeAd.getSourceType(),
        PopupAdManager.getInstance(this).getPlacement());

    // These channel types are shown through registerViewForInteraction instead of a card view
    if (nativeAd.getAdChannelType() == 16
        || nativeAd.getAdChannelType() == 14
        || nativeAd.getAdChannelType() == 17) {
      // The SDK listener is attached only on the self-displaying path. Its sole jobs are reporting
      // clicks and destroying the manager on dismissal.
      nativeAd.setMobulaAdListener(new DuAdDataCallBack() {
        @Override public void onAdError(AdError arg0) {
        }

        @Override public void onAdLoaded(NativeAd arg0) {
        }

        @Override public void onAdClick() {
          if (Logger.DEBUG) {
            Logger.d("PopupAdActivity", "onClick");
          }
          StatsReporter.reportPopupClick(PopupAdActivity.this, nativeAd.getSourceType(),
              PopupAdManager.getInstance(PopupAdActivity.this).getPlacement());
        }

        @Override public void onAdDismissed() {
          // On the card path nothing here destroys the manager. That happens only when the ad
          // itself reports a dismissal.
          PopupAdManager.getInstance(PopupAdActivity.this.getApplicationContext()).destroy();
        }
      });
      try {
        // A NullPointerException from registration is only logged, and the activity finishes
        // either way.
        nativeAd.registerViewForInteraction(null);
      } catch (NullPointerException e) {
        Logger.e("PopupAdActivity", "show FB interstitial Ad Exception: ", e);
      }
      finish();
    } else {
      popupView = (PopupCardView) CardFactory
          .createCardView(getApplicationContext(), ADCardController.ADCardType.POPUP, nativeAd);
      setContentView(popupView);
      popupView.reportShow();
      popupView.setDXClickListener(new AdClickListener() {
        @Override public void onCardClick() {
          StatsReporter.reportPopupClose(PopupAdActivity.this, nativeAd.getSourceType());
          PopupAdActivity.this.finish();
        }
      });
      popupView.setCloseViewOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The close button finishes the activity without reporting anything.
          PopupAdActivity.this.finish();
        }
      });
    }
  }
}
