package com.zalratec.popcollage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalratec.pipcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PipWebActivityTest {

    private PipWebActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PipWebActivity.class)
                .putExtra("url", "http://127.0.0.1/help.html");
        return Robolectric.buildActivity(PipWebActivity.class, intent).setup().get();
    }

    private static void pressBack(PipWebActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loadsTheUrlAndBackLeavesWhenThereIsNoHistory() {
        PipWebActivity activity = open();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/help.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        shadowOf(webView).setCanGoBack(true);
        pressBack(activity);
        assertFalse(activity.isFinishing());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(false);
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void topBarBackFinishes() {
        PipWebActivity activity = open();
        ((ViewGroup) activity.findViewById(R.id.top_bar)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
