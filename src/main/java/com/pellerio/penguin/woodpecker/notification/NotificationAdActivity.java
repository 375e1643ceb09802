/*
 * Shows the notification ad card supplied by NotificationCardManager inside a container layout.
 * When the activity is reused through onNewIntent, a newer card replaces the one already shown.
 * Each time a card is shown, the main-thread handler schedules an auto-close after a number of
 * hours that AdLimits derives from the stored notification show count. Shows and clicks are
 * reported to StatsReporter as JSON. A receiver for system-dialog-close broadcasts finishes the
 * activity on home or recent-apps; it is registered in onCreate and unregistered in onDestroy.
 */
package com.pellerio.penguin.woodpecker.notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.duapps.ad.base.LogHelper;
import com.pellerio.penguin.AdLimits;
import com.pellerio.penguin.AdPlacements;
import com.pellerio.penguin.AdPrefs;
import com.pellerio.penguin.ResourceIds;
import com.pellerio.penguin.StatsReporter;
import com.pellerio.penguin.woodpecker.view.AdClickListener;
import com.pellerio.penguin.woodpecker.view.BaseCardView;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdActivity extends Activity {

  private LinearLayout cardContainer;
  /**
   * Holds only the auto-close runnable. It is cleared before each reschedule and again in
   * onDestroy, so no stale finish fires later.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogHelper.d("NotifyAdActivity", "onCreate");
    // Registered before showCard, which may call finish right away. onDestroy still runs in that
    // case and unregisters the receiver.
    registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    setContentView(ResourceIds.LayoutIds.ad_notification_activity);
    cardContainer = (LinearLayout) findViewById(ResourceIds.ViewIds.fragment);
    showCard();
  }

  @Override
  protected void onDestroy() {
    LogHelper.d("NotifyAdActivity", "onDestroy");
    super.onDestroy();
    unregisterReceiver(closeDialogReceiver);
    mainHandler.removeCallbacksAndMessages(null);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    LogHelper.d("NotifyAdActivity", "onNewIntent");
    super.onNewIntent(intent);
    // A reused activity fetches the card again. If none is available, the card already on screen
    // is kept.
    showCard();
  }

  private void showCard() {
    LogHelper.d("NotifyAdActivity", "createBigCardView");
    StatsReporter.reportEvent(getApplicationContext(), "nac", "nanc");

    final BaseCardView cardView = NotificationCardManager
        .getInstance(getApplicationContext(), AdPlacements.NOTIFICATION).getCardView();
    // With no new card, the activity finishes only if the container is empty. An existing card
    // stays up untouched.
    if (cardView == null) {
      LogHelper.d("NotifyAdActivity", "cardView == null");
      if (cardContainer.getChildAt(0) == null) {
        LogHelper.d("NotifyAdActivity", "has no ad card");
        finish();
      }
      return;
    }

    // The old card is cleared first, so the container never holds more than one card.
    if (cardContainer.getChildAt(0) != null) {
      LogHelper.d("NotifyAdActivity", "has children");
      cardContainer.removeAllViews();
    }

    cardContainer.addView(cardView);

    cardView.reportShow();

    // The value is in hours and is multiplied by a long constant, so the delay is computed without
    // int overflow. For example, 2 hours gives 7,200,000 ms.
    int notifyCloseTime = AdLimits.getAutoCloseHours(this, AdPrefs.getNotifyShowCount(this));
    // Cancels the previous timer, so each newly shown card restarts the full countdown.
    mainHandler.removeCallbacksAndMessages(null);
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        finish();
      }
    }, notifyCloseTime * 3600000L);
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("nabss", cardView.getSourceType());
      StatsReporter.reportJson(getApplicationContext(), "nbas", jsonObject);
    } catch (JSONException e) {
    }
    cardView.setDXClickListener(new AdClickListener() {
      @Override
      public void onCardClick() {
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("nabcs", cardView.getSourceType());
          StatsReporter.reportJson(getApplicationContext(), "nbac", jsonObject);
        }catch (JSONException e){}
        // A click closes the activity. onDestroy then removes the pending auto-close.
        NotificationAdActivity.this.finish();
      }
    });

  }

  private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {

    String reasonExtraKey = "reason";
    String homeKeyReason = "homekey";
    String recentAppsReason = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
        String reason = intent.getStringExtra(reasonExtraKey);
        // TextUtils.equals accepts null, so a broadcast without a reason matches neither branch
        // and is ignored.
        if (TextUtils.equals(reason, homeKeyReason)) {
          LogHelper.d("NotifyAdActivity", "Home pressed");
          NotificationAdActivity.this.finish();
        } else if (TextUtils.equals(reason, recentAppsReason)) {
          NotificationAdActivity.this.finish();
        }
      }
    }
  };
}
