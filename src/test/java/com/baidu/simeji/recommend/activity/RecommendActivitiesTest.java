package com.baidu.simeji.recommend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.app.R;
import com.baidu.simeji.IMEManager;
import com.baidu.simeji.recommend.RecommendDialogManager;
import com.baidu.simeji.recommend.RecommendPreference;
import com.baidu.simeji.settings.guide.GuidingForUserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        IMEManager.app = app;
    }

    private <T extends Activity> T open(Class<T> type, int from) {
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("from", from)).setup().get();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void recommendDialogButtonOpensTheGuide() {
        RecommendActivity activity = open(RecommendActivity.class, 3);
        assertTrue(RecommendPreference.getInstance(app).isRecommendShown());
        shownDialog().findViewById(R.id.recommend_btn).performClick();
        Intent guide = nextStarted(activity);
        assertEquals(GuidingForUserActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(3, guide.getIntExtra("extra_entry", -1));
        assertTrue(activity.isFinishing());
        assertFalse(RecommendDialogManager.getInstance(app).isShowing());
    }

    @Test
    public void recommendDialogCloseFinishes() {
        RecommendActivity activity = open(RecommendActivity.class, 3);
        shownDialog().findViewById(R.id.recommend_close).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(RecommendPreference.getInstance(app).isRecommendShown());
    }

    @Test
    public void gifDialogButtonOpensTheGuideAndCloseFinishes() {
        RecommendGifActivity activity = open(RecommendGifActivity.class, 4);
        Dialog dialog = shownDialog();
        dialog.findViewById(R.id.kb_active_but).performClick();
        assertEquals(4, nextStarted(activity).getIntExtra("extra_entry", -1));
        assertTrue(activity.isFinishing());

        RecommendGifActivity other = open(RecommendGifActivity.class, 4);
        shownDialog().findViewById(R.id.close_icon).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void fullScreenButtonOpensTheGuideAndCloseFinishes() {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName(app, GuidingForUserActivity.class));
        FullScreenActivity activity = open(FullScreenActivity.class, 0);
        shownDialog().findViewById(R.id.guide_fullscreen_btn).performClick();
        Intent guide = nextStarted(activity);
        assertEquals(GuidingForUserActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(8, guide.getIntExtra("extra_entry", -1));

        FullScreenActivity other = open(FullScreenActivity.class, 0);
        shownDialog().findViewById(R.id.guide_fullscreen_close).performClick();
        assertTrue(other.isFinishing());
    }
}
