/*
 * Downloads remote images, whose URLs come from RemoteConfigManager, one at a time into a 10 MB
 * DiskLruCache kept in the blurred_image cache directory. An index saved in AdPrefs marks the next
 * URL. scheduleDownload starts the URL at that index. preloadImage either finds it already cached
 * or hands downloadToCache to the CacheExecutors executor. onDownloadFinished moves the index
 * forward on success and schedules the next URL, so the chain runs until the list ends. A failure
 * retries the same index while the failure count, which only a success resets, stays under five.
 */
package com.zalratec.popcollage.ad.blurredPic;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.RemoteConfigManager;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.NetUtils;
import com.zalratec.popcollage.utils.image.cache.CacheExecutors;
import com.jakewharton.disklrucache.DiskLruCache;
import com.zalratec.popcollage.utils.image.cache.DiskCacheUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 去模糊ad原生图片load
 *
 */

public class BlurredImagePreloader {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object
     * to another thread.
     */
    private static volatile BlurredImagePreloader instance;
    private final Context mContext;
    private DiskLruCache diskCache = null;
    private ArrayList<String> assetPaths;
    private ArrayList<String> remoteUrls;
    /**
     * Failures since the last success. Once it reaches 5, onDownloadFinished stops scheduling, and
     * restart does not reset it.
     */
    private int failCount = 0;
    public static String lastIndex = "-1";

    public static BlurredImagePreloader getInstance() {
        if (null == instance) {
            synchronized (BlurredNativeAd.class) {
                if (null == instance) {
                    instance = new BlurredImagePreloader();
                }
            }
        }
        return instance;
    }

    private BlurredImagePreloader() {
        mContext = PopCollageApplication.getInstance();
        loadAssetPaths();
        loadUrls();
    }

    private void loadUrls() {
        remoteUrls = RemoteConfigManager.getBlurredPicUrls();
    }

    /**
     * Reloads the URL list and rewinds the saved index to 0 so every URL is visited again. Entries
     * already in the disk cache pass through the snapshot check in preloadImage without a network
     * fetch.
     */
    public void restart() {
        loadUrls();
        AdPrefs.setBlurredIndex(0);
        scheduleDownload();
    }

    /**
     * Does nothing when offline, when the list is null, or when the index is past its end. Network
     * type 1 preloads at once. Any other type waits 20 * 60 * 1000 = 1,200,000 ms (20 minutes) on
     * a one-shot Timer.
     */
    public void scheduleDownload() {
        // 网络条件
        if (NetUtils.isNetworkConnected(mContext)) {
            int index = AdPrefs.getBlurredIndex();
            if (remoteUrls != null && index < remoteUrls.size()) {
                if (NetUtils.getNetworkType(mContext) == 1) {
                    preloadImage(remoteUrls.get(index));
                } else {
                    final int finalIndex = index;
                    final Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Cancelling after the single run ends this Timer's thread, so each
                            // scheduled call leaves no idle thread behind.
                            timer.cancel();
                            preloadImage(remoteUrls.get(finalIndex));
                        }
                    };

                    timer.schedule(timerTask, 20 * 60 * 1000);
                }
            }
        }
    }

    private void loadAssetPaths() {
        assetPaths = new ArrayList<>();
        AssetManager assets = mContext.getAssets();
        try {
            // Names come back relative to the blurred folder, hence the prefix. If listing throws,
            // assetPaths stays empty.
            String[] fileNames = assets.list("blurred");
            for (String name :
                    fileNames) {
                if (!TextUtils.isEmpty(name)) {
                    assetPaths.add("blurred" + File.separator + name);
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * The key is hashKey(url), the same key downloadToCache writes under. A hit closes the
     * snapshot and reports success at once, on the caller's thread. A miss moves the network work
     * to the executor. An IOException here is swallowed and ends the chain with no callback.
     */
    public void preloadImage(final String url) {
        try {
            if (diskCache == null) {
                openDiskCache();
            }
            String cacheKey = DiskCacheUtils.hashKey(url);
            DiskLruCache.Snapshot snapshot = diskCache.get(cacheKey);
            if (null != snapshot) {
                snapshot.close();
                onDownloadFinished(true);
            } else {
                // 异步加载
                CacheExecutors.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadToCache(url);
                    }
                });
            }
        } catch (IOException e) {
        }
    }

    /**
     * Arguments are app version 1, one value per entry, and 10 * 1024 * 1024 = 10,485,760 bytes;
     * beyond that size DiskLruCache evicts the least recently used entries.
     */
    private void openDiskCache() throws IOException {
        File cacheDirectory =
                DiskCacheUtils.getDiskCacheDir(PopCollageApplication.getInstance(), "blurred_image");
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        diskCache = DiskLruCache.open(cacheDirectory, 1, 1, 10 * 1024 * 1024);
    }

    public void downloadToCache(String url) {
        try {
            if (diskCache == null) {
                openDiskCache();
            }
            String cacheKey = DiskCacheUtils.hashKey(url);
            // DiskLruCache returns null while another edit of the same key is open. In that case
            // nothing is written and no callback fires.
            DiskLruCache.Editor editor = diskCache.edit(cacheKey);
            if (editor != null) {
                // Index 0 is the only value slot, matching the value count of 1 passed to open.
                OutputStream os = editor.newOutputStream(0);
                if (fetchToStream(url, os)) {
                    try {
                        // If commit throws, failure is reported and the return skips flush.
                        editor.commit();
                        onDownloadFinished(true);
                    } catch (Exception exception) {
                        onDownloadFinished(false);
                        return;
                    }
                } else {
                    // Aborting discards the partial bytes so a broken download is never seen as a
                    // cache hit.
                    editor.abort();
                    onDownloadFinished(false);
                }
            }
            diskCache.flush();
        } catch (IOException e) {
            onDownloadFinished(false);
        }
    }

    /**
     * Example: with 3 URLs, a success at index 2 raises the index to 3, and the next
     * scheduleDownload sees 3 >= 3 and stops. The guard also ignores late callbacks once the list
     * is done.
     */
    public void onDownloadFinished(boolean success) {

        int index = AdPrefs.getBlurredIndex();
        if (remoteUrls == null || index >= remoteUrls.size()) {
            return;
        }

        if (success) {
            AdPrefs.increaseBlurredIndex();
            scheduleDownload();
            failCount = 0;
        } else {
            failCount++;
            // 每次加载，失败5次后，不再加载
            if (failCount < 5) {
                scheduleDownload();
            }
        }
    }

    /**
     * Copies the HTTP body byte by byte through 8 KB buffers into os. It returns true only if the
     * whole body was read without an IOException.
     */
    private boolean fetchToStream(String path, OutputStream os) {
        HttpURLConnection httpURLConnection = null;
        BufferedInputStream is = null;
        BufferedOutputStream bs = null;

        try {
            URL url = new URL(path);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            is = new BufferedInputStream(httpURLConnection.getInputStream(), 8192);
            bs = new BufferedOutputStream(os, 8192);
            int c = 0;
            while ((c = is.read()) != -1){
                bs.write(c);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (null != httpURLConnection){
                httpURLConnection.disconnect();
            }
            try {
                if (null != bs){
                    // Closing the BufferedOutputStream flushes its last bytes and closes os. This
                    // finally block runs before downloadToCache calls commit, so the cache file is
                    // complete by then.
                    bs.close();
                } else if (null != os){
                    os.close();
                }

                if (null != is){
                    is.close();
                }
            } catch (IOException e) {
                // ignore
            }

        }
    }
}
