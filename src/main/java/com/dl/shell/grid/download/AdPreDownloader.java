/*
 * Prefetches ad videos and GIFs, or stops their downloads, using the ad response cached for each
 * slot id. The three static triggers all go through startPreDownload. It parses each non-zero
 * sid's cached JSON into an AdResponse on a background executor, builds an instance holding a copy
 * of that response's ads, and runs the video pass and then the GIF pass. Each pass reads per-sid
 * settings from VideoAdHelper: an enabled flag, a count and an allowed-network list. If the
 * current network is allowed, a pass starts downloads until the count is spent. If it is not,
 * downloads are stopped only when the run came from a network change.
 */
package com.dl.shell.grid.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.baidu.mobula.reportsdk.g;
import com.daldato.library.dxbase.BackgroundExecutor;
import com.dl.shell.grid.GridAdCache;
import com.dl.shell.grid.GridSdk;
import com.dl.shell.scenerydispatcher.utils.LogHelper;
import com.dl.shell.video.VideoAdHelper;
import com.dl.shell.video.download.GifDownloader;
import com.dl.shell.video.download.VideoDownloader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPreDownloader {
    /**
     * Read once at class load; every log call in this class is gated on it.
     */
    private static final boolean DEBUG = LogHelper.isDebug();
    private Context mContext;
    private int sid;
    /**
     * The instance's own list, filled by the constructor, so the passes iterate over a snapshot
     * rather than the caller's list.
     */
    private List<AdData> ads = new ArrayList<>();

    public static void onAppStart() {
        if(DEBUG) {
            LogHelper.d("SDKGrid", "VideoAndGifPreDownload ->app启动触发:视频gif预下载");
        }

        // Passing false means app start can only start downloads, never stop them.
        startPreDownload(false);
    }

    public static void onPoll() {
        if(DEBUG) {
            LogHelper.d("SDKGrid", "VideoAndGifPreDownload ->轮询触发:视频gif预下载或取消下载");
        }

        startPreDownload(false);
    }

    public static void onNetworkChanged() {
        if(DEBUG) {
            LogHelper.d("SDKGrid", "VideoAndGifPreDownload ->网络类型切换触发:视频gif预下载或取消下载");
        }

        // This is the only trigger that passes true, so only a network switch can stop downloads
        // already running.
        startPreDownload(true);
    }

    /**
     * Returns at once; the work runs on BackgroundExecutor, and cancelPreDownload is forwarded
     * unchanged to both passes.
     */
    public static void startPreDownload(final boolean cancelPreDownload) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = GridSdk.getContext();
                    // With no SDK context yet, nothing is read or downloaded.
                    if(context == null) {
                        return;
                    }

                    int[] sids = GridSdk.getSids();

                    for(int sid : sids) {
                        // A sid of 0 is skipped.
                        if(sid != 0) {
                            String adsResponseStr = GridAdCache.getCachedResponse(context, sid);
                            String license = g.aD(context).getLicense();
                            // The substring check on "list" filters out responses before parsing,
                            // so a cached response without it is handled like no cache at all.
                            if(!TextUtils.isEmpty(adsResponseStr) && adsResponseStr.contains("list")) {
                                // The try wraps the whole loop, so a JSONException here also skips
                                // every sid after this one in the same run.
                                JSONObject response = new JSONObject(adsResponseStr);
                                AdResponse response1 = new AdResponse(license, response);
                                AdPreDownloader preDownloader = new AdPreDownloader(context, response1.ads, sid);
                                // Videos are processed before GIFs, and each pass makes its own
                                // network and count checks, so one can download while the other
                                // does nothing.
                                preDownloader.preDownloadVideos(cancelPreDownload);
                                preDownloader.preDownloadGifs(cancelPreDownload);
                            } else if(AdPreDownloader.DEBUG) {
                                LogHelper.d("SDKGrid", "VideoAndGifPreDownload sid =" + sid + " 本地没有缓存的广告数据");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Keeps the application context rather than the one passed in. A null ads list leaves the copy
     * empty, so both passes return at once. The copy is made while holding the lock on the
     * caller's list.
     */
    public AdPreDownloader(Context context, List<AdData> ads, int sid) {
        if(context != null) {
            this.mContext = context.getApplicationContext();
        }

        if(ads != null) {
            synchronized(ads) {
                this.ads.clear();
                this.ads.addAll(ads);
            }
        }

        this.sid = sid;
    }

    /**
     * Chooses from three outcomes: start downloads (allowed network), stop them (disallowed
     * network and flag set), or only log. A count of zero or less skips all three, so it disables
     * cancellation too.
     */
    public void preDownloadVideos(boolean flag) {
        if(this.mContext != null && this.ads != null && this.ads.size() != 0) {
            boolean isPreDownload = VideoAdHelper.isVideoPreDownloadEnabled(this.mContext, this.sid);
            int preDownloadCount = VideoAdHelper.getVideoPreDownloadCount(this.mContext, this.sid);
            if(preDownloadCount > 0) {
                String preDownloadNetwork = VideoAdHelper.getVideoPreDownloadNetwork(this.mContext, this.sid);
                if(this.isNetworkAllowed(preDownloadNetwork)) {
                    // The enabled flag is checked only after the network check. If the network
                    // fits but the flag is off, the pass neither starts nor stops anything.
                    if(!isPreDownload) {
                        if(DEBUG) {
                            LogHelper.d("SDKGrid", "VideoAndGifPreDownload mSid=" + this.sid + " 视频下载环境适合但不允许展示不下载视频");
                        }

                        return;
                    }

                    if(DEBUG) {
                        LogHelper.d("SDKGrid", "VideoAndGifPreDownload mSid=" + this.sid + " 视频下载环境适合且展示开始预下载视频 需要预下载的个数 preDownloadCount=" + preDownloadCount);
                    }

                    int adSize = this.ads.size();

                    // Downloaded items cost nothing; downloading or newly started ones use one
                    // unit of the count. Example: count 2 and ads [A downloaded, B downloading, C
                    // new, D new]. A is skipped with 2 left, B brings it to 1, C is started and
                    // brings it to 0, and D is never reached.
                    for(int i = 0; i < adSize && preDownloadCount > 0; ++i) {
                        AdData ad = this.ads.get(i);
                        if(ad != null && !TextUtils.isEmpty(ad.videoImageUrl) && !VideoDownloader.getInstance().isDownloaded(ad.videoImageUrl)) {
                            if(VideoDownloader.getInstance().isDownloading(ad.videoImageUrl)) {
                                --preDownloadCount;
                                if(DEBUG) {
                                    LogHelper.d("SDKGrid", "VideoAndGifPreDownload mSid=" + this.sid + " 视频正在下载 videoImageUrl=" + ad.videoImageUrl + " 还需要下载的个数 preDownloadCount=" + preDownloadCount);
                                }
                            } else {
                                VideoDownloader.getInstance().startDownload(this.mContext.getPackageName(), ad.videoImageUrl, null);
                                --preDownloadCount;
                                if(DEBUG) {
                                    LogHelper.d("SDKGrid", "VideoAndGifPreDownload mSid=" + this.sid + " 视频下载 videoImageUrl=" + ad.videoImageUrl + " 还需要下载的个数 preDownloadCount=" + preDownloadCount);
                                }
                            }
                        } else if(ad != null && !TextUtils.isEmpty(ad.videoImageUrl) && DEBUG) {
                            LogHelper.d("SDKGrid", "VideoAndGifPreDownload mSid=" + this.sid + " 视频已存在 videoImageUrl=" + ad.videoImageUrl + " 还需要下载的个数 preDownloadCount=" + preDownloadCount);
                        }
                    }

                } else if(flag) {
                    // "unknown" means no connected wifi or mobile network. In that case running
                    // downloads are left alone, and only a connected but disallowed network type
                    // leads to cancellation.
                    if(this.getNetworkType().equals("unknown")) {
                        return;
                    }

                    if(DEBUG) {
                        LogHelper.d("SDKGrid", "VideoAndGifPreDownload mSid=" + this.sid + " 视频网络变化不适合下载，取消正在下载的视频");
                    }

                    int adSize = this.ads.size();

                    // Stops every video URL in the list, without regard to the count or to whether
                    // this class started it.
                    for(int i = 0; i < adSize; ++i) {
                        AdData ad = this.ads.get(i);
                        if(ad != null && !TextUtils.isEmpty(ad.videoImageUrl)) {
                            VideoDownloader.getInstance().stopDownload(ad.videoImageUrl);
                            if(DEBUG) {
                                LogHelper.d("SDKGrid", "VideoAndGifPreDownload mSid=" + this.sid + " 取消正在下载的视频 videoImageUrl=" + ad.videoImageUrl);
                            }
                        }
                    }
                } else if(DEBUG) {
                    LogHelper.d("SDKGrid", "VideoAndGifPreDownload mSid=" + this.sid + " 视频下载环境不适合取消下载");
                }
            }
        }
    }

    // network is a "|"-separated list of allowed network types; empty allows any connected network
    private boolean isNetworkAllowed(String network) {
        // Entries must equal "wifi" or "mobile" exactly, case and spacing included. Example:
        // "wifi|mobile" on mobile returns true, but "wifi" on mobile returns false.
        String currentNetworkType = this.getNetworkType();
        if(DEBUG) {
            LogHelper.d("SDKGrid", "下载网络:" + network + " 当前网络:" + currentNetworkType);
        }

        // When not connected, downloading is never allowed, even if the list is empty.
        if(currentNetworkType.equals("unknown")) {
            return false;
        } else if(!TextUtils.isEmpty(network)) {
            String[] networks = network.split("\\|");

            for(String s : networks) {
                if(currentNetworkType.equals(s)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Reduces connectivity to three strings compared elsewhere: "wifi", "mobile" or "unknown". A
     * null context or an inactive or disconnected network gives "unknown".
     */
    public String getNetworkType() {
        if(this.mContext == null) {
            return "unknown";
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager)this.mContext.getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.isConnected()) {
                int type = networkInfo.getType();
                // The values 1 and 0 are Android's ConnectivityManager.TYPE_WIFI and TYPE_MOBILE.
                // Any other connected transport maps to "unknown", so both passes treat it as
                // having no network.
                return type == 1?"wifi":(type == 0?"mobile":"unknown");
            } else {
                return "unknown";
            }
        }
    }

    /**
     * Works the same way as preDownloadVideos, with GifDownloader, gifImageUrl and the GIF
     * settings from VideoAdHelper, so the same count, enabled-flag and cancellation rules apply.
     */
    public void preDownloadGifs(boolean cancelPreDownload) {
        if(this.mContext != null && this.ads != null && this.ads.size() != 0) {
            boolean isPreDownload = VideoAdHelper.isGifPreDownloadEnabled(this.mContext, this.sid);
            int preDownloadCount = VideoAdHelper.getGifPreDownloadCount(this.mContext, this.sid);
            if(preDownloadCount > 0) {
                String preDownloadNetwork = VideoAdHelper.getGifPreDownloadNetwork(this.mContext, this.sid);
                if(this.isNetworkAllowed(preDownloadNetwork)) {
                    if(!isPreDownload) {
                        if(DEBUG) {
                            LogHelper.d("SDKGrid", "VideoAndGifPreDownload mSid=" + this.sid + " gif下载环境适合但不允许展示不下载gif");
                        }

                        return;
                    }

                    if(DEBUG) {
                        LogHelper.d("SDKGrid", "VideoAndGifPreDownload mSid=" + this.sid + " gif下载环境适合开始预下载gif 需要预下载的个数 preDownloadCount=" + preDownloadCount);
                    }

                    int adSize = this.ads.size();

                    // As in the video pass, only downloading or newly started GIFs use up the
                    // count; GIFs already downloaded are passed over for free.
                    for(int i = 0; i < adSize && preDownloadCount > 0; ++i) {
                        AdData ad = this.ads.get(i);
                        if(ad != null && !TextUtils.isEmpty(ad.gifImageUrl) && !GifDownloader.getInstance().isDownloaded(ad.gifImageUrl)) {
                            if(GifDownloader.getInstance().isDownloading(ad.gifImageUrl)) {
                                --preDownloadCount;
                                if(DEBUG) {
                                    LogHelper.d("SDKGrid", "VideoAndGifPreDownload mSid=" + this.sid + " gif正在下载 gifImageUrl=" + ad.gifImageUrl + " 还需要下载的个数 preDownloadCount=" + preDownloadCount);
                                }
                            } else {
                                GifDownloader.getInstance().startDownload(this.mContext.getPackageName(), ad.gifImageUrl, null);
                                --preDownloadCount;
                                if(DEBUG) {
                                    LogHelper.d("SDKGrid", "VideoAndGifPreDownload mSid=" + this.sid + " gif下载 gifImageUrl=" + ad.gifImageUrl + " 还需要下载的个数 preDownloadCount=" + preDownloadCount);
                                }
                            }
                        } else if(ad != null && !TextUtils.isEmpty(ad.gifImageUrl) && DEBUG) {
                            LogHelper.d("SDKGrid", "VideoAndGifPreDownload mSid=" + this.sid + " gif已存在 gifImageUrl=" + ad.gifImageUrl + " 还需要下载的个数 preDownloadCount=" + preDownloadCount);
                        }
                    }

                } else if(cancelPreDownload) {
                    // Running GIF downloads are kept when there is no network and stopped only
                    // when a disallowed network type is connected.
                    if(this.getNetworkType().equals("unknown")) {
                        return;
                    }

                    int adSize = this.ads.size();

                    // Stops every listed GIF URL without regard to the count, and unlike the video
                    // pass it logs nothing before the loop.
                    for(int i = 0; i < adSize; ++i) {
                        AdData ad = this.ads.get(i);
                        if(ad != null && !TextUtils.isEmpty(ad.gifImageUrl)) {
                            GifDownloader.getInstance().stopDownload(ad.gifImageUrl);
                            if(DEBUG) {
                                LogHelper.d("SDKGrid", "VideoAndGifPreDownload mSid=" + this.sid + " 取消正在下载的gif gifImageUrl=" + ad.gifImageUrl);
                            }
                        }
                    }
                } else if(DEBUG) {
                    LogHelper.d("SDKGrid", "VideoAndGifPreDownload mSid=" + this.sid + " gif下载环境不适合取消下载");
                }
            }
        }
    }
}
