package com.dl.shell.video.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A SurfaceView that plays one local video file with MediaPlayer and reports its progress,
 * preparation, completion and release to the controller.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface ProgressListener {
        void onProgress(long currentMs);
    }

    public interface PreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface CompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface ReleaseListener {
        void onVideoReleased();
    }

    public interface SurfaceListener {
        void onSurfaceCreated();
    }

    private MediaPlayer player;
    private boolean surfaceReady;
    private ProgressListener progressListener;
    private PreparedListener preparedListener;
    private CompletionListener completionListener;
    private ReleaseListener releaseListener;
    private SurfaceListener surfaceListener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                progressListener.onProgress(player.getCurrentPosition());
                postDelayed(this, 500);
            }
        }
    };

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setOnPlayProgress(ProgressListener listener) {
        progressListener = listener;
    }

    public void setOnMediaPreparedListener(PreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    public void setOnVideoReleasedListener(ReleaseListener listener) {
        releaseListener = listener;
    }

    public void setOnSurfaceCreateListener(SurfaceListener listener) {
        surfaceListener = listener;
    }

    /** Starts the file; false while the surface is not ready or the file can't be played. */
    public boolean playFile(String path) {
        if (!surfaceReady) {
            return false;
        }
        releasePlayer();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setDisplay(getHolder());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    completionListener.onCompletion(mp);
                }
            });
            player.prepare();
            preparedListener.onPrepared(player);
            player.start();
            post(progressTask);
            return true;
        } catch (Exception e) {
            releasePlayer();
            return false;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.start();
            post(progressTask);
        }
    }

    public void seekTo(int ms) {
        if (player != null) {
            player.seekTo(ms);
        }
    }

    public void setMute(Context context, boolean mute) {
        if (player != null) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    public void release() {
        if (releasePlayer()) {
            releaseListener.onVideoReleased();
        }
    }

    private boolean releasePlayer() {
        removeCallbacks(progressTask);
        if (player == null) {
            return false;
        }
        player.release();
        player = null;
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (surfaceListener != null) {
            surfaceListener.onSurfaceCreated();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        release();
    }
}
