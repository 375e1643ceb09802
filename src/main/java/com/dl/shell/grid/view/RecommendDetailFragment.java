/*
 * Shows one recommended app from an AdData object as a detail page and turns taps into an app
 * launch, a store page or a browser visit, reporting statistics along the way. newInstance stores
 * the ad and its index in the fragment arguments, onCreate reads them back, and onCreateView hands
 * the same ad to the video and GIF views. onViewCreated then calls bindAdData, which picks exactly
 * one of video, GIF or static image and records the choice in mediaType. onClick reads mediaType
 * to choose the reporting calls and the open path, which ends in openMarket and, when needed,
 * openInBrowser.
 */
package com.dl.shell.grid.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl.shell.grid.GridConfig2;
import com.dl.shell.grid.GridPrefs;
import com.dl.shell.grid.report.GridClickReporter;
import com.dl.shell.grid.report.GridEventReporter;
import com.dl.shell.grid.image.GridImageLoaderFactory;
import com.dl.shell.grid.download.AdData;
import com.dl.shell.grid.download.InstalledAppHelper;
import com.dl.shell.scenerydispatcher.utils.DebugLog;
import com.dl.shell.scenerydispatcher.utils.NetworkUtil;
import com.dl.shell.scenerydispatcher.ResourceIds;
import com.dl.shell.video.download.DownloadManager;
import com.dl.shell.video.cache.GifCacheManager;
import com.dl.shell.video.stats.GifEventReporter;
import com.dl.shell.video.stats.StatReporter;
import com.dl.shell.video.VideoAdHelper;
import com.dl.shell.video.gif.GifViewWithController;
import com.dl.shell.video.video.VideoViewWithController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Fragment that acts as its own click listener for both the download button and the video/GIF
 * area, so onClick tells them apart by view identity.
 */
public class RecommendDetailFragment extends Fragment implements View.OnClickListener{

    private View rootView;

    private TextView descText;
    private CommonTextView downloadButton;
    private TextView providedText;
    private CommonTextView tipText;
    private ImageView bigImage;
    private ImageView adFlag;
    /**
     * Container of the video and GIF views; it only gets a click listener while video or GIF is
     * shown.
     */
    private View videoLayout;
    private VideoViewWithController videoView;
    private GifViewWithController gifView;

    /**
     * Computed in bindAdData from GridConfig2 for the "detail" page and this package; it sets the
     * ad flag's visibility and is passed to every report, click record and media view.
     */
    private boolean eligible;
    /**
     * Copied from adData in onCreate; it stays 0 when no ad arrives.
     */
    private int adCode;
    /**
     * Position of this page taken from the arguments, -1 when absent; it forms the entry labels,
     * so index 3 gives "DEntry3", "VEntry3" or "GIFEntry3".
     */
    private int mIndex;
    private AdData adData;
    /**
     * Only assigned on the cloud static-image path in showStaticImage.
     */
    private ImageLoader imageLoader;

    // 0: static image, 1: video, 2: gif
    private int mediaType = 0;

