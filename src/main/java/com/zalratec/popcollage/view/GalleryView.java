/*
 * Shows an endless horizontal carousel of sticker banners. The adapter reports Integer.MAX_VALUE
 * items and maps every position to one of three banners by modulo. A click opens a detail screen
 * for that banner's product and reports a click event. The product is looked up by id in a bundled
 * JSON asset, which is parsed on first use and kept afterwards. Each selection change reports a
 * "shown" event for the selected banner at most once until resetShownFlags clears the flags. Fling
 * speed is capped by calling the Gallery's private fling runnable through reflection, and onFling
 * falls back to the normal fling if reflection failed.
 */
package com.zalratec.popcollage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.materialstore.MaterialDetailActivity;
import com.zalratec.popcollage.materialstore.ProductInformation;
import com.zalratec.popcollage.pip.display.AssetReader;
import com.zalratec.popcollage.utils.EventReporter;
import com.zalratec.popcollage.utils.GifPrefs;
import com.zalratec.popcollage.utils.LocaleUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryView extends Gallery {
    /**
     * Both this and startVelocityMethod are obtained by reflection in init. onFling uses the
     * capped path only when both are non-null.
     */
    private Object flingRunnable;
    private Method startVelocityMethod;
    /**
     * Filled on the first findProductById and never reloaded. After a parse error it stays empty
     * or partly filled.
     */
    private List<ProductInformation> productList;
    private StickerAdapter adapter;
    /**
     * Stays -1 until the first selection, then holds a banner index from 0 to 2.
     */
    private int selectedIndex = -1;

    public GalleryView(Context context) {
        super(context);
        init();
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        adapter = new StickerAdapter();
        setAdapter(adapter);

        setOnItemClickListener(adapter);
        setOnItemSelectedListener(adapter);

        // start near the middle of the endless adapter so it can scroll both ways
        int halfMaxValue = Integer.MAX_VALUE / 2;
        // Half of Integer.MAX_VALUE plus 2 is 1073741825, and 1073741825 % 3 == 2, so the carousel
        // opens on the third banner.
        setSelection(halfMaxValue + 2);

        // grab the private fling runnable to be able to fling with a capped velocity
        try {
            // Any exception stops the lookup. If the field is found but the method is not,
            // flingRunnable is set and startVelocityMethod stays null, so onFling falls back.
            Field mFlingRunnableField = Gallery.class.getDeclaredField("mFlingRunnable");
            mFlingRunnableField.setAccessible(true);
            flingRunnable = mFlingRunnableField.get(this);
            Class flingRunnableClass = Class.forName("android.widget.Gallery$FlingRunnable");
            startVelocityMethod = flingRunnableClass.getDeclaredMethod("startUsingVelocity",
                    int.class);
            startVelocityMethod.setAccessible(true);
        } catch (Exception e) {
        }
    }

    public void resetShownFlags() {
        adapter.resetShownFlags();
    }

    public void reportShownFlags() {
        adapter.reportShownFlags();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (flingRunnable != null && startVelocityMethod != null) {
            // The superclass still receives the gesture, but with zero velocity. The motion itself
            // comes from the capped call below.
            super.onFling(e1, e2, 0, 0);

            // The horizontal speed is clamped to ±3000; for example, 5000 becomes 3000 and -4200
            // becomes -3000.
            if (velocityX > 3000f) {
                velocityX = 3000f;
            } else if (velocityX < -3000f) {
                velocityX = -3000f;
            }
            try {
                // Passes the negated, clamped horizontal velocity. The vertical velocity is
                // ignored on this path.
                startVelocityMethod.invoke(flingRunnable, (int) (-velocityX));
            } catch (Exception e) {
            }
        } else {
            super.onFling(e1, e2, velocityX, velocityY);
        }
        // The fling is reported as handled on both paths.
        return true;
    }

    private ProductInformation findProductById(int id) {
        ProductInformation product = null;

        // Parses the asset once, taking the "cn" array for a Chinese locale and the "en" array
        // otherwise.
        if (productList == null) {
            productList = new ArrayList<>();
            String jsonString = AssetReader.readAsset(getContext(), "mainpage/poststicker_recommed.json");

            try {
                JSONArray jsonArray;
                if (LocaleUtils.isChinese()) {
                    jsonArray = new JSONObject(jsonString).optJSONArray("cn");
                } else {
                    jsonArray = new JSONObject(jsonString).optJSONArray("en");
                }

                for (int count = 0; count < jsonArray.length(); count++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(count);
                    ProductInformation productInformation = new ProductInformation(jsonObject);
                    productList.add(productInformation);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Linear search by product id. It returns null when no entry matches.
        for (int index = 0; index < productList.size(); index++) {
            ProductInformation productInformation = productList.get(index);
            if (productInformation.getProductId() == id) {
                product = productInformation;
                break;
            }
        }
        return product;
    }

    private class StickerAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
        /**
         * The three banners. Every adapter position maps to one of them by position % 3.
         */
        private int[] bannerImages = new int[]{
                R.drawable.start_page_stickers_big_banner_numbers,
                R.drawable.start_page_stickers_big_banner_pattern,
                R.drawable.start_page_stickers_big_banner_bitrhday};
        /**
         * Parallel to bannerImages: productIds[i] is the product behind bannerImages[i].
         */
        private int[] productIds = new int[]{
                1496891475, 1496827142, 1496821654};
        private int itemWidth;
        private int itemHeight;
        private boolean[] shownFlags;
        private ArrayList<ProductInformation> products;

        @Override
        public Object getItem(int position) {
            return getProduct(position);
        }

        public StickerAdapter() {
            shownFlags = new boolean[bannerImages.length];

            // Every item is sized to the pixel dimensions of the first banner.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), bannerImages[0]);
            itemWidth = bmp.getWidth();
            itemHeight = bmp.getHeight();
        }

        @Override
        public int getCount() {
            // The huge count makes the carousel scroll practically without end in both directions
            // from the middle start.
            return Integer.MAX_VALUE;
        }

        public ProductInformation getProduct(int position) {
            ProductInformation info = null;
            if (products != null && products.size() > 0) {
                // Wraps the position by the list size, and returns null while products is null or
                // empty.
                info = products.get(position % products.size());
            }
            return info;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GalleryItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.sticker_gallery_item_layout, null);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.gallery_item_image);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = itemHeight;
                params.width = itemWidth;
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                holder = new GalleryItemHolder();
                holder.image = imageView;

                convertView.setTag(holder);
            } else {
                holder = (GalleryItemHolder) convertView.getTag();
            }

            // For example, position 1073741825 shows bannerImages[2].
            holder.image.setImageResource(bannerImages[position % bannerImages.length]);

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int realPosition = position % bannerImages.length;
            // Assumes the view's context is an Activity.
            Activity activity = (Activity) getContext();
            ProductInformation pi = findProductById(productIds[realPosition]);
            MaterialDetailActivity.start(activity, pi, 2);
            // The guide stage is raised to 3 if it is lower and is never lowered here.
            if (GifPrefs.getGuideStage() < 3) {
                GifPrefs.setGuideStage(3);
            }

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("event", "ck");
                jsonObject.put("id", productIds[position % bannerImages.length]);
                EventReporter.reportJson("sbk", jsonObject);
            } catch (JSONException e) {
            }

        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int realPosition = position % bannerImages.length;
            // The first selection, which comes from setSelection in init, is not reported. Every
            // later selection reports the banner just selected.
            final boolean firstSelect = (selectedIndex == -1);
            selectedIndex = realPosition;
            if (!firstSelect) {
                reportShownFlags();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

        public void resetShownFlags() {
            // A fresh array clears all flags, so each banner can be reported once more.
            shownFlags = new boolean[bannerImages.length];
        }

        public void reportShownFlags() {
            // A banner is reported only when something is selected and its flag is unset. Setting
            // the flag keeps repeated selections from reporting it again.
            if (selectedIndex != -1 && !shownFlags[selectedIndex]) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("event", "sh");
                    jsonObject.put("id", productIds[selectedIndex]);
                    EventReporter.reportJson("sbk", jsonObject);
                } catch (JSONException e) {
                }
                shownFlags[selectedIndex] = true;
            }
        }
    }

    public static class GalleryItemHolder {
        public ImageView image;
    }
}
