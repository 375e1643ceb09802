package com.zalratec.popcollage.pip.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one resource on its own thread into the file that DownloadConfig names. The callback
 * hears, on the main thread, onStart, then onProgress (0..100) and one of onSuccess, onFailed or
 * onCancelled.
 */
public class ResourceDownloader {

    public interface DownloadCallback {
        void onStart();

        void onProgress(int p);

        void onSuccess();

        void onFailed();

        void onCancelled();
    }

    public static DownloadTask download(int type, int from, String id, DownloadCallback callback) {
        DownloadTask task = new DownloadTask(DownloadConfig.getResourceUrl(type, id),
                DownloadConfig.getResourceFile(type, id), callback);
        new Thread(task, "resource-download").start();
        return task;
    }

    public static class DownloadTask implements Runnable {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final String url;
        private final File target;
        private final DownloadCallback callback;
        private volatile boolean cancelled;

        DownloadTask(String url, File target, DownloadCallback callback) {
            this.url = url;
            this.target = target;
            this.callback = callback;
        }

        /** Stops the download; a partly written file is removed. */
        public void cancel() {
            cancelled = true;
        }

        private void post(final int what, final int progress) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled && what != 4) {
                        return;
                    }
                    switch (what) {
                        case 0: callback.onStart(); break;
                        case 1: callback.onProgress(progress); break;
                        case 2: callback.onSuccess(); break;
                        case 3: callback.onFailed(); break;
                        default: callback.onCancelled(); break;
                    }
                }
            });
        }

        @Override
        public void run() {
            post(0, 0);
            File temp = new File(target.getPath() + ".tmp");
            HttpURLConnection connection = null;
            try {
                target.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLength();
                long done = 0;
                int lastPercent = -1;
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            post(1, percent);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (cancelled) {
                    temp.delete();
                    post(4, 0);
                } else if (temp.renameTo(target)) {
                    post(1, 100);
                    post(2, 0);
                } else {
                    throw new IOException("can't keep " + target);
                }
            } catch (IOException e) {
                temp.delete();
                post(cancelled ? 4 : 3, 0);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
