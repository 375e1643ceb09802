package com.pellerio.penguin.video.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A SurfaceView that streams one video URL with MediaPlayer and reports its progress,
 * preparation, completion, release and surface creation to the controller.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnPlayProgressListener {
        void onPlayProgress(long current);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnVideoReleasedListener {
        void onVideoReleased();
    }

    public interface OnSurfaceCreateListener {
        void onSurfaceCreated();
    }

    private MediaPlayer player;
    private boolean surfaceReady;
    private OnPlayProgressListener progressListener;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnVideoReleasedListener releaseListener;
    private OnSurfaceCreateListener surfaceListener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                progressListener.onPlayProgress(player.getCurrentPosition());
                postDelayed(this, 500);
            }
        }
    };

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setOnPlayProgress(OnPlayProgressListener listener) {
        progressListener = listener;
    }

    public void setOnMediaPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnVideoReleasedListener(OnVideoReleasedListener listener) {
        releaseListener = listener;
    }

    public void setOnSurfaceCreateListener(OnSurfaceCreateListener listener) {
        surfaceListener = listener;
    }

    /**
     * Starts streaming the URL; playback begins once it is prepared. False while the surface is
     * not ready or the URL can't be opened.
     */
    public boolean startPlayback(String url) {
        if (!surfaceReady || url == null) {
            return false;
        }
        releasePlayer();
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.setDisplay(getHolder());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    preparedListener.onPrepared(mp);
                    mp.start();
                    post(progressTask);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    completionListener.onCompletion(mp);
                }
            });
            player.prepareAsync();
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
        if (player != null && player.isPlaying()) {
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

    /**
     * Mutes or unmutes this player only; the system volume is left as it is.
     */
    public void setMute(Context context, boolean mute) {
        if (player != null) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    public void release() {
        if (releasePlayer() && releaseListener != null) {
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
