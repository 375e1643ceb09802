package com.zalratec.popcollage.pip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalratec.popcollage.pip.utils.PipResourcesInfo;
import com.zalratec.popcollage.pip.utils.ResourceLoader;
import com.zalratec.popcollage.posterdown.PosterDownManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PipAdapterTest {

    @Test
    public void aPosterTemplateIsLockedOnceThenRecordedAsUnlocked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PipResourcesInfo> templates = new ResourceLoader().loadResources();
        PipAdapter adapter = new PipAdapter(activity, templates, null, null);
        PipResourcesInfo circle2 = templates.get(2);

        // without a poster config nothing is locked by posters
        assertFalse(adapter.isPremiumLocked(circle2));
        PosterDownManager.applyConfig("{\"sw\": true}");
        assertTrue(adapter.isPremiumLocked(circle2));
        assertFalse(adapter.isPremiumLocked(circle2));
        assertFalse(adapter.isPremiumLocked(templates.get(1)));
    }
}
