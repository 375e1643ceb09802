/*
 * Drives the app's home page. It binds entry buttons for the picture-in-picture camera, the
 * cosmetic camera and an editor tile, builds a horizontally scrolling row of grid-ad and
 * sticker-pack thumbnails, and fades a title bar in as the page scrolls. Every scroll event, and
 * every onResume, asks a shared list of ExposureTracker objects to recheck their views, and
 * onPause tells each of them to pause. Each onStart loads a main-banner ad, an enter ad and a
 * native card ad, and shows a promo card in the card slot until the native ad arrives. A loaded
 * enter ad opens EnterAdActivity for request code 10, and an OK result from it may open the
 * purchase dialog; back presses close the pop menu or overlay first, then may show an exit ad or
 * lock-screen guide before finishing.
 */
package com.zalratec.popcollage;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dl.shell.grid.GridBuilder;
import com.dl.shell.grid.GridConfig2;
import com.dl.shell.grid.download.AdData;
import com.dl.shell.grid.report.GridEventReporter;
import com.dl.shell.grid.view.GridAdView;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.utils.ImageLoaderProvider;
import com.duapps.resultcard.adbase.DXClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.ad.card.CameraPromoCardView;
import com.zalratec.popcollage.ad.card.CardAdLoader;
import com.zalratec.popcollage.ad.card.NativeAdCardView;
import com.zalratec.popcollage.ad.enter.EnterAdActivity;
import com.zalratec.popcollage.ad.enter.EnterAdController;
import com.zalratec.popcollage.ad.fullscreen.FullscreenAdManager;
import com.zalratec.popcollage.ad.mainbanner.MainBannerAdLoader;
import com.zalratec.popcollage.ad.mainbanner.MainBannerAdView;
import com.zalratec.popcollage.alarmNotify.AlarmNotifyManager;
import com.zalratec.popcollage.cosmetic.CosmeticCameraActivity;
import com.zalratec.popcollage.floatnotify.FloatNotifyManager;
import com.zalratec.popcollage.iap.IAPDialog;
import com.zalratec.popcollage.iap.IAPSettingActivity;
import com.zalratec.popcollage.iap.IapManager;
import com.zalratec.popcollage.lockscreen.exit.ExitAdManager;
import com.zalratec.popcollage.lockscreen.notify.LockScreenGuideFragment;
import com.zalratec.popcollage.lockscreen.notify.LockScreenNotifier;
import com.zalratec.popcollage.materialstore.MaterialDetailActivity;
import com.zalratec.popcollage.materialstore.ProductInformation;
import com.zalratec.popcollage.materialstore.StickerPackCloudPreviewActivity;
import com.zalratec.popcollage.pip.PipCameraActivity;
import com.zalratec.popcollage.pip.display.AssetReader;
import com.zalratec.popcollage.posterdown.PosterDownManager;
import com.zalratec.popcollage.utils.Analytics;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.DisplayUtils;
import com.zalratec.popcollage.utils.LocaleUtils;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.PackageUtils;
import com.zalratec.popcollage.view.FontTextView;
import com.zalratec.popcollage.view.ForegroundRoundImageView;
import com.zalratec.popcollage.view.PopMenuView;
import com.zalratec.popcollage.view.RoundImageView;
import com.zalratec.popcollage.view.StartPageHorizontalScrollView;
import com.zalratec.popcollage.view.StartPageScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page activity; BaseActivity receives "HomePage" as the page name and 1 as the page type
 * through the overrides below.
 */
public class StartActivity extends BaseActivity {

    /**
     * Set when a back press shows the exit ad or the lock-screen guide instead of finishing the
     * activity.
     */
    private boolean exitAdShown = false;

    private boolean exitInterstitialShown = false;
    
    /**
     * Fetched again on every onStart and destroyed in onStop, so each visible period gets its own
     * enter-ad load.
     */
    private EnterAdController enterAdManager;

    /**
     * Created once in onCreate and reused by every onStart; onCreate always runs first, so it is
     * non-null when passed to loadAd.
     */
    private EnterAdListener enterAdListener;
    
    private TextView mainBannerTitle;
    private TextView mainBannerDesc;
    private ImageView badgeLeft;
    private ImageView badgeRight;

    /**
     * Assigned only when grid ads exist, so it stays null for purchased users or an empty ad list;
     * onDestroy checks for that.
     */
    private ImageLoader imageLoader;
    /**
     * Set first by setupMaterialSection and then overwritten by the editor-tile branch of
     * bindViews, because bindViews calls setupMaterialSection before building the editor tile.
     */
    private DisplayImageOptions displayOptions;

