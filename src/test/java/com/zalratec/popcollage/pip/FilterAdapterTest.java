package com.zalratec.popcollage.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldato.library.notify.c_2;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.ad.filter.FilterAdController;
import com.zalratec.popcollage.ad.filter.NativeAdCardView;
import com.zalratec.popcollage.pip.image.ImageSource;
import com.zalratec.popcollage.pip.model.ImageFilters;
import com.zalratec.popcollage.pip.model.ImageFiltersAD;
import com.zalratec.popcollage.pip.utils.ProductFileUtils;
import com.zalratec.popcollage.pip.utils.ProductType;
import com.zalratec.popcollage.utils.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private FilterAdapter load(ProductType type) throws Exception {
        Bitmap photo = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        final boolean[] loaded = new boolean[1];
        FilterAdapter adapter = new FilterAdapter(activity, type, new ImageSource(null, photo));
        adapter.setLoadListener(new FilterAdapter.LoadListener() {
            @Override
            public void onLoaded(boolean succeeded) {
                loaded[0] = succeeded;
            }
        });
        for (int i = 0; i < 500 && !loaded[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(loaded[0]);
        return adapter;
    }

    private static void folder(File root, String name, String config) throws Exception {
        File dir = new File(root, name);
        dir.mkdirs();
        if (config != null) {
            FileWriter writer = new FileWriter(new File(dir, "config"));
            writer.write(config);
            writer.close();
        }
    }

    @Test
    public void bothListGetsTheCachedAdAfterTheFirstPreset() throws Exception {
        Analytics.EVENTS.clear();
        FilterAdapter adapter = load(ProductType.EFFECT_BOTH);
        assertEquals(3, adapter.getCount());
        assertTrue(Analytics.EVENTS.contains("fass fafna"));

        c_2.put(AppConfig.ID_25, "{\"filter_sw_o\":true}");
        DuNativeAd.putAd(AppConfig.CODE_30, new NativeAd(1, "dl", "Filter ad", "body", "icon", "image", "Go", 4f, null));
        FilterAdController.getInstance().fill();
        adapter = load(ProductType.EFFECT_BOTH);
        assertEquals(4, adapter.getCount());
        assertTrue(adapter.getItem(1) instanceof ImageFiltersAD);

        FrameLayout row = (FrameLayout) adapter.getView(1, null, new FrameLayout(activity));
        NativeAdCardView card = (NativeAdCardView) row.getChildAt(0);
        assertEquals("Filter ad", ((TextView) card.findViewById(R.id.ax)).getText().toString());
        assertTrue(Analytics.EVENTS.get(Analytics.EVENTS.size() - 1).startsWith("fac "));
    }

    @Test
    public void customFiltersComeFirstAndBrokenFoldersAreRemoved() throws Exception {
        File root = new File(ProductFileUtils.getProductDir(ProductType.EFFECT_FOREGROUND, true));
        folder(root, "7", "{\"name\":\"Mine\"}");
        folder(root, "8", null);
        folder(root, "9", "not json");
        folder(root, "x", "{}");

        FilterAdapter adapter = load(ProductType.EFFECT_FOREGROUND);

        assertEquals(4, adapter.getCount());
        ImageFilters custom = adapter.getFilter(0);
        assertEquals("Mine", custom.mProductName);
        assertEquals(7, custom.getProductId());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.g5),
                adapter.getFilter(1).getThumbnail().getWidth());
        assertFalse(new File(root, "8").exists());
        assertFalse(new File(root, "9").exists());
        assertTrue(new File(root, "x").exists());
        assertEquals(2, adapter.indexOfName("gray"));
        assertEquals(-1, adapter.indexOfName("none"));
    }
}
