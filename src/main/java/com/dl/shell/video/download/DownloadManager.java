package com.dl.shell.video.download;

import android.os.Handler;
import android.os.Looper;

import com.dl.shell.grid.GridConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads ad media into a folder of the app's cache ("video" or "gif"), one file per url. A
 * finished file is the record that the url is cached. Listener calls come on the main thread.
 */
public class DownloadManager {
    private static final DownloadManager VIDEO = new DownloadManager("video");
    private static final DownloadManager GIF = new DownloadManager("gif");

    private final String folder;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Future<?>> running = new HashMap<>();
    private final Map<String, Map<DownloadListener, String>> waiting = new HashMap<>();

    private DownloadManager(String folder) {
        this.folder = folder;
    }

    public static DownloadManager getInstance() {
        return VIDEO;
    }

    static DownloadManager getGifInstance() {
        return GIF;
    }

    public File getFile(String url) {
        File dir = new File(GridConfig.getAppContext().getCacheDir(), folder);
        dir.mkdirs();
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    public boolean isCached(String url) {
        return getFile(url).exists();
    }

    public boolean isDownloaded(String url) {
        return isCached(url);
    }

    public synchronized boolean isDownloading(String url) {
        return running.containsKey(url);
    }

    /** Calls onDownloadSucceed at once when the file is cached; starts no second download of a url. */
    public synchronized void startDownload(final String pkgName, final String url, final DownloadListener listener) {
        final File file = getFile(url);
        if (file.exists()) {
            if (listener != null) {
                listener.onDownloadSucceed(pkgName, file.getName(), file.getAbsolutePath(), file.length());
            }
            return;
        }
        if (listener != null) {
            Map<DownloadListener, String> waiters = waiting.get(url);
            if (waiters == null) {
                waiters = new HashMap<>();
                waiting.put(url, waiters);
            }
            waiters.put(listener, pkgName);
        }
        if (running.containsKey(url)) {
            return;
        }
        running.put(url, executor.submit(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
                try {
                    post(listener, url, 0, 0, 0);
                    URLConnection connection = new URL(url).openConnection();
                    long total = connection.getContentLength();
                    long done = 0;
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (Thread.currentThread().isInterrupted()) {
                                throw new InterruptedException();
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            post(listener, url, 1, done, total);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    part.renameTo(file);
                    finish(url, listener, 2, pkgName, file);
                } catch (InterruptedException e) {
                    part.delete();
                    finish(url, listener, 3, pkgName, file);
                } catch (Exception e) {
                    part.delete();
                    finish(url, listener, 4, pkgName, file);
                }
            }
        }));
    }

    /** Cancels a running download of the url; its listener gets onDownloadCanceled. */
    public synchronized void stopDownload(String url) {
        Future<?> future = running.get(url);
        if (future != null) {
            future.cancel(true);
            running.remove(url);
            Map<DownloadListener, String> waiters = waiting.remove(url);
            if (waiters != null) {
                for (Map.Entry<DownloadListener, String> e : waiters.entrySet()) {
                    deliver(e.getKey(), url, 3, e.getValue(), null);
                }
            }
        }
    }

    public void cancelDownload(String url) {
        stopDownload(url);
    }

    private void post(final DownloadListener listener, final String url, final int step, final long done, final long total) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (step == 0) {
                    listener.onStartDownload(url);
                } else {
                    listener.onDownloadProgressUpdate(url, total > 0 ? (int) (done * 100 / total) : 0, done, total);
                }
            }
        });
    }

    private void finish(final String url, final DownloadListener listener, final int result, final String pkgName, final File file) {
        Map<DownloadListener, String> waiters;
        synchronized (this) {
            // A stopped task's entries were already taken, and its listeners told, by stopDownload.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            running.remove(url);
            waiters = waiting.remove(url);
        }
        if (waiters == null) {
            return;
        }
        for (Map.Entry<DownloadListener, String> e : waiters.entrySet()) {
            deliver(e.getKey(), url, result, e.getValue(), file);
        }
    }

    private void deliver(final DownloadListener listener, final String url, final int result, final String pkgName, final File file) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result == 2) {
                    listener.onDownloadSucceed(pkgName, file.getName(), file.getAbsolutePath(), file.length());
                } else if (result == 3) {
                    listener.onDownloadCanceled(pkgName, url.hashCode());
                } else {
                    listener.onDownloadFailed(pkgName, result, url.hashCode());
                }
            }
        });
    }
}