    private View cosmeticButton;
    private TextView cosmeticTitle;
    private TextView pipTitle;

    private View pipButton;
    private View editorButton;
    private TextView editorTitle;
    private ImageView editorIcon;
    private TextView editorBadge;
    private ImageView iapButton;
    private ImageView iapBadge;

    private RelativeLayout titleBar;
    private StartPageScrollView pageScrollView;
    private PopMenuView popMenu;
    /**
     * Scroll offset at which the title bar starts to fade in.
     */
    private int scrollStartOffset;
    /**
     * Scroll offset, 60 dp, at which the title bar becomes fully opaque.
     */
    private int scrollEndOffset;

    /**
     * Holds every exposure tracker: two banners on the vertical scroller, then each grid ad and
     * the three sticker thumbnails on the horizontal row.
     */
    private List<ExposureTracker> scrollEffects;
    private LinearLayout materialRow;
    private StartPageHorizontalScrollView horizontalScroll;
    private ImageView bannerImageOne;
    private ImageView bannerImageTwo;

    /**
     * Square layout params for middle thumbnails, built by createItemLayoutParams; the first and
     * last variants differ only in their outer margins.
     */
    private LinearLayout.LayoutParams itemParams;
    private LinearLayout.LayoutParams firstItemParams;
    private LinearLayout.LayoutParams lastItemParams;
    /**
     * Makes adjustStickerMargin do its layout pass at most once per activity instance, even though
     * onResume calls it every time.
     */
    private boolean postLocationChecked;
    /**
     * Blocks a second purchase dialog while one is open; the dialog's dismiss listener resets it.
     */
    private boolean iapDialogShown;
    private ImageView notifyIconSecond;
    private ImageView notifyIconFirst;
    private ImageView posterDownIcon;
    private ImageView promoIcon;
    /**
     * Cancelled and cleared by cancelAnimator when the page pauses.
     */
    private AnimatorSet runningAnimator;
    private boolean pendingAction;
    private long lastBackPressTime = 0;
    /**
     * Starts true and follows onResume/onPause, so the enter-ad callback opens its activity only
     * while the home page is in the foreground.
     */
    private boolean resumed = true;
    /**
     * Parsed lazily by findProductById on the first lookup, then reused for every later lookup.
     */
    private List<ProductInformation> recommendedProducts;
    private FrameLayout bannerContainer;
    private ForegroundRoundImageView foregroundImage;
    private RoundImageView roundImage;
    /**
     * When non-null, a back press clears this container instead of exiting, and a loaded enter ad
     * is not shown.
     */
    private FrameLayout overlayContainer;
    /**
     * Reset at the start of each loadMainBanner and set only when that load succeeds.
     */
    private boolean bannerAdLoaded;

    protected String fromSource;
    /**
     * Comes from the "ad_code" extra in onNewIntent (default 0); onCreate does not read it, so a
     * fresh launch passes the field default 0 to the enter-ad load.
     */
    private int adCode;
    private RelativeLayout adContainer;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so all three ad slots reload each time the page comes back into
        // view.
        loadMainBanner();
        enterAdManager = EnterAdController.getInstance();
        enterAdManager.loadAd(enterAdListener, adCode);
        // Fills the card slot with the promo card at once; loadNativeAd swaps it for the native ad
        // on success and shows the promo card again on error.
        showFallbackAd();
        loadNativeAd();
        Analytics.reportEvent("spsk", "spsv");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the launching intent has no "is_from" extra; applyNotifyIcons and
        // onResume accept null.
        fromSource = getIntent().getStringExtra("is_from");
        setContentView(R.layout.g);
        // Must run before applyNotifyIcons, which dereferences the notify icon fields that
        // bindViews assigns.
        bindViews();

        Analytics.init();
        Analytics.reportStart();

        applyNotifyIcons(fromSource);

        initStatics();

