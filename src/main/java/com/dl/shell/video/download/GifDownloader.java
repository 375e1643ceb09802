package com.dl.shell.video.download;

/** The gif downloads of {@link DownloadManager}. */
public class GifDownloader {

    public static DownloadManager getInstance() {
        return DownloadManager.getGifInstance();
    }
}
