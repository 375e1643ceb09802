package com.renrelix.fsdk.callmonitor.handler;

import static android.telephony.TelephonyManager.EXTRA_STATE_IDLE;
import static android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static com.renrelix.fsdk.ad.ui.CallerTestKit.closeCard;
import static com.renrelix.fsdk.ad.ui.CallerTestKit.contacts;
import static com.renrelix.fsdk.ad.ui.CallerTestKit.numbers;
import static com.renrelix.fsdk.ad.ui.CallerTestKit.outgoing;
import static com.renrelix.fsdk.ad.ui.CallerTestKit.phoneState;
import static com.renrelix.fsdk.ad.ui.CallerTestKit.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.duapps.search.SearchTestSupport;
import com.renrelix.fsdk.ad.ui.CallerTestKit;
import com.renrelix.fsdk.core.ConsentSettings;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.provider.CachePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Phone-state broadcasts through CallMonitorService, CallEventHandler and the handler chain. */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {
    private static final String NUMBER = "5550100";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = CallerTestKit.start();
    }

    private void missed() {
        phoneState(EXTRA_STATE_RINGING, NUMBER);
        phoneState(EXTRA_STATE_IDLE, NUMBER);
    }

    private void answered(long talkSeconds) {
        phoneState(EXTRA_STATE_RINGING, NUMBER);
        phoneState(EXTRA_STATE_OFFHOOK, NUMBER);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(talkSeconds));
        phoneState(EXTRA_STATE_IDLE, NUMBER);
    }

    @Test
    public void missedCallFromStrangersGetsTheCardOfWhatTheServerKnows() {
        numbers.put(NUMBER, "{\"label\":\"x\",\"location\":\"Paris\",\"name\":\"Pizza Shop\",\"category\":2}");
        missed();
        assertEquals("6 FullIdentifyCard", shown());

        numbers.put(NUMBER, "{\"label\":\"x\",\"location\":\"Paris\",\"category\":0}");
        missed();
        assertEquals("7 FullIdentifyCard", shown());

        numbers.remove(NUMBER);
        missed();
        assertEquals("10 CallInfoTagView", shown());
    }

    @Test
    public void missedCallFromAContactGetsTheContactCard() {
        contacts.put(NUMBER, "Ann");
        numbers.put(NUMBER, "{\"label\":\"x\",\"location\":\"Paris\"}");
        missed();
        assertEquals("7 FullIdentifyCard", shown());
        assertEquals("Ann", CallerTestKit.shownName());
    }

    @Test
    public void spamNumbersGetTheSpamCardUntilReportedWhenAnswered() {
        numbers.put(NUMBER, "{\"label\":\"Spam\",\"location\":\"Paris\",\"category\":14}");
        missed();
        assertEquals("1 SpamIdentifyCard", shown());

        answered(10);
        assertEquals("2 SpamIdentifyCard", shown());

        CachePrefs.putBoolean(NUMBER, true);
        answered(10);
        assertEquals("none", shown());
    }

    @Test
    public void answeredCallsFromRecognizedStrangersSplitAtThirtySeconds() {
        numbers.put(NUMBER, "{\"label\":\"x\",\"location\":\"Paris\",\"tag\":\"Bank\"}");
        answered(30);
        assertEquals("3 FullIdentifyCard", shown());

        numbers.put(NUMBER, "{\"label\":\"x\",\"location\":\"Paris\"}");
        answered(5);
        assertEquals("5 CallInfoTagView", shown());
    }

    @Test
    public void outgoingCallsGetTheOutgoingCards() {
        numbers.put(NUMBER, "{\"location\":\"Paris\"}");
        outgoing(NUMBER);
        phoneState(EXTRA_STATE_IDLE, NUMBER);
        assertEquals("9 FullIdentifyCard", shown());
        closeCard();

        contacts.put(NUMBER, "Ann");
        outgoing(NUMBER);
        phoneState(EXTRA_STATE_OFFHOOK, NUMBER);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
        phoneState(EXTRA_STATE_IDLE, NUMBER);
        assertEquals("8 FullIdentifyCard", shown());
        closeCard();

        numbers.remove(NUMBER);
        outgoing(NUMBER);
        phoneState(EXTRA_STATE_IDLE, NUMBER);
        assertEquals("10 FullTagView", shown());
        closeCard();

        System.setProperty("renrelix.server", "http://127.0.0.1:1");
        outgoing(NUMBER);
        phoneState(EXTRA_STATE_IDLE, NUMBER);
        assertEquals("11 FullTagView", shown());
    }

    private boolean floatWindowShows(String number) {
        return SearchTestSupport.overlays(app).stream().anyMatch(
                v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(number));
    }

    @Test
    public void outgoingCallFloatWindowGoesWhenTheCallEnds() {
        outgoing("5550505");
        assertTrue(floatWindowShows("5550505"));
        phoneState(EXTRA_STATE_OFFHOOK, "5550505");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        phoneState(EXTRA_STATE_IDLE, "5550505");
        closeCard();
        assertFalse(floatWindowShows("5550505"));
    }

    @Test
    public void outgoingCallKeepsItsNumberWhenLaterStatesCarryNone() {
        numbers.put(NUMBER, "{\"location\":\"Paris\"}");
        outgoing(NUMBER);
        phoneState(EXTRA_STATE_OFFHOOK, null);
        phoneState(EXTRA_STATE_OFFHOOK, null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
        phoneState(EXTRA_STATE_IDLE, null);
        phoneState(EXTRA_STATE_IDLE, NUMBER);
        assertEquals("9 FullIdentifyCard", shown());
    }

    @Test
    public void withoutNetworkNothingShowsAndInternetnoIsReported() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        numbers.put(NUMBER, "{\"label\":\"Spam\",\"category\":14}");
        missed();
        assertEquals("none", shown());
        assertTrue(ShadowLog.getLogsForTag("stat").stream().anyMatch(l -> l.msg.equals("internetno")));
    }

    @Test
    public void gatesStopTheCards() {
        numbers.put(NUMBER, "{\"label\":\"Spam\",\"category\":14}");
        CachePrefs.putBoolean("user_guide", false);
        missed();
        assertEquals("none", shown());
        ConsentSettings.markUserAccepted();
        missed();
        assertEquals("1 SpamIdentifyCard", shown());
        closeCard();

        RenreLixSdk.disable();
        missed();
        assertEquals("none", shown());
        RenreLixSdk.enable();
        missed();
        assertEquals("1 SpamIdentifyCard", shown());
        closeCard();

        CachePrefs.putInt("ad_waiting_time", 24);
        missed();
        assertEquals("none", shown());
    }
}
