package com.zalratec.popcollage.ad.savead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.utils.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SaveAdDialogTest {

    @Test
    public void showsTheCachedAdCardUntilClosed() {
        DuNativeAd.putAd(AppConfig.CODE_34, new NativeAd(1, "dl", "Save Ad", "Saved body", null, null, "Open", 5f, null));
        SaveAdController.getInstance().fillAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SaveAdDialog dialog = new SaveAdDialog(activity, 3);
        dialog.show();
        ViewGroup cards = (ViewGroup) dialog.findViewById(R.id.c_);
        assertEquals(1, cards.getChildCount());
        assertEquals("Save Ad", ((TextView) cards.getChildAt(0).findViewById(R.id.dr)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.yo).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dialog.isShowing());
        View close = dialog.findViewById(R.id.c9);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Analytics.EVENTS.contains("pip_sa {\"pip_scbc\":3}"));
    }

    @Test
    public void withoutAnAdTheDialogClosesWhenSavingEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SaveAdDialog dialog = new SaveAdDialog(activity, 3);
        dialog.show();
        assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.c_)).getChildCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        assertTrue(Analytics.EVENTS.contains("pip_sa {\"pip_saf\":3}"));
    }
}
