package com.dl.shell.grid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dl.shell.grid.GridSdk;
import com.dl.shell.grid.download.AdData;
import com.dl.shell.scenerydispatcher.ResourceIds;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendDetailFragmentTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        GridSdk.init(RuntimeEnvironment.getApplication(), 33);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private View show(AdData ad) {
        RecommendDetailFragment fragment = RecommendDetailFragment.newInstance(ad, 2);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void showsVideoGifOrImage() throws Exception {
        View video = show(new AdData(new JSONObject("{\"pkg\":\"com.example.v\",\"video\":\"file:///nope.mp4\"}")));
        assertEquals(View.VISIBLE, video.findViewById(ResourceIds.ViewIds.video_view).getVisibility());
        assertEquals(View.GONE, video.findViewById(ResourceIds.ViewIds.iv_big_image).getVisibility());

        View gif = show(new AdData(new JSONObject("{\"pkg\":\"com.example.g\",\"gif\":\"file:///nope.gif\"}")));
        assertEquals(View.VISIBLE, gif.findViewById(ResourceIds.ViewIds.gif_view).getVisibility());

        View image = show(new AdData(new JSONObject("{\"pkg\":\"com.example.i\",\"desc\":\"Fast\",\"tip\":\"\"}")));
        assertEquals(View.VISIBLE, image.findViewById(ResourceIds.ViewIds.iv_big_image).getVisibility());
        assertEquals(View.INVISIBLE, image.findViewById(ResourceIds.ViewIds.tv_tip).getVisibility());
    }

    @Test
    public void clickOpensStoreOrBrowser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdData ad = new AdData(new JSONObject("{\"pkg\":\"com.example.i\",\"clickUrl\":\"https://example.com/a\"}"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/a")), browser);

        show(ad).findViewById(ResourceIds.ViewIds.btn_download).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/a", opened.getDataString());
        assertNull(opened.getPackage());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(context.getPackageManager()).installPackage(store);
        show(ad).findViewById(ResourceIds.ViewIds.btn_download).performClick();
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.vending", opened.getPackage());
    }
}
