package com.zalratec.popcollage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.materialstore.MaterialDetailActivity;
import com.zalratec.popcollage.utils.GifPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewTest {

    @Test
    public void bannersRepeatEndlesslyAndATapOpensTheirStickerPack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryView gallery = new GalleryView(activity);

        assertEquals(Integer.MAX_VALUE, gallery.getAdapter().getCount());
        int position = gallery.getSelectedItemPosition() + 1;
        ImageView image = (ImageView) gallery.getAdapter().getView(position, null, new FrameLayout(activity))
                .findViewById(R.id.gallery_item_image);
        assertEquals(R.drawable.start_page_stickers_big_banner_numbers, shadowOf(image.getDrawable()).getCreatedFromResId());
        // wider than Gallery's -20dip spacing, so its layout ends with the selected banner and its neighbours
        assertTrue(image.getLayoutParams().width > 20 * activity.getResources().getDisplayMetrics().density);
        activity.setContentView(gallery);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gallery.getChildCount() > 0 && gallery.getChildCount() <= 3);

        gallery.performItemClick(null, position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1496891475, intent.getIntExtra("product_id", 0));
        assertEquals("Summer", intent.getStringExtra("product_name"));
        assertEquals(2, intent.getIntExtra("from", 0));
        assertEquals(3, GifPrefs.getGuideStage());

        // the third banner, selected at start, opens its pack too
        position = gallery.getSelectedItemPosition();
        gallery.performItemClick(gallery.getSelectedView(), position, position);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1496821654, intent.getIntExtra("product_id", 0));
        assertEquals("Birthday", intent.getStringExtra("product_name"));
    }
}
