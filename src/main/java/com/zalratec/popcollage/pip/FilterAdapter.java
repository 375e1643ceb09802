/*
 * Supplies the rows of a horizontal filter picker: preview thumbnails of custom and preset filters
 * for one product type, with an optional native ad row. Construction starts a background load that
 * reads custom filters from the product folder, then preset filters from resources, and renders
 * each thumbnail from the image source's bitmap. The list shown replaces the old one only when a
 * load succeeds, and any registered listener is then told the result. getView reads the current
 * list and the selected product id to build and highlight each row.
 */
package com.zalratec.popcollage.pip;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.entity.cache.d;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.ad.filter.FilterAdController;
import com.zalratec.popcollage.ad.filter.NativeAdCardView;
import com.zalratec.popcollage.pip.image.ImageSource;
import com.zalratec.popcollage.pip.model.ImageFilters;
import com.zalratec.popcollage.pip.model.ImageFiltersAD;
import com.zalratec.popcollage.pip.utils.ProductFileUtils;
import com.zalratec.popcollage.pip.utils.ProductType;
import com.zalratec.popcollage.utils.Analytics;
import com.zalratec.popcollage.utils.DensityUtils;
import cn.jingling.motu.file.FileCleaner;
import cn.jingling.motu.effectlib.EffectManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FilterAdapter extends BaseAdapter {
    protected Context mContext;
    private final LayoutInflater inflater;
    /**
     * Product id whose row shows the check mark; -1 means none is selected.
     */
    protected int selectedProductId = 101;
    private ProductType mProductType;
    protected ImageSource imageSource;
    /**
     * Read once in the constructor, so later changes to the image source do not reach thumbnails
     * built by refresh.
     */
    private Bitmap sourceBitmap;
    private ArrayList<ImageFilters> filters = null;
    /**
     * Makes the "facs" ad-show event go out at most once for this adapter, however often the ad
     * row is rebuilt.
     */
    private boolean adShowPending = true;
    /**
     * Together with loading, this lets setLoadListener report a finished load to a listener that
     * registers late.
     */
    private boolean loadSucceeded;
    private boolean loading;

    public interface LoadListener {
        void onLoaded(boolean _succeeded);
    }

    private LoadListener listener;

    public FilterAdapter(Context context, ProductType productType, ImageSource imageSource) {
        super();
        mContext = context;
        this.imageSource = imageSource;
        mProductType = productType;
        sourceBitmap = imageSource.getSourceBitmap();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // executeOnExecutor runs onPreExecute on the calling thread before returning, so loading
        // is already true when the constructor finishes.
        refresh();
    }

    public void refresh() {
        new FilterLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public int getCount() {
        if (filters != null) {
            // Stays 0 until the first successful load assigns filters.
            return filters.size();
        }
        return 0;
    }

    public int indexOfName(String filterId) {
        // Linear scan that returns the first filter whose effect name equals the given id. All
        // custom filters share the effect name "CustomOneKeyFilter", so this can only reach the
        // first of them.
        for (int i = 0; i < filters.size(); ++i) {
            if (filters.get(i).getEffectName().equals(filterId)) {
                return i;
            }
        }
        return -1;
    }

    public ImageFilters getFilter(int index) {
        // Returns null for any index outside the list or while nothing is loaded; the callers
        // below rely on this instead of catching exceptions.
        if (filters != null && filters.size() > 0
                && index < filters.size() && index >= 0) {
            return filters.get(index);
        } else {
            return null;
        }
    }

    @Override
    public Object getItem(int i) {
        return getFilter(i);
    }

    @Override
    public long getItemId(int i) {
        if (getFilter(i) != null) {
            return getFilter(i).getProductId();
        } else {
            return -1;
        }
    }

    protected int getItemLayout() {
        return R.layout.dj;
    }

    public void setSelectedItem(int position) {
        if (getFilter(position) != null) {
            selectedProductId = getFilter(position).getProductId();
        } else {
            selectedProductId = -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        try {
            // Only LinearLayout rows are reused. Ad rows are FrameLayouts inflated fresh on every
            // call, so they never come back through this branch.
            if (convertView != null && convertView instanceof LinearLayout) {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            } else {
                view = inflater.inflate(getItemLayout(), parent, false);
                try {
                    viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                } catch (OutOfMemoryError e) {
                    return view;
                } catch (Exception e) {
                    return view;
                }
            }
        } catch (OutOfMemoryError e) {
            return convertView;
        } catch (Exception e) {
            return convertView;
        }

        try {
            ImageFilters filter = getFilter(position);

            // The first row gets 15dp padding on its left and the last row on its right. For
            // example, with 12 rows, position 0 is padded left, position 11 right, and every other
            // row has no padding.
            if (position == 0) {
                viewHolder.container.setPadding(DensityUtils.dpToPx(15.0F), 0, 0, 0);
            } else if (position == getCount() - 1) {
                viewHolder.container.setPadding(0, 0, DensityUtils.dpToPx(15.0F), 0);
            } else {
                viewHolder.container.setPadding(0, 0, 0, 0);
            }
            if (null != filter) {
                if (filter instanceof ImageFiltersAD) {
                    final d nativeAd = ((ImageFiltersAD) filter).mNativeAd;
                    if (nativeAd != null) {
                        NativeAdCardView adView = new NativeAdCardView(mContext, nativeAd);
                        // Replaces the row view with an ad container. The view holder's views set
                        // up above are not used for this row.
                        view = inflater.inflate(R.layout.d1, parent, false);
                        ((FrameLayout) view).addView(adView);
                        // Counts a show on every bind. The "facs" event below is sent only the
                        // first time.
                        adView.reportShow();
                        if (adShowPending) {
                            FilterAdController.getInstance().reportFilterEvent("facs", nativeAd);
                            adShowPending = false;
                        }
                        adView.setDXClickListener(new com.duapps.resultcard.adbase.b_2() {
                            @Override
                            public void lS() {
                                FilterAdController.getInstance().reportFilterEvent("facc", nativeAd);
                            }
                        });
                    }
                } else {
                    viewHolder.nameView.setText(filter.mProductName);
                    viewHolder.thumbView.setImageBitmap(filter.getThumbnail());
                    // The check mark follows the product id rather than the position, so it stays
                    // on the right row when the list is reloaded in a new order.
                    if (selectedProductId == filter.getProductId()) {
                        viewHolder.checkView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.checkView.setVisibility(View.GONE);
                    }
                }
            } else {
                // A null filter can reach this point only when the position is out of range.
                view.setVisibility(View.INVISIBLE);
            }
        } catch (OutOfMemoryError e) {
            // keep the view prepared so far
        } catch (Exception e) {
            // keep the view prepared so far
        }
        return view;
    }

    public void setLoadListener(LoadListener listener) {
        this.listener = listener;
        // A listener that registers after a load has finished is called at once with the last
        // result. Otherwise onLoadFinished calls it later.
        if (!loading) {
            this.listener.onLoaded(loadSucceeded);
        }
    }

    private class ViewHolder {
        TextView nameView;
        ImageView thumbView;
        ImageView checkView;
        ViewGroup container;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(com.facebook.ads.R.id.text);
            thumbView = (ImageView) view.findViewById(R.id.r6);
            checkView = (ImageView) view.findViewById(R.id.r7);
            container = (ViewGroup) view.findViewById(R.id.p8);
        }
    }

    /**
     * Builds a new filter list on a pool thread. onPreExecute and onLoadFinished run on the UI
     * thread and alone touch the adapter's list and flags.
     */
    private class FilterLoadTask extends AsyncTask<Object, Void, Integer> {
        private ProgressDialog mProgressDialog;
        private ArrayList<ImageFilters> mLoadedFilters;

        @Override
        protected Integer doInBackground(Object... params) {
            return loadFilters(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onLoadFinished(result);
        }

        @Override
        protected void onPreExecute() {
            showProgress();
            // Marks a load in progress and clears the last result, so setLoadListener waits for
            // onLoadFinished instead of reporting stale success.
            loading = true;
            loadSucceeded = false;
        }

        protected Integer loadFilters(Object... params) {

            try {
                ArrayList<ImageFilters> newFilters = new ArrayList<ImageFilters>();

                // load custom filters stored in the product folder
                ProductFileUtils.ensureProductDir(mProductType);
                // Each subfolder of the product folder is one custom filter. Its name is the
                // product id, and its config file holds the filter data.
                File fileRoot = new File(ProductFileUtils.getProductDir(mProductType, true));
                File[] fileFilters = fileRoot.listFiles();
                if (fileFilters != null) {
                    for (File fileFilter : fileFilters) {
                        try {
                            if (fileFilter != null && fileFilter.exists() && fileFilter.isDirectory()) {
                                File config = new File(fileFilter.getPath() + "/config");
                                if (config != null && (config.exists() && config.isFile())) {
                                    String data = ProductFileUtils.readFile(config.getPath());
                                    if (data != null) {
                                        ImageFilters mFilter = new ImageFilters(data, true, mContext);
                                        mFilter.mProductType = mProductType;
                                        mFilter.setContext(mContext);
                                        mFilter.setCustom(true);
                                        mFilter.setEffectName("CustomOneKeyFilter");
                                        // A folder name that is not a number throws here and is
                                        // skipped by the catch below. Such a folder stays on disk
                                        // and is not deleted.
                                        mFilter.setProductId(Integer.parseInt(fileFilter.getName()));
                                        mFilter.mLastModified = config.lastModified();
                                        if (mFilter.isInitialized()) {
                                            newFilters.add(mFilter);
                                        } else {
                                            // wrong config,remove
                                            FileCleaner.delete(fileFilter.getPath());
                                        }
                                    }
                                } else {
                                    // folder without config, remove
                                    FileCleaner.delete(fileFilter.getPath());
                                }
                            }
                        } catch (NumberFormatException nfe) {
                            nfe.printStackTrace();
                        }
                    }
                }
                if (newFilters != null && newFilters.size() > 0) {
                    // Only custom filters are sorted, using ImageFilters' own ordering. Presets
                    // are added afterwards and keep their resource order.
                    Collections.sort(newFilters);
                }

                // 然后载入预装的滤镜
                int arrayId = R.array.o;
                // Chooses the preset array for the product type. Any type not listed keeps
                // R.array.o.
                switch (mProductType) {
                    case EFFECT_BACKGROUND:
                        arrayId = R.array.n;
                        break;
                    case EFFECT_FOREGROUND:
                        arrayId = R.array.m;
                        break;
                    case EFFECT_BOTH:
                        arrayId = R.array.o;
                        break;
                }
                Resources res = mContext.getResources();
                TypedArray filtersArray = res.obtainTypedArray(arrayId);
                try {
                    for (int i = 0; i < filtersArray.length(); i++) {
                        // For EFFECT_BOTH, the ad item is inserted just before the second preset,
                        // when a cached ad exists; otherwise only an analytics event is sent. For
                        // example, with presets P0, P1 and P2 and a cached ad, the tail of the
                        // list becomes P0, ad, P1, P2.
                        if (ProductType.EFFECT_BOTH == mProductType && i == 1) {
                            d nativeAd = FilterAdController.getInstance().getCacheAd();
                            if (nativeAd != null) {
                                ImageFiltersAD adItem = new ImageFiltersAD();
                                adItem.mNativeAd = nativeAd;
                                newFilters.add(adItem);
                            } else {
                                // nativeAd is null
                                Analytics.reportEvent("fass", "fafna");
                            }
                        }

                        int resId = filtersArray.getResourceId(i, 0);
                        TypedArray singleFilterArray = res.obtainTypedArray(resId);
                        ImageFilters mFilter = new ImageFilters();
                        mFilter.setCustom(false);
                        mFilter.mProductType = mProductType;
                        mFilter.setContext(mContext);

                        // Each preset's sub-array holds the display name at 0, the effect name at
                        // 1, the description at 2 and the product id at 3.
                        mFilter.setProductId(singleFilterArray.getInt(3, 0));
                        mFilter.mProductName = singleFilterArray.getString(0);

                        mFilter.setEffectName(singleFilterArray.getString(1));
                        mFilter.mDescription = singleFilterArray.getString(2);
                        if (mFilter.isInitialized()) {
                            newFilters.add(mFilter);
                        }

                        singleFilterArray.recycle();
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                filtersArray.recycle();

                // Thumbnails are squares of this side. The source is scaled so its shorter side
                // matches it and is then cropped around the center.
                int width = mContext.getResources().getDimensionPixelSize(R.dimen.g5);
                int height = width;
                int auxWidth;
                int auxHeight;

                int w = sourceBitmap.getWidth();
                int h = sourceBitmap.getHeight();
                // Example with a 400×600 source and a side of 100: w < h, so auxWidth = 100 and
                // auxHeight = (int)(100 × 600 / 400) = 150. That gives shiftX = 0 and shiftY = 25.
                if (w < h) {
                    auxWidth = width;
                    auxHeight = (int) (width * (float) h / w);
                } else {
                    auxHeight = height;
                    auxWidth = (int) (height * (float) w / h);
                }
                int shiftX = (auxWidth - width) / 2;
                int shiftY = (auxHeight - height) / 2;
                Bitmap bmp = Bitmap.createScaledBitmap(sourceBitmap, auxWidth, auxHeight, true);
                // A crop is taken only when the scaled image is larger than the square. In the
                // 400×600 example, 25 + 100 < 150, so the 100×100 center is kept. A square source
                // needs no crop.
                if (shiftX + width < bmp.getWidth() || shiftY + height < bmp.getHeight()) {
                    bmp = Bitmap.createBitmap(bmp, shiftX, shiftY, width, height);
                }

                for (int i = 0; i < newFilters.size(); ++i) {

                    // Taken for every item, including ad items and filters that already have a
                    // thumbnail, but used only for the filters below.
                    Bitmap filterBmp = Bitmap.createBitmap(bmp, 0, 0, width, height);
                    ImageFilters mFilter = newFilters.get(i);
                    if (!(mFilter instanceof ImageFiltersAD) && !mFilter.hasThumbnail()) {
                        // Renders the preview by applying the filter's effect to the square bitmap
                        // with the image source as context, then rounding the corners by 4dp.
                        Object info = EffectManager.getEffect(mFilter.getEffectName(), null);
                        EffectManager.getInstance().applyEffect(mContext, info, filterBmp, imageSource);
                        mFilter.setThumbnail(roundBitmap(filterBmp, DensityUtils.dpToPx(4.0F)));
                    }
                }

                // The list is handed over for replacement only when loading reaches this point.
                // Any earlier failure leaves the previous list in place.
                mLoadedFilters = newFilters;
                // 0 means success and -1 means failure. onLoadFinished uses this code to decide
                // whether to swap in the list.
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return -1;
            } catch (ExceptionInInitializerError e) {
                e.printStackTrace();
                return -1;
            }
        }

        /**
         * Returns a new ARGB_8888 bitmap the same size as the input, with its corners cut to
         * transparent at the given radius.
         */
        private Bitmap roundBitmap(Bitmap bitmap, float roundCorner) {

            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                    .getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            // Clears the canvas to fully transparent, so the corners outside the rounded rectangle
            // stay clear.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundCorner, roundCorner, paint);

            // SRC_IN keeps the source pixels only where the opaque rounded rectangle was drawn.
            // The rectangle's color is therefore never visible; only its shape matters.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        }

        protected void onLoadFinished(Integer result) {
            try {
                hideProgress();
                loading = false;
                // On failure, filters keeps its previous contents, or stays null if no load has
                // ever succeeded. The view is still refreshed and the listener still told.
                loadSucceeded = result == 0;
                if (loadSucceeded) {
                    filters = mLoadedFilters;
                }
                FilterAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    listener.onLoaded(loadSucceeded);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        private void showProgress() {
            // Blocks the picker with a progress dialog shown on the adapter's context while the
            // load runs.
            mProgressDialog = ProgressDialog.show(FilterAdapter.this.mContext, null, FilterAdapter.this.mContext.getString(R.string.h_));
        }

        private void hideProgress() {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }
}
