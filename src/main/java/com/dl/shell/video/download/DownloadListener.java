package com.dl.shell.video.download;

public interface DownloadListener {
    void onDownloadProgressUpdate(String ongoingUrl, int totalProgress, long progress, long total);

    void onStartDownload(String ongoingUrl);

    void onDownloadSucceed(String pkgName, String name, String filePath, long fileSize);

    void onDownloadFailed(String pkgName, int errorCode, long id);

    void onDownloadCanceled(String pkgName, long id);
}