    /**
     * The ad and index go into the arguments Bundle rather than fields so a fragment recreated by
     * the system gets the same data; the keys must match those read in onCreate.
     */
    public static RecommendDetailFragment newInstance(AdData ad, int index) {
        RecommendDetailFragment frag = new RecommendDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("addata", ad);
        args.putInt("index", index);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance, leaving adData null
        // and mIndex 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            adData = arguments.getParcelable("addata");
            mIndex = arguments.getInt("index", -1);
            if (adData != null) {
                adCode = adData.adCode;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(ResourceIds.LayoutIds.fragment_recommend, container,false);
        descText = (TextView) rootView.findViewById(ResourceIds.ViewIds.tv_decs);
        downloadButton = (CommonTextView) rootView.findViewById(ResourceIds.ViewIds.btn_download);
        providedText = (TextView) rootView.findViewById(ResourceIds.ViewIds.tv_provided);
        tipText = (CommonTextView) rootView.findViewById(ResourceIds.ViewIds.tv_tip);
        bigImage = (ImageView) rootView.findViewById(ResourceIds.ViewIds.iv_big_image);
        videoView = (VideoViewWithController) rootView.findViewById(ResourceIds.ViewIds.video_view);
        // The media views receive the ad before bindAdData starts any playback; adData may still
        // be null here.
        videoView.setAdData(adData, mIndex);
        gifView = (GifViewWithController) rootView.findViewById(ResourceIds.ViewIds.gif_view);
        gifView.setAdData(adData, mIndex);
        videoLayout = rootView.findViewById(ResourceIds.ViewIds.video_layout);
        adFlag = (ImageView) rootView.findViewById(ResourceIds.ViewIds.iv_ad_flag);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding waits until onCreateView has assigned every view field it touches.
        bindAdData();
    }

    /**
     * Chooses the media in priority order video, then GIF, then static image, and fills the text
     * views and button.
     */
    private void bindAdData() {
        if (adData != null) {
            eligible = GridConfig2.isAdFlagEnabled("detail", adData.pkgName);
            // Video wins only when its URL is set, video is enabled for this adCode, and the file
            // is cached or the current network is in the allowed list; for example an uncached
            // video allowed on "wifi" while on mobile falls through to the GIF check.
            if (!TextUtils.isEmpty(adData.videoUrl) && VideoAdHelper.isVideoEnabled(getActivity(), adData.adCode)
                    && (DownloadManager.getInstance().isCached(adData.videoUrl)
                    || isNetworkAllowed(VideoAdHelper.getVideoNetworks(getActivity(), adData.adCode)))
                    ) {

                playVideo();
            } else if (!TextUtils.isEmpty(adData.gifUrl) && VideoAdHelper.isGifEnabled(getActivity(), adData.adCode)
                    && (GifCacheManager.getInstance().isCached(adData.gifUrl)
                    || isNetworkAllowed(VideoAdHelper.getGifNetworks(getActivity(), adData.adCode)))
                    ){
                playGif();
            } else {
                showStaticImage();
            }

            // The description is treated as HTML, so markup in it is rendered rather than shown.
            descText.setText(Html.fromHtml(adData.description));
            if (eligible) {
                adFlag.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the flag's space in the layout, so the page
                // layout does not shift between ads.
                adFlag.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(adData.tip)) {
                tipText.setText(Html.fromHtml(adData.tip));
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.INVISIBLE);
            }

            if(!TextUtils.isEmpty(adData.providedBy)) {
                providedText.setText(adData.providedBy);
                providedText.setVisibility(View.VISIBLE);
            } else {
                providedText.setVisibility(View.INVISIBLE);
            }

            // With an empty buttonText the button keeps whatever text the layout gives it.
            if (!TextUtils.isEmpty(adData.buttonText)){
                downloadButton.setText(adData.buttonText);
            }
            downloadButton.setFontTypeFromAssets("fonts/Roboto-Medium.ttf");
            downloadButton.setOnClickListener(this);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d("SDKGrid", "带量详情页获取到广告数据为空");
            }
        }
    }

    /**
     * Reports the video as prepared and shown before playback starts, then sets the cover after
     * starting.
     */
    private void playVideo() {
        // mediaType 1 routes later taps in onClick to the video branch.
        mediaType = 1;
        bigImage.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        StatReporter.reportVideoPrepared(getActivity(), adData.pkgName, adData.adCode, adData.adName, adData.id, mIndex, "video", adData.videoReportValue);
        StatReporter.reportVideoShow(getActivity(), adData.pkgName, adData.adCode, adData.adName, adData.id, 2, mIndex, "video", false, "defaultBitmap", adData.videoReportValue, eligible);
        gifView.setVisibility(View.GONE);
        // Makes taps on the video area reach onClick, where they are handled like the download
        // button.
        videoLayout.setOnClickListener(this);
        videoView.setVideoSource(adData.videoUrl, eligible);
        videoView.startPlayback();
        if (!TextUtils.isEmpty(adData.imageUrl)) {
            videoView.setVideoCover(adData.imageUrl);
        }
    }

    /**
     * Same pattern as playVideo for GIF media; the play count and cover are set before the GIF
     * source.
     */
    private void playGif() {
        mediaType = 2;
        bigImage.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        gifView.setVisibility(View.VISIBLE);
        GifEventReporter.reportGifPrepared(getActivity(), adData.pkgName, adData.adCode, adData.adName, adData.id,
                mIndex, adData.gifReportValue);
        GifEventReporter.reportGifShow(getActivity(), adData.pkgName, adData.adCode, adData.adName, adData.id, 2,
                mIndex, "gif", false, "defaultBitmap", adData.gifReportValue, eligible);
        videoLayout.setOnClickListener(this);
        gifView.setCount(VideoAdHelper.getGifPlayCount(getActivity(), adData.adCode));
        if (!TextUtils.isEmpty(adData.imageUrl)) {
            gifView.setCoverUrl(adData.imageUrl);
        }
        gifView.setGifSource(adData.gifUrl, eligible);
    }

    /**
     * Fallback media: hides both players and shows the large image from a local resource or from
     * the cloud URL.
     */
    private void showStaticImage() {
        mediaType = 0;
        bigImage.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        gifView.setVisibility(View.GONE);
        // Clearing the listener leaves the download button as the only click target in static
        // mode.
        videoLayout.setOnClickListener(null);

        // Preset ads use drawable resources bundled with the app, so nothing is loaded from the
        // network.
        if (adData.preset) {
            GridEventReporter.reportPresetShow(getActivity(), adData.pkgName, adData.adCode, mIndex, 0, eligible);
            if (DebugLog.isDebug()) {
                DebugLog.d("SDKGrid", "预置 recommend 页展示--");
            }
            bigImage.setImageResource(adData.imageResId);

            // An adFlagResId of 0 means no custom flag, so the layout's default flag image stays.
            if (adData.adFlagResId != 0) {
                DebugLog.d("SDKGrid", "预置 设置AD样式，显示宿主");
                adFlag.setImageResource(adData.adFlagResId);
            } else if (DebugLog.isDebug()) {
                DebugLog.d("SDKGrid", "预置 没有设置AD样式，显示默认");
            }

        } else {
            // The cloud image loads asynchronously; the show is reported before the load finishes.
            imageLoader = GridImageLoaderFactory.getImageLoader(getActivity());
            if (DebugLog.isDebug()) {
                DebugLog.d("SDKGrid", "云端 recommend 页展示--显示默认图片");
            }
            GridEventReporter.reportCloudShow(getActivity(), adData, 2, mIndex, adData.imageReportValue, eligible);
            imageLoader.loadImage(adData.imageUrl,
                    GridImageLoaderFactory.getDisplayOptions(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }

                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // Only a successful load changes the image; on failure or cancel the
                            // layout's default image remains.
                            bigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            bigImage.setImageBitmap(bitmap);
                        }
                    });
        }
    }

    /**
     * Checks the current network against a "|"-separated list of allowed types. "unknown" is
     * always refused, and an empty list allows any known type; with "wifi|mobile" a mobile
     * connection passes, with "wifi" it does not.
     */
    private boolean isNetworkAllowed(String allowedNetworks) {
        boolean allowed = true;
        String networkType = getNetworkType();
        if (DebugLog.isDebug()) {
            DebugLog.d("SDKGrid", "下载网络:" + allowedNetworks + " 当前网络:" + networkType);
        }
        if (networkType.equals("unknown")) {
            allowed = false;
        } else if (!TextUtils.isEmpty(allowedNetworks)) {
            // The pipe is escaped because String.split takes a regular expression, in which a bare
            // "|" matches the empty string.
            String network[] = allowedNetworks.split("\\|");
            boolean included = false;
            for (String n : network) {
                if (networkType.equals(n)) {
                    included = true;
                    break;
                }
            }
            if (!included) {
                allowed = false;
            }
        }
        return allowed;
    }

    /**
     * Maps the active network to "wifi", "mobile" or "unknown"; a disconnected network or any
     * other type, such as Ethernet, gives "unknown". It calls getActivity(), so it runs while the
     * fragment is attached.
     */
    public String getNetworkType() {
        String type;
        ConnectivityManager cManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            type = "unknown";
        } else {
            int nType = info.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                type = "wifi";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                type = "mobile";
            } else {
                type = "unknown";
            }
        }
        return type;
    }

    /**
     * Only the download button and the video/GIF area are handled; the branch is chosen by the
     * media bindAdData showed.
     */
    @Override
    public void onClick(View v) {
        if (v == downloadButton || v == videoLayout) {
            if (mediaType == 0) {
                // Preset ads report the click, then launch the installed app or open the store
                // page with a referrer built from "DEntry" plus the index.
                if(adData.preset) {
                    GridEventReporter.reportPresetClick(getActivity(), adData.pkgName, adData.adCode, mIndex, adData.imageReportValue, eligible);
                    if (InstalledAppHelper.isInstalled(getActivity(), adData.pkgName)) {
                        if (DebugLog.isDebug()) {
                            DebugLog.d("SDKGrid", "local Goto installed App: " + adData.pkgName);
                        }
                        InstalledAppHelper.launchApp(getActivity(), adData.pkgName);
                    } else {
                        final String referer = NetworkUtil.getReferrer(getActivity(), "DEntry" + mIndex, "a");
                        String googleMarketUrl = "https://play.google.com/store/apps/details?id=" + adData.pkgName + "&referrer=" + referer;
                        openMarket(getActivity(), googleMarketUrl, "DEntry" + mIndex);
                    }
                }
                else {
                    // Cloud clicks save a click record with empty media and bitmap types, and with
                    // a flag telling whether an image URL exists, before reporting the click.
                    GridPrefs.saveRecommendClick(getActivity(), adData, mIndex, "", "", System.currentTimeMillis(), !TextUtils.isEmpty(adData.imageUrl), adData.imageReportValue, eligible);
                    GridEventReporter.reportCloudClick(getActivity(), adData, 2, mIndex, adData.imageReportValue, eligible);
                    if (InstalledAppHelper.isInstalled(getActivity(), adData.pkgName)) {
                        if (DebugLog.isDebug()) {
                            DebugLog.d("SDKGrid", "clound Goto installed App: " + adData.pkgName);
                        }
                        InstalledAppHelper.launchApp(getActivity(), adData.pkgName);
                    } else if ("usedefault".equals(adData.clickUrl)) {
                        final String referer = NetworkUtil.getReferrer(getActivity(), "DEntry" + mIndex, "a");
                        String googleMarketUrl = "https://play.google.com/store/apps/details?id=" + adData.pkgName + "&referrer=" + referer;
                        openMarket(getActivity(), googleMarketUrl, "DEntry" + mIndex);
                    } else {
                        openMarket(getActivity(), adData.clickUrl, "DEntry" + mIndex);
                    }
                }
            } else if (mediaType == 1) {
                // The display case selects the bitmap label: 0 gives "defaultBitmap", 1
                // "netBitmap", 2 "video"; any other value does nothing.
                switch (videoView.getDisplayCase()) {
                    case 0:
                        StatReporter.reportVideoClick(getActivity(), adData.pkgName, adData.adCode, adData.adName, adData.id, 2, mIndex, "video", "defaultBitmap", adData.videoReportValue, eligible);
                        reportAndOpen("video", "defaultBitmap", adData.videoReportValue);
                        break;
                    case 1:
                        StatReporter.reportVideoClick(getActivity(), adData.pkgName, adData.adCode, adData.adName, adData.id, 2, mIndex, "video", "netBitmap", adData.videoReportValue, eligible);
                        reportAndOpen("video", "netBitmap", adData.videoReportValue);
                        break;
                    case 2:
                        StatReporter.reportVideoClick(getActivity(), adData.pkgName, adData.adCode, adData.adName, adData.id, 2, mIndex, "video", "video", adData.videoReportValue, eligible);
                        reportAndOpen("video", "video", adData.videoReportValue);
                        break;
                }
            } else if (mediaType == 2) {
                // Same mapping as the video branch, with "gif" as the label for case 2.
                switch (gifView.getDisplayCase()) {
                    case 0:
                        GifEventReporter.reportGifClick(getActivity(), adData.pkgName, adData.adCode, adData.adName, adData.id, 2, mIndex, "gif", "defaultBitmap", adData.gifReportValue, eligible);
                        reportAndOpen("gif", "defaultBitmap", adData.gifReportValue);
                        break;
                    case 1:
                        GifEventReporter.reportGifClick(getActivity(), adData.pkgName, adData.adCode, adData.adName, adData.id, 2, mIndex, "gif", "netBitmap", adData.gifReportValue, eligible);
                        reportAndOpen("gif", "netBitmap", adData.gifReportValue);
                        break;
                    case 2:
                        GifEventReporter.reportGifClick(getActivity(), adData.pkgName, adData.adCode, adData.adName, adData.id, 2, mIndex, "gif", "gif", adData.gifReportValue, eligible);
                        reportAndOpen("gif", "gif", adData.gifReportValue);
                        break;
                }
            }
        }
    }

    /**
     * The mediaType parameter shadows the field, so the "gif" check uses the passed label. An
     * installed app is launched with no click record saved. Otherwise the entry prefix is chosen
     * by media type, the click is saved with the given report value, and the store or click URL is
     * opened.
     */
    private void reportAndOpen(String mediaType, String bitmapType, long adPlayCount) {
        if (InstalledAppHelper.isInstalled(getActivity(), adData.pkgName)) {
            if (DebugLog.isDebug()) {
                DebugLog.d("SDKGrid", "Goto installed App: " + adData.pkgName);
            }
            InstalledAppHelper.launchApp(getActivity(), adData.pkgName);
        } else {
            String entry;
            if ("gif".equals(mediaType)) {
                entry = "GIFEntry" + mIndex;
            } else {
                entry = "VEntry" + mIndex;
            }
            GridPrefs.saveRecommendClick(getActivity(), adData, mIndex, mediaType, bitmapType, System.currentTimeMillis(), true, adPlayCount, eligible);

            if ("usedefault".equals(adData.clickUrl)) {
                final String referer = NetworkUtil.getReferrer(getActivity(), entry, "a");
                String googleMarketUrl = "https://play.google.com/store/apps/details?id=" + adData.pkgName + "&referrer=" + referer;
                openMarket(getActivity(), googleMarketUrl, entry);
            } else {
                openMarket(getActivity(), adData.clickUrl, entry);
            }
        }
    }

    /**
     * Empty URLs are only reported. When the store app package is installed, the URL is sent to it
     * directly; in all other cases it goes to the browser path.
     */
    private void openMarket(Context context, String marketUrl, String entry) {
        if (DebugLog.isDebug()) {
            DebugLog.d("SDKGrid", "Google Market Url: " + marketUrl);
        }

        if(TextUtils.isEmpty(marketUrl)) {
            GridClickReporter.reportEmptyUrl(context, adData.pkgName, adData.adCode, adData.adName, adData.id, entry, adData.preset);
        }
        else if (InstalledAppHelper.isInstalled(context, "com.android.vending")) {
            try {
                GridClickReporter.reportOpenMarket(context, adData.pkgName, adData.adCode, adData.adName, adData.id, entry, adData.preset);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                // FLAG_ACTIVITY_NEW_TASK lets the intent start from a Context that may not be an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Restricting the intent to the store package keeps other apps that handle the URL
                // from opening it.
                intent.setPackage("com.android.vending");
                context.startActivity(intent);
            } catch (Exception ex) {
                openInBrowser(context, marketUrl);
            }
        }
        else {
            openInBrowser(context, marketUrl);
        }
    }

    /**
     * Does nothing for a null context or a URL that NetworkUtil rejects, and does nothing when no
     * activity can open the URL.
     */
    protected void openInBrowser(Context context, String url) {
        if (context != null && NetworkUtil.isValidUrl(url)) {
            if (DebugLog.isDebug()) {
                DebugLog.d("SDKGrid", "to browser url :" + url);
            }
            GridClickReporter.reportOpenBrowser(context, adData.pkgName, adData.adCode, adData.adName, adData.id, "DEntry" + mIndex, false);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager pm = context.getPackageManager();
            ResolveInfo resolveInfo = pm.resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                // The resolver reports the system package "android" when several apps match with
                // no default; taking the first match skips the chooser dialog.
                if ("android".equals(resolveInfo.activityInfo.packageName)) {
                    // 多个浏览器，使用第一个
                    List resolveActivities = pm
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    ResolveInfo ri = (ResolveInfo) resolveActivities.get(0);
                    intent.setPackage(ri.activityInfo.packageName);
                }

                // 启动浏览器
                context.startActivity(intent);
            }
        }
    }
}
