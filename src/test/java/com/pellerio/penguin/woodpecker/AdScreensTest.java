package com.pellerio.penguin.woodpecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.dl.shell.grid.GridPrefs;
import com.dl.shell.grid.GridSdk;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.pellerio.penguin.AdPlacements;
import com.pellerio.penguin.woodpecker.exit.ExitAdActivity;
import com.pellerio.penguin.woodpecker.exit.NativeAdManager;
import com.pellerio.penguin.woodpecker.interstitial.DismissListener;
import com.pellerio.penguin.woodpecker.interstitial.InterstitialAdActivity;
import com.pellerio.penguin.woodpecker.interstitial.InterstitialAdManager;
import com.pellerio.penguin.woodpecker.notification.NotificationAdActivity;
import com.pellerio.penguin.woodpecker.popup.PopupAdActivity;
import com.pellerio.penguin.woodpecker.popup.PopupAdManager;
import com.pellerio.penguin.woodpecker.splash.SplashAdManager;
import com.pellerio.penguin.woodpecker.splash.SplashResultListener;
import com.pellerio.penguin.woodpecker.splash.SplashScreenAdActivity;
import com.pellerio.penguin.woodpecker.view.InterstitialCardView;
import com.pellerio.penguin.woodpecker.view.NativeAdView;
import com.pellerio.penguin.woodpecker.view.FullscreenCardView;
import com.pellerio.penguin.woodpecker.view.PopupCardView;
import com.pellerio.penguin.woodpecker.view.SplashCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static NativeAd ad() {
        return new NativeAd(1, "dl", "Title", "Body", null, null, "Install", 4f, null);
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PellerioStats")) {
            if (item.msg.startsWith(event)) {
                return true;
            }
        }
        return false;
    }

    private Activity splash(final List<Boolean> results) {
        SplashAdManager manager = SplashAdManager.getInstance();
        manager.load(context);
        manager.setTargetActivity(InterstitialAdActivity.class);
        manager.setResultListener(new SplashResultListener() {
            @Override
            public void reportResult(boolean adClicked) {
                results.add(adClicked);
            }
        });
        return Robolectric.buildActivity(SplashScreenAdActivity.class).setup().get();
    }

    @Test
    public void splashCountsDownThenStartsTargetAndFinishesWithoutAd() {
        List<Boolean> results = new ArrayList<>();
        assertTrue(splash(results).isFinishing());
        assertTrue(results.isEmpty());

        DuNativeAd.putAd(AdPlacements.SPLASH, ad());
        Activity timed = splash(results);
        assertTrue(content(timed).getChildAt(0) instanceof SplashCardView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(timed.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(timed.isFinishing());
        Intent next = shadowOf(timed).getNextStartedActivity();
        assertEquals(InterstitialAdActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("splash_ad_click_key", true));
        assertEquals("[false]", results.toString());

        DuNativeAd.putAd(AdPlacements.SPLASH, ad());
        Activity clicked = splash(results);
        ((ViewGroup) ((ViewGroup) content(clicked).getChildAt(0)).getChildAt(0)).getChildAt(4).performClick();
        assertTrue(clicked.isFinishing());
        assertTrue(shadowOf(clicked).getNextStartedActivity().getBooleanExtra("splash_ad_click_key", false));
        assertEquals("[false, true]", results.toString());
    }

    @Test
    public void splashDisplayMode2ShowsGridCardUntilCountdownEnds() {
        GridSdk.init(context, 36);
        GridPrefs.setCloudAdData(context, 36, "{\"list\":[{\"id\":7,\"pkg\":\"com.example.a\",\"title\":\"A\"}]}");
        SplashAdManager.getInstance().setDisplayMode(2);
        List<Boolean> results = new ArrayList<>();
        Activity activity = splash(results);
        SplashAdManager.getInstance().setDisplayMode(1);
        assertTrue(content(activity).getChildAt(0) instanceof FullscreenCardView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
        assertEquals("[false]", results.toString());
    }

    @Test
    public void splashDisplayMode2FinishesWithoutGridData() {
        SplashAdManager.getInstance().setDisplayMode(2);
        Activity activity = splash(new ArrayList<Boolean>());
        SplashAdManager.getInstance().setDisplayMode(1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialShowsCardAndTellsClickAndDismiss() {
        final List<String> events = new ArrayList<>();
        DismissListener listener = new DismissListener() {
            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdDismiss() {
                events.add("dismiss");
            }
        };
        InterstitialAdManager.getInstance(context).setDismissListener(listener);
        Activity empty = Robolectric.buildActivity(InterstitialAdActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals("[dismiss]", events.toString());

        events.clear();
        DuNativeAd.putAd(AdPlacements.INTERSTITIAL, ad());
        InterstitialAdManager.getInstance(context).setDismissListener(listener);
        Activity activity = Robolectric.buildActivity(InterstitialAdActivity.class).setup().get();
        InterstitialCardView card = (InterstitialCardView) content(activity).getChildAt(0);
        assertFalse(activity.isFinishing());
        ((ViewGroup) card.getChildAt(0)).getChildAt(4).performClick();
        assertEquals("[click, dismiss]", events.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popupShowsCardAndClosesOnLeaving() {
        PopupAdManager.getInstance(context).destroy();
        assertTrue(Robolectric.buildActivity(PopupAdActivity.class).setup().get().isFinishing());
        PopupAdManager.getInstance(context).destroy();

        DuNativeAd.putAd(AdPlacements.POPUP, ad());
        PopupAdManager.getInstance(context);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<PopupAdActivity> controller = Robolectric.buildActivity(PopupAdActivity.class).setup();
        assertTrue(content(controller.get()).getChildAt(0) instanceof PopupCardView);
        assertFalse(controller.get().isFinishing());
        controller.userLeaving();
        assertTrue(controller.get().isFinishing());
        PopupAdManager.getInstance(context).destroy();
    }

    private ActivityController<ExitAdActivity> exit() {
        return Robolectric.buildActivity(ExitAdActivity.class).setup();
    }

    private static int result(Activity activity) {
        return shadowOf(activity).getResultCode();
    }

    @Test
    public void exitEachFailingGateEndsWithResult2AndItsEvent() {
        android.content.SharedPreferences prefs = context.getSharedPreferences("pellerio_ad", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("exit_ad_switch", false).commit();
        assertEquals(2, result(exit().get()));
        prefs.edit().putBoolean("exit_ad_switch", true).putBoolean("exit_ad_enabled", false).commit();
        assertEquals(2, result(exit().get()));
        assertTrue(logged("eaac easf1"));
        prefs.edit().putBoolean("exit_ad_enabled", true).commit();
        assertEquals(2, result(exit().get()));
        assertTrue(logged("eaac easf2"));
        prefs.edit().putInt("exit_ad_protect_hours", 0).putInt("exit_ad_show_limit", 0).commit();
        assertEquals(2, result(exit().get()));
        assertTrue(logged("eaac easf3"));
        prefs.edit().putInt("exit_ad_show_limit", 1).commit();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(2, result(exit().get()));
        assertTrue(logged("eaac easf4"));
        shadowOf(cm).setActiveNetworkInfo(network);
        Activity noAd = exit().get();
        assertEquals(2, result(noAd));
        assertTrue(noAd.isFinishing());
        assertTrue(logged("eaac easf5"));

        DuNativeAd.putAd(AdPlacements.EXIT, ad());
        NativeAdManager.getInstance().load(context);
        Activity shown = exit().get();
        assertEquals(1, result(shown));
        assertFalse(shown.isFinishing());
        assertTrue(((ViewGroup) shown.findViewById(com.pellerio.penguin.ResourceIds.ViewIds.fragment)).getChildAt(0) instanceof NativeAdView);
        assertTrue(logged("eas {\"eass\":\"dl\"}"));
        assertEquals(1, prefs.getInt("exit_ad_count", 0));
        assertEquals(2, result(exit().get()));
        assertTrue(logged("eaac easf3"));
    }

    private static NativeAdView notificationCard(Activity activity) {
        return (NativeAdView) ((ViewGroup) activity.findViewById(com.pellerio.penguin.ResourceIds.ViewIds.fragment)).getChildAt(0);
    }

    @Test
    public void notificationCardClosesOnClickHoursAndHomeKey() {
        assertTrue(Robolectric.buildActivity(NotificationAdActivity.class).setup().get().isFinishing());

        DuNativeAd.putAd(AdPlacements.NOTIFICATION, ad());
        Activity clicked = Robolectric.buildActivity(NotificationAdActivity.class).setup().get();
        ((ViewGroup) notificationCard(clicked).getChildAt(0)).getChildAt(4).performClick();
        assertTrue(clicked.isFinishing());

        DuNativeAd.putAd(AdPlacements.NOTIFICATION, ad());
        Activity timed = Robolectric.buildActivity(NotificationAdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(119));
        assertFalse(timed.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(timed.isFinishing());

        DuNativeAd.putAd(AdPlacements.NOTIFICATION, ad());
        Activity home = Robolectric.buildActivity(NotificationAdActivity.class).setup().get();
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
