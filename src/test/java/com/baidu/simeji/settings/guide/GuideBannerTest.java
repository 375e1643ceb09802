package com.baidu.simeji.settings.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.simeji.preferences.PrefHelper;
import com.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

// instrumented so that the banner's System.currentTimeMillis() follows Robolectric's clock
@Config(instrumentedPackages = "com.baidu.simeji.settings.guide")
@RunWith(RobolectricTestRunner.class)
public class GuideBannerTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private GuideBanner show() {
        GuideBanner banner = new GuideBanner(activity);
        activity.setContentView(banner);
        return banner;
    }

    private static int dotRes(GuideBanner banner, int i) {
        ImageView dot = (ImageView) ((LinearLayout) banner.findViewById(R.id.guide_dots)).getChildAt(i);
        return shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void pagesEveryThreeSecondsWithTheDotsFollowing() {
        GuideBanner banner = show();
        ViewPager pager = (ViewPager) banner.findViewById(R.id.guide_view_pager);
        TextView caption = (TextView) banner.findViewById(R.id.guide_text_below);
        assertEquals(2000, pager.getCurrentItem());
        assertEquals(R.drawable.guide_indicator_select_b, dotRes(banner, 0));
        assertEquals(R.drawable.guide_indicator_no_select_b, dotRes(banner, 1));

        idle(2900);
        assertEquals(2000, pager.getCurrentItem());
        idle(200);
        assertEquals(2001, pager.getCurrentItem());
        assertEquals(R.drawable.guide_indicator_no_select_b, dotRes(banner, 0));
        assertEquals(R.drawable.guide_indicator_select_b, dotRes(banner, 1));
        assertEquals(activity.getString(R.string.keyboard_guide_auto_correction), caption.getText().toString());

        idle(3000);
        assertEquals(2002, pager.getCurrentItem());
        assertEquals(R.drawable.guide_indicator_select_b, dotRes(banner, 0));
    }

    @Test
    public void theCaptionStartsWithTheFirstPage() {
        GuideBanner banner = show();
        TextView caption = (TextView) banner.findViewById(R.id.guide_text_below);
        assertEquals(activity.getString(R.string.keyboard_guide_colorful_emoji), caption.getText().toString());
    }

    @Test
    public void themeOneShowsFourPages() {
        PrefHelper.setInt(activity, "key_guid_theme", 1);
        GuideBanner banner = show();
        assertEquals(4, ((LinearLayout) banner.findViewById(R.id.guide_dots)).getChildCount());
        assertEquals(4000, ((ViewPager) banner.findViewById(R.id.guide_view_pager)).getCurrentItem());
        assertEquals(R.drawable.guide_indicator_select_a, dotRes(banner, 0));
    }
}
