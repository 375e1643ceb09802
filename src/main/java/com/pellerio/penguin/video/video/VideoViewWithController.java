/*
 * Wraps a VideoView in a controller with a cover image, a play/pause button, a mute button and a
 * seek bar, all inflated from one layout. play() hands the URL to the VideoView once and later
 * just resumes. If that first hand-off fails, playPending makes the surface-created callback retry
 * it. Player callbacks drive the UI: prepare sizes the video and the seek bar, progress moves the
 * bar, and completion or release restore the idle look and unmute. While muted, a volume-change
 * receiver on the application context undoes the mute; playback starts whenever the window turns
 * visible and is released on detach.
 */
package com.pellerio.penguin.video.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.duapps.ad.internal.utils.ThreadUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pellerio.penguin.ResourceIds;
import com.pellerio.penguin.woodpecker.base.AdImageLoader;

public class VideoViewWithController extends FrameLayout {
    protected VideoView videoView;
    private String videoUrl;
    protected ImageView coverImage;
    protected ImageView playPauseButton;
    protected View muteButton;
    private VolumeChangeReceiver volumeReceiver;
    protected SeekBar seekBar;

    private PlaybackCallback playbackCallback;

    /**
     * True once startPlayback has accepted the current URL; until then play() loads rather than
     * resumes. It is reset by setVideoUrl and when the player reports release.
     */
    private boolean urlLoaded = false;

    // set when playback could not start yet; retried once the surface exists
    private boolean playPending = false;

    /**
     * Keeps registerVolumeReceiver and unregisterVolumeReceiver from acting twice in a row.
     */
    private boolean volumeReceiverRegistered = false;

    /**
     * Whether the player itself has been muted; the mute button can already be selected while this
     * is still false, when no URL was loaded yet.
     */
    private boolean muted = false;

    public interface PlaybackCallback {
        void onPlaybackFinished();
    }

    public VideoViewWithController(Context context) {
        super(context);
        init();
    }

