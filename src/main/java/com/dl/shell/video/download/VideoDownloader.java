package com.dl.shell.video.download;

/** The video downloads of {@link DownloadManager}. */
public class VideoDownloader {

    public static DownloadManager getInstance() {
        return DownloadManager.getInstance();
    }
}
