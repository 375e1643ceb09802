package com.dl.shell.video.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dl.shell.grid.download.AdData;
import com.dl.shell.grid.image.GridImageLoaderFactory;
import com.dl.shell.video.download.DownloadListener;
import com.dl.shell.video.download.GifDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows a gif ad: its cover while the gif downloads, then the gif. getDisplayCase: 0 nothing
 * loaded, 1 cover, 2 gif. With autoPlay the gif plays count times from its first draw and then
 * keeps its last frame; without it the gif's first frame stays.
 */
public class GifViewWithController extends ImageView {
    private AdData adData;
    private int index;
    private int count;
    private boolean autoPlay;
    private int displayCase;
    private Movie movie;
    private long movieStart;

    public GifViewWithController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdData(AdData data, int index) {
        this.adData = data;
        this.index = index;
    }

    /** How many times the gif plays. */
    public void setCount(int count) {
        this.count = count;
    }

    public void setCoverUrl(String url) {
        GridImageLoaderFactory.getInstance(getContext()).loadImage(url, GridImageLoaderFactory.getDisplayOptions(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        if (displayCase == 0) {
                            setImageBitmap(bitmap);
                            displayCase = 1;
                        }
                    }
                });
    }

    public void setGifSource(String url, boolean autoPlay) {
        this.autoPlay = autoPlay;
        GifDownloader.getInstance().startDownload(getContext().getPackageName(), url, new DownloadListener() {
            @Override
            public void onDownloadProgressUpdate(String ongoingUrl, int totalProgress, long progress, long total) {
            }

            @Override
            public void onStartDownload(String ongoingUrl) {
            }

            @Override
            public void onDownloadSucceed(String pkgName, String name, String filePath, long fileSize) {
                Bitmap frame = BitmapFactory.decodeFile(filePath);
                if (frame != null) {
                    setImageBitmap(frame);
                    displayCase = 2;
                    if (autoPlay) {
                        movie = Movie.decodeFile(filePath);
                        // Older platforms draw a Movie on a software canvas only.
                        setLayerType(LAYER_TYPE_SOFTWARE, null);
                    }
                }
            }

            @Override
            public void onDownloadFailed(String pkgName, int errorCode, long id) {
            }

            @Override
            public void onDownloadCanceled(String pkgName, long id) {
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        boolean playing = now - movieStart < (long) duration * count;
        movie.setTime(playing ? (int) ((now - movieStart) % duration) : duration);
        // The movie has the first frame's size, so the image matrix places it as it placed that frame.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(getImageMatrix());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (playing) {
            invalidate();
        }
    }

    public int getDisplayCase() {
        return displayCase;
    }
}