        // Created after the views exist; onStart, which always follows onCreate, hands it to the
        // enter-ad controller.
        enterAdListener = new EnterAdListener();
    }

    private void initStatics() {
        RemoteConfigManager.init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An existing instance can receive a new launch; refreshing source and ad code here means
        // the next onStart loads the enter ad with the new code.
        fromSource = intent.getStringExtra("is_from");
        adCode = intent.getIntExtra("ad_code", 0);
        applyNotifyIcons(fromSource);
    }

    /**
     * Only the "collage_scence_notify" source shows both notify icons, each with the same top and
     * right margin; any other value, including null, leaves the icons untouched, and equals on the
     * literal cannot throw on null.
     */
    private void applyNotifyIcons(String fromSource) {
        if ("collage_scence_notify".equals(fromSource)) {
            int margin = getResources().getDimensionPixelSize(R.dimen.ud);

            RelativeLayout.LayoutParams firstIconParams = (RelativeLayout.LayoutParams) notifyIconSecond.getLayoutParams();
            firstIconParams.topMargin = margin;
            firstIconParams.rightMargin = margin;
            notifyIconSecond.setLayoutParams(firstIconParams);
            notifyIconSecond.setImageDrawable(getResources().getDrawable(R.drawable.ku));
            notifyIconSecond.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams secondIconParams = (RelativeLayout.LayoutParams) notifyIconFirst.getLayoutParams();
            secondIconParams.topMargin = margin;
            secondIconParams.rightMargin = margin;
            notifyIconFirst.setLayoutParams(secondIconParams);
            notifyIconFirst.setImageDrawable(getResources().getDrawable(R.drawable.ku));
            notifyIconFirst.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onStop, so icons shown for a notify launch disappear once the page leaves the
     * foreground; clearing the PosterDownManager flag keeps updatePosterDownIcon from showing that
     * icon on the next resume.
     */
    private void hideNotifyIcons() {
        notifyIconSecond.setVisibility(View.GONE);
        notifyIconFirst.setVisibility(View.GONE);
        posterDownIcon.setVisibility(View.GONE);
        PosterDownManager.setIconVisible(false);
    }

    private void updatePosterDownIcon() {
        posterDownIcon.setVisibility(PosterDownManager.isIconVisible() ? View.VISIBLE : View.GONE);
    }

    private void updatePromoIcon() {
        // Hidden if either preference is set; a tap on the picture-in-picture button sets the
        // second one, so the icon is gone from the next resume on.
        promoIcon.setVisibility(AdPrefs.isPromoHidden() || AdPrefs.isPipEntryClicked() ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks up every home-page view, wires the click and scroll listeners, builds the material
     * row, and chooses between the built-in editor tile and the first grid ad.
     */
    private void bindViews() {
        bannerContainer = (FrameLayout) findViewById(R.id.d5); // main banner view container
        popMenu = (PopMenuView) findViewById(R.id.dh);

        pipButton = findViewById(R.id.cp);
        editorButton = findViewById(R.id.cz);
        editorBadge = (TextView) findViewById(R.id.d3);
        editorTitle = (FontTextView) findViewById(R.id.d1);
        editorIcon = (ImageView) findViewById(R.id.d0);

        cosmeticButton = findViewById(R.id.cu);
        cosmeticTitle = (FontTextView) findViewById(R.id.cr);
        pipTitle = (FontTextView) findViewById(R.id.cw);
        ((FontTextView) cosmeticTitle).setFontType(4);

        ((FontTextView) editorTitle).setFontType(4);
        ((FontTextView) pipTitle).setFontType(4);

        notifyIconSecond = (ImageView) findViewById(R.id.cs);
        promoIcon = (ImageView) findViewById(R.id.ct);
        notifyIconFirst = (ImageView) findViewById(R.id.d2);
        posterDownIcon = (ImageView) findViewById(R.id.cx);
        mainBannerTitle = (TextView) findViewById(R.id.d8);
        mainBannerDesc = (TextView) findViewById(R.id.d9);
        badgeLeft = (ImageView) findViewById(R.id.d7);
        badgeRight = (ImageView) findViewById(R.id.d6);

        // Both images are inflated with bannerContainer for layout params but not attached to it.
        foregroundImage = (ForegroundRoundImageView) LayoutInflater.from(this).inflate(R.layout.h8, bannerContainer, false);
        roundImage = (RoundImageView) LayoutInflater.from(this).inflate(R.layout.h9, bannerContainer, false);

        pipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartActivity.this, PipCameraActivity.class);
                startActivity(intent);

                // Records the first picture-in-picture tap, which updatePromoIcon reads to hide
                // the promo icon.
                if (!AdPrefs.isPipEntryClicked()) {
                    AdPrefs.setPipEntryClicked();
                }

                JSONObject info = new JSONObject();
                try {
                    info.put("spk", "spp");
                    Analytics.reportJsonEvent("spk", info);
                } catch (JSONException ignored) {
                }
            }
        });

        cosmeticButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(StartActivity.this, CosmeticCameraActivity.class);
                startActivity(intent);

                AdPrefs.onCosmeticClicked();

                JSONObject info = new JSONObject();
                try {
                    info.put("spk", "spm");
                    Analytics.reportJsonEvent("spk", info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        adContainer = (RelativeLayout)findViewById(R.id.d4);

        titleBar = (RelativeLayout) findViewById(R.id.de);
        // The title bar starts fully transparent; the scroll listener below raises its alpha.
        titleBar.setAlpha(0);

        scrollStartOffset = getResources().getDimensionPixelOffset(R.dimen.d3);
        // title bar 完全不透明的位置
        scrollEndOffset = DisplayUtils.dpToPx(this, 60);

        // Assigned before setupMaterialSection runs, because the two banner trackers created there
        // capture this scroll view.
        pageScrollView = (StartPageScrollView) findViewById(R.id.cm);
        pageScrollView.setOnScrollListener(new StartPageScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (t > scrollStartOffset && t < scrollEndOffset) {
                    // Alpha rises linearly across the band; with a start of 40 px and an end of
                    // 160 px, t = 100 gives 60 / 120 = 0.5. A t exactly equal to either offset
                    // matches no branch and keeps the previous alpha.
                    titleBar.setAlpha((float) (t - scrollStartOffset) / (scrollEndOffset - scrollStartOffset));
                } else if (t < scrollStartOffset) {
                    titleBar.setAlpha(0);
                } else if (t > scrollEndOffset) {
                    titleBar.setAlpha(1f);
                }

                // Banners move on vertical scroll, so the exposure trackers are rechecked on every
                // scroll step.
                refreshScrollEffects();
            }
        });

        findViewById(R.id.df).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the pop menu between visible and gone on each tap of the menu button.
                int visibility = popMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                popMenu.setVisibility(visibility);

                if (visibility == View.VISIBLE) {
                    // Refreshes the emergency item and reports the rate entry only when the menu
                    // has just been opened.
                    popMenu.updateEmergencyItem();
                    if (popMenu.isRateShown()) {
                        Analytics.reportEvent("ivmk", "ivms");
                    }
                }
            }
        });

        // Builds the sticker banners and thumbnail row; it also sets imageLoader and
        // displayOptions when grid ads exist, before the editor branch below can overwrite them.
        setupMaterialSection();

        iapButton = (ImageView) findViewById(R.id.dg);
        iapBadge = (ImageView) findViewById(R.id.cl);
        // Purchased users get no grid ads, so a null or empty list falls back to the built-in
        // editor tile.
        List<GridAdView> ads = IapManager.isPurchased() ? null : GridConfig2.getGridItems(this, AppConfig.CODE_33);
        if (ads == null || ads.size() == 0) {
            if (GridConfig2.shouldShowBadge("fun", "com.zalratec.photoeditor")) {
                editorBadge.setVisibility(View.VISIBLE);
            } else {
                editorBadge.setVisibility(View.GONE);
            }
            // The fallback tile is built from local resources with index 1 and grid type "fun",
            // the same index and type the click below reports.
            final GridAdView editorItem = new GridBuilder()
                    .setAdResId(R.drawable.uc)
                    .setBigImageResId(R.drawable.v9)
                    .setContext(this)
                    .setPkgName("com.zalratec.photoeditor")
                    .setSid(AppConfig.CODE_24)
                    .setBtnText(getResources().getString(R.string.by))
                    .setTip(getResources().getString(R.string.c0))
                    .setShortDesc(getResources().getString(R.string.bz))
                    .setTitle(getResources().getString(R.string.c1))
                    .setIndex(1)
                    .setGridType("fun")
                    .build();
            editorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editorItem != null) {
                        editorItem.performClick(1, "fun");
                    }
                }
            });
        } else {
            // Only the first grid item takes over the editor tile; any further items in the list
            // are ignored here.
            final GridAdView editorItem = ads.get(0);
            imageLoader = ImageLoaderProvider.getImageLoader(this);
            displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.qy).showImageForEmptyUri(R.drawable.qy)
                    .showImageOnFail(R.drawable.qy).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options())
                    .cacheInMemory(false).cacheOnDisk(true).build();
            imageLoader.displayImage(editorItem.getIconUrl(), editorIcon, displayOptions);

            editorTitle.setText(editorItem.getText());


            if (GridConfig2.shouldShowBadge("fun", editorItem.getAdData().pkgName)) {
                editorBadge.setVisibility(View.VISIBLE);
            } else {
                editorBadge.setVisibility(View.GONE);
            }

            editorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("StartActivity", "mEditorItem onClick");
                    editorItem.performClick(1, "fun");
                }
            });
            // Reports the tile as shown, with the same badge decision that controls the badge view
            // above.
            GridEventReporter.reportShow(this, editorItem.getAdData(), 1,
                    GridConfig2.shouldShowBadge("fun", editorItem.getAdData().pkgName));
        }
    }

    /**
     * Centres the sticker image vertically in the space left below the first banner; it works only
     * for non-purchased users and at most once per instance.
     */
    public void adjustStickerMargin() {
        if (!IapManager.isPurchased() && !postLocationChecked) {
            postLocationChecked = true;

            // Posted so the measurement runs after layout, when getLocationInWindow and getHeight
            // return real values instead of zero.
            bannerImageOne.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    bannerImageOne.getLocationInWindow(location);

                    int y = location[1];
                    int height = bannerImageOne.getHeight();

                    int screenHeight = DisplayUtils.getScreenHeight(StartActivity.this);
                    // Free space is the screen height minus the banner's top and a quarter of its
                    // height; with a 1920 px screen, y = 1500 and height 400, that is 1920 - 1500
                    // - 100 = 320.
                    int allPadding = screenHeight - y - height / 4;
                    // An empty banner container has height 0, and the extra dimension is then
                    // subtracted from the free space as well.
                    if (bannerContainer.getHeight() == 0) {
                        allPadding -= getResources().getDimensionPixelOffset(R.dimen.g0);
                    }
                    // The space is split two thirds above and one third below the sticker; 320
                    // gives a top margin of 213 and a bottom margin of 106 after integer division.
                    if (allPadding > 0) {
                        ImageView stickerImageView = (ImageView) findViewById(R.id.cn);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        params.bottomMargin = allPadding / 3;
                        params.topMargin = allPadding * 2 / 3;
                        stickerImageView.setLayoutParams(params);
                        stickerImageView.postInvalidate();
                    }
                }
            });
        }
    }

    /**
     * Wires the two sticker banners and fills the horizontal row: any grid ads come first, then
     * three fixed sticker-pack thumbnails, each registered with an exposure tracker.
     */
    private void setupMaterialSection() {
        horizontalScroll = (StartPageHorizontalScrollView) findViewById(R.id.dc);

        scrollEffects = new ArrayList<>();

        findViewById(R.id.d_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartActivity.this, StickerPackCloudPreviewActivity.class);
                intent.putExtra("is_pic_choosen", false);
                startActivity(intent);
            }
        });

        bannerImageOne = (ImageView) findViewById(R.id.da);
        bannerImageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product ID selects an entry from the bundled recommendation JSON;
                // findProductById returns null when no entry matches.
                MaterialDetailActivity.start(StartActivity.this, findProductById(1496891475), 2);
                reportBannerClick("bb1");
            }
        });
        bannerImageTwo = (ImageView) findViewById(R.id.db);
        bannerImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDetailActivity.start(StartActivity.this, findProductById(1496827142), 2);
                reportBannerClick("bb2");
            }
        });
        // Both banners sit in the vertical page, so their trackers watch pageScrollView rather
        // than the horizontal row.
        scrollEffects.add(new ExposureTracker(pageScrollView, bannerImageOne, "bb1"));
        scrollEffects.add(new ExposureTracker(pageScrollView, bannerImageTwo, "bb2"));

        materialRow = (LinearLayout) findViewById(R.id.dd);

        final Resources resources = getResources();

        final List<GridAdView> ads = IapManager.isPurchased() ? null : GridConfig2.getGridItems(this, AppConfig.CODE_36);

        if (ads == null || ads.size() == 0) {

            // Without ads, exactly three thumbnails must fill the width less two outer margins
            // (rk) and two gaps (ue); with 1080 px, rk 30 and ue 20 that is 980, and 980 / 3 - 0.5
            // truncates to 326.
            int width = DisplayUtils.getScreenWidth(this) - resources.getDimensionPixelOffset(R.dimen.rk) * 2
                    - resources.getDimensionPixelOffset(R.dimen.ue) * 2;
            int size = (int) (width / 3.0f - 0.5f);
            createItemLayoutParams(size);

        } else {
            int width = DisplayUtils.getScreenWidth(this) - resources.getDimensionPixelOffset(R.dimen.rk) * 2
                    - resources.getDimensionPixelOffset(R.dimen.ue) * 2;
            // With ads the same 980 px width divided by 3.5 gives 280 px items, so three and a
            // half items fit across and the rest scroll.
            int size = (int) (width / 3.5f);
            createItemLayoutParams(size);

            imageLoader = ImageLoaderProvider.getImageLoader(this);
            displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.a6n).showImageForEmptyUri(R.drawable.a6n)
                    .showImageOnFail(R.drawable.a6n).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options())
                    .cacheInMemory(false).cacheOnDisk(true).build();
            // Each ad gets its own rounded thumbnail; only the first takes firstItemParams and so
            // gets the leading margin.
            for (int i = 0; i < ads.size(); i++) {
                final GridAdView item = ads.get(i);
                RoundImageView imageView = new RoundImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setRectAdius(DisplayUtils.dpToPx(this, 3));
                imageLoader.displayImage(item.getIconUrl(), imageView, displayOptions);

                if (i == 0) {
                    imageView.setLayoutParams(firstItemParams);
                } else {
                    imageView.setLayoutParams(itemParams);
                }

                AdData adData = item.getAdData();
                final int index = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.performClick(index, "ext");
                        // Click labels are 1-based, so the ad at index 0 reports "g1".
                        reportBannerClick("g" + (index + 1));
                    }
                });
                // The ad counts as badged when its label text is non-empty.
                GridEventReporter.reportShow(this, adData, i, !TextUtils.isEmpty(adData.label));

                materialRow.addView(imageView);
                scrollEffects.add(new ExposureTracker(horizontalScroll, imageView, "g" + (i + 1)));
            }
        }

        // The three sticker thumbnails are always appended; the left one is the first item in the
        // row only when no ads were added.
        RoundImageView imageLeft = new RoundImageView(this);
        imageLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLeft.setRectAdius(DisplayUtils.dpToPx(this, 3));
        imageLeft.setImageDrawable(resources.getDrawable(R.drawable.a6h));
        if (ads == null || ads.size() == 0) {
            imageLeft.setLayoutParams(firstItemParams);
        } else {
            imageLeft.setLayoutParams(itemParams);
        }
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDetailActivity.start(StartActivity.this, findProductById(1493121017), 2);
                reportBannerClick("lb1");
            }
        });
        materialRow.addView(imageLeft);

        RoundImageView imageCenter = new RoundImageView(this);
        imageCenter.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageCenter.setRectAdius(DisplayUtils.dpToPx(this, 3));
        imageCenter.setImageDrawable(resources.getDrawable(R.drawable.a6i));
        imageCenter.setLayoutParams(itemParams);
        imageCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDetailActivity.start(StartActivity.this, findProductById(1493120883), 2);
                reportBannerClick("lb2");
            }
        });
        materialRow.addView(imageCenter);

        RoundImageView imageRight = new RoundImageView(this);
        imageRight.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageRight.setRectAdius(DisplayUtils.dpToPx(this, 3));
        imageRight.setImageDrawable(resources.getDrawable(R.drawable.a6j));
        // The right thumbnail is always last, so it carries the trailing outer margin and no gap.
        imageRight.setLayoutParams(lastItemParams);
        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDetailActivity.start(StartActivity.this, findProductById(1491039009), 2);
                reportBannerClick("lb3");
            }
        });
        materialRow.addView(imageRight);

        scrollEffects.add(new ExposureTracker(horizontalScroll, imageLeft, "lb1"));
        scrollEffects.add(new ExposureTracker(horizontalScroll, imageCenter, "lb2"));
        scrollEffects.add(new ExposureTracker(horizontalScroll, imageRight, "lb3"));

        // Horizontal scrolling moves only the row items, but refreshing every tracker keeps a
        // single update path.
        horizontalScroll.setOnHorizontalScrollChangedListener(new StartPageHorizontalScrollView.OnHorizontalScrollChangedListener() {
            @Override
            public void onHorizontalScrollChanged(int l, int t, int oldl, int oldt) {
                refreshScrollEffects();
            }
        });
    }

    /**
     * Builds square params of the given size; first, middle and last differ only in margins, so
     * three items span 3 * size + 2 * rk + 2 * ue, which matches the width formula above.
     */
    private void createItemLayoutParams(int size) {
        final Resources resources = getResources();
        int spaceBetween = resources.getDimensionPixelOffset(R.dimen.ue);
        int spaceBetween1 = resources.getDimensionPixelOffset(R.dimen.rk);

        firstItemParams = new LinearLayout.LayoutParams(size, size);
        firstItemParams.leftMargin = spaceBetween1;
        firstItemParams.rightMargin = spaceBetween;

        itemParams = new LinearLayout.LayoutParams(size, size);
        itemParams.rightMargin = spaceBetween;

        lastItemParams = new LinearLayout.LayoutParams(size, size);
        lastItemParams.rightMargin = spaceBetween1;
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so an enter ad that finishes loading during resume already
        // sees the page as resumed.
        resumed = true;
        super.onResume();

        // A no-op after its first run, and skipped entirely once the user has purchased.
        adjustStickerMargin();
        // Runs on every resume, so the purchase state is re-applied after returning from the
        // purchase screen.
        setupIapButton();
        AlarmNotifyManager.checkAlarm();
        FloatNotifyManager.getInstance().checkShow();

        FullscreenAdManager.getInstance().preload();

        if (fromSource == null) {
        }

        Analytics.reportPageShow(1);
        AdPrefs.onHomeResumed();
        updatePosterDownIcon();
        updatePromoIcon();
        // Views can become visible without any scroll, for example on returning to the page, so
        // exposure is rechecked here.
        refreshScrollEffects();
    }

    private void cancelAnimator() {
        if (runningAnimator != null) {
            runningAnimator.cancel();
            runningAnimator = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;

        AdPrefs.onHomePaused();

        // Lets each tracker handle the page leaving the foreground while its view may still count
        // as visible.
        for (ExposureTracker tracker : scrollEffects) {
            tracker.onPause();
        }

        cancelAnimator();
        // Clears any pending action together with the cancelled animator.
        pendingAction = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Notify icons from a notify launch last only until the page is stopped.
        hideNotifyIcons();
        if (enterAdManager != null) {
            // Releases the enter ad; the next onStart fetches the controller and loads again.
            enterAdManager.destroy();
        }
    }

    @Override
    protected String getPageName() {
        return "HomePage";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the enter-ad activity started by EnterAdListener; only an OK result
        // from it leads to the purchase dialog.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            showIapDialog();
        }
    }

    @Override
    protected int getPageType() {
        return 1;
    }

    @Override
    public void onBackPressed() {
        // Back presses unwind in order: close the pop menu, then clear the overlay, then the exit
        // ad, then the lock-screen guide, and only then finish.
        if (popMenu.getVisibility() == View.VISIBLE) {
            popMenu.setVisibility(View.GONE);
        } else if (overlayContainer != null) {
            overlayContainer.removeAllViews();
            overlayContainer = null;
        } else {
            // One timestamp serves the eligibility check and all three saved show times, so they
            // record the same instant.
            long now = System.currentTimeMillis();

            if (ExitAdManager.canShow()) {
                ExitAdManager.show(this);
                exitAdShown = true;
            } else if (LockScreenNotifier.canShowNotification(now)) {
                CommonFragmentActivity.launch(this, LockScreenGuideFragment.class.getName(), false);

                JSONObject info = new JSONObject();
                try {
                    info.put("lsegk", "lsegs");
                    Analytics.reportJsonEvent("lsegk", info);
                } catch (JSONException e) {
                }
                // Records the guide as shown so later LockScreenNotifier checks can take it into
                // account.
                AdPrefs.onLockScreenGuideShown();
                AdPrefs.setLockScreenGuideShowTime(now);
                AdPrefs.setExitGuideShowTime(now);
                exitAdShown = true;
            } else {
                finish();
            }
        }
    }

    private void loadNativeAd() {
        // Purchased users get no native ad; the promo card placed by onStart stays in the slot.
        if (IapManager.isPurchased()) {
            return;
        }

      new CardAdLoader().loadAd(new DuAdListener() {
            @Override
            public void onError(DuNativeAd ad, AdError error) {
                Analytics.reportEvent("mg_ad_fail", "pull_error");
                // A failed load puts the promo card back, replacing whatever the slot held.
                showFallbackAd();
            }

            @Override
            public void onAdLoaded(final DuNativeAd ad) {
                final NativeAdCardView card = new NativeAdCardView(StartActivity.this, ad.getDuAdData());
                card.reportEvent("mg_ad_show");
                // Removes the promo card before adding the loaded ad, so the slot holds one view
                // at a time.
                adContainer.removeAllViews();
                adContainer.addView(card);
                card.reportShow();
                card.setDXClickListener(new DXClickListener() {
                    @Override
                    public void onAdClick() {
                        card.reportEvent("mg_ad_click");
                    }
                });
            }

            @Override
            public void onClick(DuNativeAd ad) {

            }
        });
    }

    /**
     * Replaces the card slot's contents with a new promo card on every call.
     */
    private void showFallbackAd() {
        CameraPromoCardView promoCardView = new CameraPromoCardView(this);
        adContainer.removeAllViews();
        adContainer.addView(promoCardView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader exists only if grid ads were shown, hence the null check.
        if (imageLoader != null) {
            imageLoader.stop();
        }
    }

    private void hideBannerTitle() {
        mainBannerTitle.setVisibility(View.GONE);
        mainBannerDesc.setVisibility(View.GONE);
    }

    /**
     * Replaces the banner's default title and description with an ad view when a main-banner ad
     * loads; failures keep the default content and are only reported.
     */
    private void loadMainBanner() {
        bannerAdLoaded = false;

        MainBannerAdLoader adLoader = new MainBannerAdLoader();
        adLoader.loadAd(new DuAdListener() {
            @Override
            public void onError(DuNativeAd ad, AdError error) {
                Analytics.reportEvent("mb_ad_error", "pull");
            }

            @Override
            public void onAdLoaded(final DuNativeAd ad) {
                // The static title and description are hidden so the ad view alone fills the
                // banner area.
                hideBannerTitle();
                bannerContainer.removeAllViews();
                MainBannerAdView calloutView = new MainBannerAdView(StartActivity.this, ad.getDuAdData());
                calloutView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                bannerContainer.addView(calloutView);
                bannerAdLoaded = true;
            }

            @Override
            public void onClick(DuNativeAd ad) {
            }
        });
    }

    /**
     * Looks up a recommended sticker product by ID and returns null when none matches.
     */
    private ProductInformation findProductById(int productId) {
        String json;
        if (recommendedProducts == null) {
            // The list is created before parsing, so a parse error leaves it empty or partly
            // filled and no later call retries.
            recommendedProducts = new ArrayList<>();
            json = AssetReader.readAsset(this, "mainpage/poststicker_recommed.json");
            try {
                JSONArray array;
                // Chinese locales read the "cn" array; every other locale reads "en".
                if (LocaleUtils.isChinese()) {
                    array = new JSONObject(json).optJSONArray("cn");
                } else {
                    array = new JSONObject(json).optJSONArray("en");
                }
                for (int i = 0; i < array.length(); i++) {
                    recommendedProducts.add(new ProductInformation(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < recommendedProducts.size(); i++) {
            ProductInformation info = recommendedProducts.get(i);
            if (info.getProductId() == productId) {
                return info;
            }
        }
        return null;
    }

    private void refreshScrollEffects() {
        // Size is read once per pass; the list is only filled during setup, so it does not change
        // while looping.
        for (int i = 0, size = scrollEffects.size(); i < size; i++) {
            scrollEffects.get(i).updateVisibility();
        }
    }

    /**
     * @param name bb1
     */
    private void reportBannerClick(String name) {
        // Prefixes the name with "c_", so "bb1" is reported as "c_bb1".
        Analytics.reportEvent("sp_sbk", "c_" + name);
    }

    private void showIapDialog() {
        // The dialog opens only if none is open, the user has not purchased, fewer than three
        // dialogs have been shown in total, the dialog is not blocked, and the package checked by
        // PackageUtils.isInstalled is present.
        if (!iapDialogShown
                && !IapManager.isPurchased()
                && AdPrefs.getIapDialogShowCount() < 3
                && !AdPrefs.isIapDialogBlocked()
                && PackageUtils.isInstalled(this, "com.android.vending")) {
            IAPDialog dialog = new IAPDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    iapDialogShown = false;
                }
            });
            // Set before show so a second result arriving before dismissal cannot open another
            // dialog.
            iapDialogShown = true;
            dialog.show();
            Analytics.reportEvent("idk", "ids");    //内购弹框
            // Each shown dialog counts toward the three-show cap read in the check above.
            AdPrefs.increaseIapDialogShowCount();
        }
    }

    private void setupIapButton() {
        // Runs on every resume, so the entry-show event is reported and the click listener
        // re-attached each time.
        if (!IapManager.isPurchased()) {
            Analytics.reportEvent("istk", "ists"); //内购入口
            iapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(StartActivity.this, IAPSettingActivity.class);
                    intent.putExtra("ex_from", 4);
                    startActivity(intent);

                    Analytics.reportEvent("istk", "istc");  // 内购入口点击量
                }
            });
        } else {
            // After purchase, both the entry button and its badge are removed from the layout.
            iapButton.setVisibility(View.GONE);
            iapBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Receives enter-ad load results and opens EnterAdActivity for request code 10 when one
     * arrives while the page can show it.
     */
    private class EnterAdListener extends DuAdListener {

        @Override
        public void onError(DuNativeAd ad, AdError error) {
            Analytics.reportEvent("eacp", "easfp5");
        }

        @Override
        public void onAdLoaded(DuNativeAd ad) {
            // Checked on the callback thread: no overlay may be open and the page must still be
            // resumed, or the ad is dropped.
            if (overlayContainer == null && resumed) {
                // runOnUiThread runs the launch at once on the main thread, or posts it there when
                // the callback arrives on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(StartActivity.this, EnterAdActivity.class);
                        startActivityForResult(intent, 10);
                    }
                });
            }
        }

        @Override
        public void onClick(DuNativeAd ad) {

        }
    }
}
