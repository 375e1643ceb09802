package com.zalratec.popcollage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.mainrecpip.MainRecDownloadDialog;
import com.zalratec.popcollage.pip.PipCameraActivity;
import com.zalratec.popcollage.pip.download.DownloadConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class PipRecommendViewPagerTest {

    private static View page(PipRecommendViewPager pager, int position) {
        PagerAdapter adapter = pager.getAdapter();
        return (View) adapter.instantiateItem(new FrameLayout(pager.getContext()), position);
    }

    @Test
    public void builtInTemplatesLoopAndATapOpensThePipCamera() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PipRecommendViewPager pager = new PipRecommendViewPager(activity);
        activity.setContentView(pager);
        pager.refreshTemplates();

        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(4, false);
        assertEquals(4, pager.getCurrentItem());
        // one step past the last page shows the first again
        pager.setCurrentItem(5, false);
        assertEquals(0, pager.getCurrentItem());

        page(pager, 2).findViewById(R.id.template_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PipCameraActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("form_recommend", intent.getStringExtra("is_from"));
        assertEquals("OldTV", intent.getStringExtra("template_id"));
    }

    @Test
    public void onlineTemplatesOpenWhenDownloadedAndOtherwiseAskToDownload() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileWriter writer = new FileWriter(new File(activity.getFilesDir(), "recommend_templates.json"));
        writer.write("[{\"id\": \"t1\", \"icon\": \"\"}, {\"id\": \"t2\", \"icon\": \"\"}]");
        writer.close();
        File downloaded = DownloadConfig.getResourceFile(DownloadConfig.TYPE_PIP, "t2");
        downloaded.getParentFile().mkdirs();
        downloaded.createNewFile();
        PipRecommendViewPager pager = new PipRecommendViewPager(activity);
        pager.refreshTemplates();
        assertEquals(2, pager.getAdapter().getCount());

        View first = page(pager, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.template_online_tag).getVisibility());
        first.findViewById(R.id.template_image).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MainRecDownloadDialog);

        View second = page(pager, 1);
        assertEquals(View.GONE, second.findViewById(R.id.template_online_tag).getVisibility());
        second.findViewById(R.id.template_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("t2", new String(Base64.decode(intent.getStringExtra("template_id"), 0), "UTF-8"));
    }
}