    public VideoViewWithController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoViewWithController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Views must exist before setupListeners, which attaches to each of them.
        initView();
        setupListeners();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.outer_grid_video_controller, this);

        ViewGroup videoContainer = findViewById(ResourceIds.ViewIds.video_container);
        videoView = new VideoView(getContext());

        // The video starts at 1x1 pixel; onPrepared resizes it once the real video size is known.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(1, 1);
        videoContainer.addView(videoView, lp);

        coverImage = findViewById(ResourceIds.ViewIds.video_cover);
        muteButton = findViewById(ResourceIds.ViewIds.video_mute);
        seekBar = findViewById(ResourceIds.ViewIds.video_seekBar);
        // Seeking stays off until a URL is loaded and play() enables it.
        seekBar.setEnabled(false);
        playPauseButton = findViewById(ResourceIds.ViewIds.play_or_pause);
    }

    private void setupListeners() {
        videoView.setOnPlayProgress(new VideoView.OnPlayProgressListener() {
            @Override
            public void onPlayProgress(long current) {
                seekBar.setProgress((int) current);
            }
        });
        videoView.setOnMediaPreparedListener(new VideoView.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Max comes from getDuration in milliseconds, so the bar's range is the clip
                // length and the value later passed to seekTo lies in that range.
                seekBar.setMax(mp.getDuration());

                int containWidth = getWidth();
                int containHeight = getHeight();

                int mediaWidth = mp.getVideoWidth();
                int mediaHeight = mp.getVideoHeight();

                // fit the video inside this view, keeping its aspect ratio
                float widthScale = containWidth / (float) mediaWidth;
                float heightScale = containHeight / (float) mediaHeight;

                // Width-fit is tried first, then height-fit if the result is too tall: a 1080x600
                // view and a 1920x1080 video give height 1080*0.5625=607.5, which exceeds 600, so
                // the height becomes 600 and the width 1920*(600/1080)=1066.
                int videoViewWidth = containWidth;
                int videoViewHeight = (int) (mediaHeight * widthScale);

                if (containHeight < mediaHeight * widthScale) {
                    videoViewHeight = containHeight;
                    videoViewWidth = (int) (mediaWidth * heightScale);
                }

                ViewGroup.LayoutParams lp = videoView.getLayoutParams();
                lp.width = videoViewWidth;
                lp.height = videoViewHeight;

                videoView.requestLayout();
            }
        });
        videoView.setOnCompletionListener(new VideoView.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // UI changes are posted to the UI thread, while release and setMute below run
                // right away on the callback's thread; with a PlaybackCallback set, the owner is
                // told instead of the cover being shown.
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (playbackCallback != null) {
                            playbackCallback.onPlaybackFinished();
                        } else {
                            coverImage.setVisibility(View.VISIBLE);
                        }
                        playPauseButton.setVisibility(View.VISIBLE);
                        playPauseButton.setSelected(false);
                        seekBar.setProgress(0);
                        seekBar.setEnabled(false);
                    }
                });

                videoView.release();
                // Unmuting here also unregisters the volume receiver.
                setMute(false);
            }
        });

        videoView.setOnVideoReleasedListener(new VideoView.OnVideoReleasedListener() {
            @Override
            public void onVideoReleased() {
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (playbackCallback == null) {
                            coverImage.setVisibility(View.VISIBLE);
                        }
                        playPauseButton.setVisibility(View.VISIBLE);
                        playPauseButton.setSelected(false);
                        seekBar.setProgress(0);
                        seekBar.setEnabled(false);
                    }
                });
                // Forces the next play() to load the URL again instead of resuming a released
                // player.
                urlLoaded = false;
                setMute(false);
            }
        });

        videoView.setOnSurfaceCreateListener(new VideoView.OnSurfaceCreateListener() {
            @Override
            public void onSurfaceCreated() {
                // Retries only a play() whose load failed, since that path leaves the button
                // invisible and playPending true.
                if (playPauseButton != null &&
                        playPauseButton.getVisibility() == View.INVISIBLE &&
                        playPending) {
                    play();
                }
            }
        });

        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state means muted, so each click flips it.
                if (muteButton.isSelected()) {
                    setMute(false);
                } else {
                    setMute(true);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Holds the position the user drags to, and is only applied when the touch ends.
            private int lastProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    lastProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Seeding with the current position means a touch without a drag seeks back to
                // where playback already was.
                lastProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens once, when the touch ends, rather than on each progress change.
                videoView.seekTo(lastProgress);
            }
        });

        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means playing, so a click pauses; otherwise it starts or resumes.
                if (playPauseButton.isSelected()) {
                    pause();
                } else {
                    play();
                }
            }
        });
    }

    public void play() {
        // First play for this URL: the button is hidden while startPlayback runs. On success the
        // cover hides, the button shows as playing, seeking is enabled and playback starts muted;
        // on failure the button stays hidden and playPending waits for onSurfaceCreated to retry.
        if (!urlLoaded) {
            playPauseButton.setVisibility(View.INVISIBLE);
            boolean loadSuccess = videoView.startPlayback(videoUrl);
            if (loadSuccess) {
                coverImage.setVisibility(INVISIBLE);
                playPauseButton.setSelected(true);
                playPauseButton.setVisibility(VISIBLE);
                urlLoaded = true;
                seekBar.setEnabled(true);
                setMute(true);
                playPending = false;
            } else {
                playPending = true;
            }
        } else {
            // Already loaded: only the playing look is restored and the player resumed.
            coverImage.setVisibility(INVISIBLE);
            playPauseButton.setVisibility(View.VISIBLE);
            playPauseButton.setSelected(true);
            seekBar.setEnabled(true);
            videoView.resume();
        }
    }

    public void pause() {
        playPauseButton.setVisibility(View.VISIBLE);
        playPauseButton.setSelected(false);
        videoView.pause();
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        // A new URL has to be loaded by the next play() rather than resumed.
        urlLoaded = false;
    }

    public void setVideoCover(String coverUrl) {
        // Only a successful load changes the cover; a failed or cancelled load leaves the current
        // image in place.
        AdImageLoader.getInstance(getContext().getApplicationContext()).loadImage(coverUrl, AdImageLoader.getDefaultOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                coverImage.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Any system volume change cancels the mute, so raising the volume makes the video audible.
     */
    private class VolumeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                setMute(false);
            }
        }
    }

    private void registerVolumeReceiver() {
        // The receiver is registered on the application context and unregistered from the same
        // one; the flag keeps repeated calls from registering it again.
        Context appContext = getContext().getApplicationContext();
        if (appContext == null) {
            return;
        }

        if (!volumeReceiverRegistered) {
            if (volumeReceiver == null) {
                volumeReceiver = new VolumeChangeReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            appContext.registerReceiver(volumeReceiver, intentFilter);
            volumeReceiverRegistered = true;
        }
    }

    private void unregisterVolumeReceiver() {
        Context appContext = getContext().getApplicationContext();
        if (appContext == null) {
            return;
        }
        if (volumeReceiverRegistered) {
            if (volumeReceiver != null) {
                appContext.unregisterReceiver(volumeReceiver);
            }
            volumeReceiverRegistered = false;
        }
    }

    /**
     * Muting does nothing when already muted and reaches the player only once a URL is loaded,
     * otherwise just the button shows muted. Unmuting runs every time and drops the receiver
     * first.
     */
    private void setMute(boolean mute) {
        if (videoView != null && muteButton != null) {
            if (mute) {
                if (!muted) {
                    muteButton.setSelected(mute);
                    if (urlLoaded) {
                        videoView.setMute(getContext(), mute);
                        registerVolumeReceiver();
                        muted = true;
                    }
                }
            } else {
                unregisterVolumeReceiver();
                muteButton.setSelected(mute);
                videoView.setMute(getContext(), mute);
                muted = false;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the player when the view leaves the window.
        if (videoView != null) {
            videoView.release();
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Each time the window becomes visible, playback starts or resumes without a click.
        if (visibility == VISIBLE && videoView != null) {
            play();
        }
    }

    /**
     * With a callback set, completion notifies it instead of showing the cover, and release leaves
     * the cover hidden.
     */
    public void setOnVideoViewCallback(PlaybackCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }
}
