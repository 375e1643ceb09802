package com.dl.shell.video.cache;

import com.dl.shell.video.download.DownloadManager;
import com.dl.shell.video.download.GifDownloader;

/** The gif cache: the files that GifDownloader finished. */
public class GifCacheManager {

    public static DownloadManager getInstance() {
        return GifDownloader.getInstance();
    }
}
