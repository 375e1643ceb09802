/*
 * Shows recommended templates as a looping pager of square icons, optionally with an ad page in
 * second place. loadTemplates fills the list with online templates when the store has any, and
 * with five built-in ones otherwise. insertDispatcherAd may then add the ad item, getPagerAdapter
 * builds an adapter that reads the list live, and createPageView builds each page.
 * refreshTemplates runs these steps in order and rebuilds the per-page impression flags, which
 * must match the list length. Tapping a page opens the template in the camera activity or shows a
 * download dialog, and shows, clicks and dialog use are reported as JSON events.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dl.shell.common.download.AdData;
import com.dl.shell.grid.GridConstants;
import com.dl.shell.grid.GridManager;
import com.dl.shell.grid.view.GridAdController;
import com.dl.shell.video.gif.GifViewController;
import com.duapps.utils.ImageLoaderProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.RecommendTemplateStore;
import com.zalratec.popcollage.iap.IapManager;
import com.zalratec.popcollage.mainrecpip.MainRecDownloadDialog;
import com.zalratec.popcollage.mainrecpip.RecommendItem;
import com.zalratec.popcollage.pip.PipCameraActivity;
import com.zalratec.popcollage.pip.template.DownloadConfig;
import com.zalratec.popcollage.utils.DensityUtils;
import com.zalratec.popcollage.utils.EventReporter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PipRecommendViewPager extends LoopViewPager {
    /**
     * Parallel to templateIcons: loadTemplates pairs entry i of each array, so both must have the
     * same length.
     */
    private static String[] templateNames = { "Circle1", "Circle2", "OldTV", "Frame", "Mickey" };
    private static int[] templateIcons = { R.drawable.pip_recomment_circle1, R.drawable.pip_recomment_circle2,
                                            R.drawable.pip_recomment_oldtv, R.drawable.pip_recomment_frame, R.drawable.pip_recomment_mickey };

    private DisplayImageOptions displayOptions;
    private ImageLoader mImageLoader;
    private Context mContext;
    /**
     * Shared by the adapter, createPageView and the impression flags, and indexed by real pager
     * position.
     */
    private List<RecommendItem> templates = new ArrayList<RecommendItem>();
    /**
     * 1 when the templates came from the online store, 0 for the built-ins. It selects URL or
     * resource icons and decides whether refreshTemplates reloads.
     */
    private int dataSource;
    /**
     * One flag per template index, set once that page's show event is reported; resetImpressions
     * rebuilds it.
     */
    private boolean[] reportedFlags;
    /**
     * Set by insertDispatcherAd; while it is non-null, page 1 is the ad page.
     */
    private GridAdController adHolder;
    private PagerAdapter pagerAdapter;

    public PipRecommendViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public PipRecommendViewPager(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mImageLoader = ImageLoaderProvider.getInstance(mContext);
        // Icons loaded from URLs use one placeholder for loading, an empty URL and failure; they
        // decode as RGB_565 and are cached on disk only.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.start_page_recommend_template_default_icon)
                .showImageForEmptyUri(R.drawable.start_page_recommend_template_default_icon)
                .showImageOnFail(R.drawable.start_page_recommend_template_default_icon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        // The templates list is still empty here, so this array has length 0 until
        // resetImpressions runs.
        reportedFlags = new boolean[templates.size()];

        setPageTransformer(true, new RecommendPageTransformer());
        getPagerAdapter();
        // The offscreen limit equals the page count, so pages stay built instead of being
        // recreated while swiping.
        setOffscreenPageLimit(pagerAdapter.getCount());
        setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        setBoundaryCaching(true);

        // Goes through LoopViewPager's override, so onPageSelected receives real positions from
        // its internal listener.
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                reportCurrentImpression();
            }
        });
    }

    public void reportCurrentImpression() {
        // A real position; -1 skips reporting.
        int cur = getCurrentItem();
        if (cur == -1) {
            return;
        }

        // The ad page has no template id to report.
        if ("dispatcher".equals(templates.get(cur).id)) {
            return;
        }

        // Only a page's first show is reported, as event "sh" with the template id under "ptrk".
        if (!reportedFlags[cur]) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("event", "sh");
                jo.put("id", templates.get(cur).id);
                EventReporter.reportJson("ptrk", jo);
            } catch (JSONException e) {
                // can't happen
            }
            reportedFlags[cur] = true;
        }
    }

    public void resetImpressions() {
        reportedFlags = new boolean[templates.size()];
        reportCurrentImpression();
    }

    public void refreshTemplates() {
        boolean success = false;

        // reload the templates while the built-in ones are shown
        if (dataSource == 0) {
            // Reloads only while built-ins are in use (dataSource 0, which is also its initial
            // value), so a refresh keeps online templates once they are loaded.
            success = loadTemplates();
        }

        // Runs after loading, so a freshly loaded list also gets its ad page.
        success = insertDispatcherAd();

        // The flags are rebuilt once the list has its final size, then the current page's show is
        // reported.
        resetImpressions();
        // A new adapter is built and set so the pager rebuilds its pages for the new list, and the
        // offscreen limit follows the new count.
        getPagerAdapter();
        setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        setOffscreenPageLimit(pagerAdapter.getCount());
        setBoundaryCaching(true);
    }

    private boolean insertDispatcherAd() {
        // check premium first
        if (IapManager.isPremiumUser()) {
            return false;
        }

        // Remove previous dispatcher if exists
        Iterator<RecommendItem> it = templates.iterator();
        // Removes every earlier ad item, so repeated refreshes leave at most one.
        while (it.hasNext()) {
            RecommendItem item = it.next();
            if (item.id.equals("dispatcher")) {
                it.remove();
            }
        }

        // A null controller means no ad is available, and the list stays without one.
        adHolder = GridManager.getAdController(mContext, GridConstants.PIP_RECOMMEND);
        if (adHolder != null) {
            RecommendItem adItem = new RecommendItem();
            adItem.id = "dispatcher";
            // Index 1 puts the ad second, after the first template; the list must already hold at
            // least one item.
            templates.add(1, adItem);
            return true;
        }

        return false;
    }

    private FrameLayout createPageView(final int position) {
        // Inflated without a parent; instantiateItem adds it to the pager.
        final FrameLayout layout = (FrameLayout)LayoutInflater.from(mContext).inflate(R.layout.start_page_pip_template_layout, null, false);
        final RoundImageView templateImage = (RoundImageView)layout.findViewById(R.id.template_image);
        final GifViewController gifView = (GifViewController)layout.findViewById(R.id.gif_view);
        final ImageView recTag = (ImageView)layout.findViewById(R.id.rec_tag);
        final ImageView onlineTag = (ImageView)layout.findViewById(R.id.template_online_tag);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)templateImage.getLayoutParams();

        int parentImageHeight = DensityUtils.getScreenWidth(mContext);
        // A square icon sized from the screen width: 0.577 of the width minus the padding on both
        // sides. With a 1080 px screen and 16 px padding, 623.16 − 32 truncates to 591 px for each
        // side.
        params.height = (int)((0.577F * parentImageHeight) - (getResources().getDimension(R.dimen.template_image_padding) * 2.0F));
        params.width = params.height;
        templateImage.setLayoutParams(params);

        // Shared by both ad layouts; it passes taps to the ad controller.
        OnClickListener clickListener = new OnClickListener() {
            public void onClick(View v) {
                adHolder.onClick();
            }
        };

        // Page 1 is the ad page only while a controller exists; otherwise it shows a normal
        // template.
        if (adHolder != null && position == 1) {
            AdData adData = adHolder.getAdData();
            // iconUiType 0 shows a static icon through the image loader, and 1 shows the animated
            // view at the same size. Any other value leaves both views as inflated.
            if (adData.iconUiType == 0) {
                templateImage.setVisibility(View.VISIBLE);
                gifView.setVisibility(View.GONE);
                mImageLoader.displayImage(adHolder.getAdData().iconUrl, templateImage, displayOptions);
                templateImage.setRectAdius(getResources().getDimensionPixelOffset(R.dimen.template_image_rect_adius));
                templateImage.setOnClickListener(clickListener);
            } else if (adData.iconUiType == 1) {
                gifView.setLayoutParams(params);
                templateImage.setVisibility(View.GONE);
                gifView.setVisibility(View.VISIBLE);
                gifView.bindAd(adData, 1);
                gifView.play();
                gifView.setOnClickListener(clickListener);
            }

            // Whether the recommendation tag shows depends on GridManager's answer for this
            // placement and package.
            if (GridManager.shouldShowRecTag(GridConstants.PIP_RECOMMEND, adData.pkgName)) {
                recTag.setVisibility(View.VISIBLE);
            } else {
                recTag.setVisibility(View.GONE);
            }
        } else {
            templateImage.setVisibility(View.VISIBLE);
            gifView.setVisibility(View.GONE);
            recTag.setVisibility(View.GONE);
            final RecommendItem item = templates.get(position);
            // An item needs a download when it is neither built-in nor downloaded yet; the online
            // tag marks such items, but only for online data.
            boolean clickable = !item.builtIn && !DownloadConfig.isDownloaded(item.id);
            if (dataSource == 1) {
                mImageLoader.displayImage(item.iconUrl, templateImage, displayOptions);
                onlineTag.setVisibility(clickable == true ? View.VISIBLE : View.GONE);
            } else {
                // Built-in items use a bundled drawable and never show the online tag.
                templateImage.setImageResource(item.iconRes);
                onlineTag.setVisibility(View.GONE);
            }

            templateImage.setRectAdius(getResources().getDimensionPixelOffset(R.dimen.template_image_rect_adius));

            templateImage.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Checked again at tap time, so a template downloaded after the page was built
                    // opens directly.
                    if (item.builtIn || DownloadConfig.isDownloaded(item.id)) {
                        openTemplate(item);
                    } else {
                        MainRecDownloadDialog dialog = new MainRecDownloadDialog(mContext);
                        // The dialog's use callback opens the template and reports "cku" under
                        // "ptdk"; dismissing the dialog hides this page's online tag.
                        dialog.bindRecommend(item, new MainRecDownloadDialog.DownloadDialogListener() {
                            @Override
                            public void onUseClicked() {
                                openTemplate(item);

                                try {
                                    JSONObject jo = new JSONObject();
                                    jo.put("event", "cku");
                                    jo.put("id", item.id);
                                    EventReporter.reportJson("ptdk", jo);
                                } catch (JSONException e) {
                                    // can't happen
                                }
                            }

                            @Override
                            public void onDismissed() {
                                onlineTag.setVisibility(View.GONE);
                            }
                        });
                        dialog.show();

                        // Showing the download dialog is itself reported, as "sh" under "ptdk".
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("event", "sh");
                            jo.put("id", item.id);
                            EventReporter.reportJson("ptdk", jo);
                        } catch (JSONException e) {
                            // can't happen
                        }
                    }
                }
            });
        }

        return layout;
    }

    private void openTemplate(final RecommendItem item) {
        Intent intent = new Intent(mContext, PipCameraActivity.class);
        // Two string extras describe the launch: where it came from, and the template id.
        intent.putExtra("is_from", "form_recommend");

        String id = null;
        if (item.builtIn) {
            // built-in templates pass their id as it is
            id = item.id;
        } else {
            // online templates pass their id Base64-encoded
            try {
                // Flag 0 is Base64.DEFAULT, which wraps long output and ends it with a newline.
                id = Base64.encodeToString(item.id.getBytes("UTF-8"), 0);
            } catch (UnsupportedEncodingException e) {
                // can't happen
            }
        }

        intent.putExtra("template_id", id);

        mContext.startActivity(intent);

        // The open is reported as "ck" under "ptrk" after the activity starts, for built-in and
        // online items alike.
        try {
            JSONObject jo = new JSONObject();
            jo.put("event", "ck");
            jo.put("id", item.id);
            EventReporter.reportJson("ptrk", jo);
        } catch (JSONException e) {
            // can't happen
        }
    }

    public void getPagerAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }

        // getCount reads the templates list directly, so the count changes with the list; callers
        // call notifyDataSetChanged after changing it.
        pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the FrameLayouts that instantiateItem returns, so an identity check
                // matches them.
                return view == object;
            }
            @Override
            public int getCount() {
                return templates.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FrameLayout layout = null;
                layout = createPageView(position);
                container.addView(layout);
                return layout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        };
    }

    public boolean loadTemplates() {
        boolean retVal = true;
        List<RecommendItem> onlineTemplates = RecommendTemplateStore.getOnlineTemplates();
        // Any online template replaces the whole list, clearing earlier content including an ad
        // item; true means online data is in use.
        if (onlineTemplates.size() > 0) {
            dataSource = 1;
            templates.clear();
            templates.addAll(onlineTemplates);
        } else {
            dataSource = 0;
            templates.clear();
            // Builds one item per name with its matching icon, and the method then returns false
            // to signal that built-ins are in use.
            for (int i = 0; i < templateNames.length; i++) {
                RecommendItem item = new RecommendItem();
                item.builtIn = true;
                item.id = templateNames[i];
                item.iconRes = templateIcons[i];
                templates.add(item);
            }
            retVal = false;
        }

        return retVal;
    }
}
