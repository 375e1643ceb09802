package com.renrelix.fsdk.ad.ui;

import static android.telephony.TelephonyManager.EXTRA_STATE_IDLE;
import static android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static com.renrelix.fsdk.ad.ui.CallerTestKit.idle;
import static com.renrelix.fsdk.ad.ui.CallerTestKit.numbers;
import static com.renrelix.fsdk.ad.ui.CallerTestKit.phoneState;
import static com.renrelix.fsdk.ad.ui.CallerTestKit.reports;
import static com.renrelix.fsdk.ad.ui.CallerTestKit.shown;
import static com.renrelix.fsdk.ad.ui.CallerTestKit.shownCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.renrelix.fsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The cards a call brings up, and what their buttons do. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    private static final String NUMBER = "5550100";

    @Before
    public void setUp() throws Exception {
        CallerTestKit.start();
    }

    private void missed() {
        phoneState(EXTRA_STATE_RINGING, NUMBER);
        phoneState(EXTRA_STATE_IDLE, NUMBER);
    }

    private void answered() {
        phoneState(EXTRA_STATE_RINGING, NUMBER);
        phoneState(EXTRA_STATE_OFFHOOK, NUMBER);
        phoneState(EXTRA_STATE_IDLE, NUMBER);
    }

    private static String text(int id) {
        return ((TextView) shownCard().getRootView().findViewById(id)).getText().toString();
    }

    private static void click(int id) {
        shownCard().getRootView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void spamCardShowsTheCallAndReportsTheNumberOnce() {
        numbers.put(NUMBER, "{\"label\":\"Spam\",\"location\":\"Paris\",\"serverLabel\":\"Spam\",\"category\":14}");
        missed();
        assertEquals("1 SpamIdentifyCard", shown());
        assertEquals(NUMBER, text(R.id.du_caller_spam_number));
        assertEquals("Paris", text(R.id.du_caller_spam_loc));
        assertTrue(text(R.id.du_caller_spam_time).matches("\\d+:\\d\\d"));
        View root = shownCard().getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        assertEquals("none", shown());

        answered();
        click(R.id.du_caller_btn_spam);
        assertEquals("Thanks for your report", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("num=" + NUMBER + "&name=&label=Spam&category=14"), reports);
        click(R.id.du_caller_btn_spam);
        assertEquals("This number was already reported", ShadowToast.getTextOfLatestToast());
        assertEquals(1, reports.size());
    }

    @Test
    public void notSpamOnlyFlagsTheNumber() {
        numbers.put(NUMBER, "{\"label\":\"Spam\",\"category\":14}");
        answered();
        click(R.id.du_caller_btn_notspam);
        click(R.id.du_caller_btn_spam);
        assertEquals("This number was already reported", ShadowToast.getTextOfLatestToast());
        assertTrue(reports.isEmpty());
    }

    @Test
    public void fullIdentifyCardHeaderBackAndSettingsClose() {
        numbers.put(NUMBER, "{\"label\":\"x\",\"location\":\"Paris\",\"serverLabel\":\"Bank\",\"name\":\"Bank\"}");
        missed();
        assertEquals("6 FullIdentifyCard", shown());
        assertEquals(NUMBER + "  Bank", text(R.id.renrelix_numb_server));
        assertTrue(text(R.id.renrelix_display_info).endsWith("  Missed call"));
        click(R.id.renrelix_btn_back);
        assertEquals("none", shown());

        missed();
        click(R.id.renrelix_btn_setting);
        assertEquals("none", shown());
    }

    @Test
    public void tagViewsReportTheNumberWithTheTagsCategory() {
        numbers.put(NUMBER, "{\"location\":\"Paris\"}");
        answered();
        assertEquals("10 CallInfoTagView", shown());
        click(R.id.du_caller_tag_scam);
        assertEquals(Arrays.asList("num=" + NUMBER + "&location=Paris&label=Scam&category=13"), reports);
        click(R.id.du_caller_tag_express);
        assertEquals("This number was already reported", ShadowToast.getTextOfLatestToast());
        click(R.id.du_caller_call_info_close);
        assertEquals("none", shown());

        reports.clear();
        CallerTestKit.outgoing("5550199");
        phoneState(EXTRA_STATE_IDLE, "5550199");
        assertEquals("10 FullTagView", shown());
        click(R.id.renrelix_tag_transport);
        assertEquals(Arrays.asList("num=5550199&location=&label=Transportation&category=5"), reports);
    }

    @Test
    public void aNumberReportedAsScamGetsTheSpamCardWithNoServer() {
        answered();
        click(R.id.du_caller_tag_scam);
        System.clearProperty("renrelix.server");
        missed();
        assertEquals("1 SpamIdentifyCard", shown());
        assertEquals("Scam", shownCard().numberInfo.label);
        assertEquals(NUMBER, text(R.id.du_caller_spam_number));
    }

    @Test
    public void halfAdCardBindsALoadedAdAndHidesWithoutOne() {
        numbers.put(NUMBER, "{\"label\":\"x\",\"location\":\"Paris\",\"tag\":\"Bank\"}");
        missed();
        View container = shownCard().getRootView().findViewById(R.id.renrelix_ad_container);
        assertEquals(0, ((android.view.ViewGroup) container).getChildCount());
        assertEquals(View.GONE, AdUiManager.getInstance().adCard.rootView.getVisibility());

        DuNativeAd.putAd(35, new NativeAd(2, "facebook", "Shoes", "Cheap shoes", null, null, "Install", 4f,
                new com.facebook.ads.NativeAd("https://example.org/choices")));
        missed();
        HalfAdCard ad = AdUiManager.getInstance().adCard;
        assertEquals(ad.rootView, ((android.view.ViewGroup) shownCard().getRootView()
                .findViewById(R.id.renrelix_ad_container)).getChildAt(0));
        assertEquals(View.VISIBLE, ad.rootView.getVisibility());
        assertEquals("Shoes", ad.titleView.getText().toString());
        assertEquals("Install", ad.downloadText.getText().toString());
        assertEquals(View.VISIBLE, ad.adChoicesContainer.getVisibility());

        ad.rootView.performClick();
        idle();
        assertEquals("none", shown());
        assertEquals(null, ad.halfIcon);

        DuNativeAd.putAd(35, new NativeAd(1, "dl", "Cam", "Better photos", null, null, "Open", 4f, null));
        missed();
        assertEquals("Cam", AdUiManager.getInstance().adCard.titleView.getText().toString());
    }
}
