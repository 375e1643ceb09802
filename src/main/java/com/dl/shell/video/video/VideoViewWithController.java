/*
 * Shows an ad video behind a cover image, with play/pause, mute and seek controls laid over it.
 * Starting playback asks DownloadManager for the file at videoUrl, then plays the local file in a
 * VideoView. Listeners on the VideoView move progress into the seek bar, size the video when it is
 * prepared, and put the cover and controls back on completion or release. downloaded, displayCase,
 * isMute and the report flags are shared state that these callbacks and the public methods keep in
 * step. setVideoSource must come before startPlayback, and setAdData must come first if events are
 * to reach StatReporter.
 */
package com.dl.shell.video.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dl.shell.grid.image.GridImageLoaderFactory;
import com.dl.shell.grid.download.AdData;
import com.dl.shell.scenerydispatcher.ResourceIds;
import com.dl.shell.scenerydispatcher.utils.DebugLog;
import com.dl.shell.video.download.DownloadListener;
import com.dl.shell.video.download.DownloadManager;
import com.dl.shell.video.stats.StatReporter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class VideoViewWithController extends FrameLayout {

    private VideoView videoView;
    private ImageView coverImage;
    private View muteButton;
    private SeekBar progressBar;
    private ImageView playPauseButton;
    private String videoUrl;
    private boolean autoPlay;
    /**
     * True only after a downloaded file has started playing; while false, startPlayback goes
     * through DownloadManager again instead of resuming.
     */
    private boolean downloaded = false;
    private int displayCase = 0;
    private boolean coverLoaded = false;
    /**
     * Keeps the video-show report to one per view, and once set makes getDisplayCase return 2.
     */
    private boolean statReported = false;
    private boolean coverReported = false;
    private AdData adData;
    /**
     * Set when the file downloaded but playFile refused it; the surface-created listener uses it
     * to retry.
     */
    private boolean pendingPlay = false;
    private int mIndex;
    /**
     * Guards against registering or unregistering volumeReceiver twice.
     */
    private boolean receiverRegistered = false;
    private VolumeReceiver volumeReceiver;
    /**
     * True only when mute was really applied to the player; muteButton can look selected while
     * this stays false if mute was asked for before the download finished.
     */
    private boolean isMute = false;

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
        // Must run before bindListeners, which attaches listeners to the views created here.
        initViews();
        bindListeners();
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.view_video_controller, this);
        ViewGroup container = (ViewGroup) findViewById(ResourceIds.ViewIds.video_container);

        videoView = new VideoView(getContext());
        // A 1x1 placeholder size; onPrepared replaces it with the fitted video size.
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(1, 1);
        container.addView(videoView, vlp);

        coverImage = (ImageView) findViewById(ResourceIds.ViewIds.video_cover);
        muteButton = findViewById(ResourceIds.ViewIds.video_mute);
        progressBar = (SeekBar) findViewById(ResourceIds.ViewIds.video_seekBar);
        progressBar.setEnabled(false);
        playPauseButton = (ImageView) findViewById(ResourceIds.ViewIds.play_or_pause);
        // When run from a constructor, coverLoaded still holds its initial false, so displayCase
        // starts at 0.
        if (coverLoaded) {
            displayCase = 1;
        } else {
            displayCase = 0;
        }
    }

    private void bindListeners() {
        videoView.setOnPlayProgress(new VideoView.ProgressListener() {
            @Override
            public void onProgress(long currentMs) {
                // Progress is in milliseconds, the same unit as the max taken from getDuration in
                // onPrepared.
                progressBar.setProgress((int) currentMs);
            }
        });
        videoView.setOnMediaPreparedListener(new VideoView.PreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setMax(mp.getDuration());
                int width = getWidth();
                int height = getHeight();
                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();

                // Fit the video inside this view while keeping its aspect ratio
                if (height < videoHeight * ((float) width / videoWidth)) {
                    // Example: a 1080x600 view with a 1920x1080 video gives a scaled height of
                    // 607.5, which exceeds 600, so the width becomes 1920*600/1080 = 1066 and the
                    // height stays 600.
                    width = (int) (videoWidth * ((float) height / videoHeight));
                } else {
                    // Example: a 1080x1920 view with the same video gives 607.5, which fits, so
                    // the height becomes 607 and the width stays 1080.
                    height = (int) (videoHeight * ((float) width / videoWidth));
                }
                ViewGroup.LayoutParams vLP = videoView.getLayoutParams();
                vLP.width = width;
                vLP.height = height;
                // Layout params were changed in place, so a new layout pass is needed for them to
                // take effect.
                videoView.requestLayout();

            }
        });
        videoView.setOnCompletionListener(new VideoView.CompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion puts the cover state back and disables seeking until the next play.
                coverImage.setVisibility(View.VISIBLE);
                if (coverLoaded) {
                    displayCase = 1;
                } else {
                    displayCase = 0;
                }
                playPauseButton.setVisibility(View.VISIBLE);
                playPauseButton.setSelected(false);
                progressBar.setProgress(0);
                progressBar.setEnabled(false);
                videoView.release();
                // Unmuting also unregisters the volume receiver, so none stays registered after
                // playback ends.
                setMute(false);
                if (adData != null) {
                    StatReporter.reportVideoEvent(getContext(), adData.pkgName, adData.statTag, 2);
                }
            }
        });
        videoView.setOnVideoReleasedListener(new VideoView.ReleaseListener() {
            @Override
            public void onVideoReleased() {
                coverImage.setVisibility(View.VISIBLE);
                if (coverLoaded) {
                    displayCase = 1;
                } else {
                    displayCase = 0;
                }
                playPauseButton.setVisibility(View.VISIBLE);
                playPauseButton.setSelected(false);
                progressBar.setProgress(0);
                progressBar.setEnabled(false);
                // Clearing this sends the next startPlayback through DownloadManager instead of
                // resume, because the player was released.
                downloaded = false;
                setMute(false);
            }
        });
        videoView.setOnSurfaceCreateListener(new VideoView.SurfaceListener() {
            @Override
            public void onSurfaceCreated() {
                // Retries only while a download-triggered start is pending and the button is still
                // hidden.
                if (playPauseButton != null && playPauseButton.getVisibility() == View.INVISIBLE
                        && pendingPlay) {
                    startPlayback();
                }
            }
        });
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adData != null) {
                    StatReporter.reportVideoAction(getContext(), adData.pkgName, adData.statTag, 2, "mute");
                }
                // The button's selected state mirrors the requested mute state.
                if (muteButton.isSelected()) {
                    setMute(false);
                } else {
                    setMute(true);
                }
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last position the user dragged to; it is seeded from the current progress at touch
            // start, so a tap without dragging seeks to where playback already is.
            private int seekPosition;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    seekPosition = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekPosition = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                videoView.seekTo(seekPosition);
            }
        });

        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adData != null) {
                    StatReporter.reportVideoAction(getContext(), adData.pkgName, adData.statTag, 2, "playOrPause");
                }
                // Selected means playing, so a click toggles between pause and start.
                if (playPauseButton.isSelected()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            }
        });
    }

    public void startPlayback() {
        // Without a playable file, hide the button while the download runs; otherwise resume the
        // existing player.
        if (!downloaded) {
            playPauseButton.setVisibility(View.INVISIBLE);
            DownloadManager.getInstance().startDownload(getContext().getPackageName(), videoUrl, new DownloadListener() {

                @Override
                public void onDownloadProgressUpdate(String ongoingUrl, int totalProgress, long progress, long total) {
                    DebugLog.d("VideoViewWithController", "onDownloadProgressUpdate() " + progress + "/" + total);
                }

                @Override
                public void onStartDownload(String ongoingUrl) {
                    DebugLog.d("VideoViewWithController", "onStartDownload()");
                }

                @Override
                public void onDownloadSucceed(String pkgName, String name, String filePath, long fileSize) {
                    DebugLog.d("VideoViewWithController", "onDownloadSucceed()");
                    // playFile returns false when the surface is not ready.
                    if (videoView.playFile(filePath)) {
                        coverImage.setVisibility(View.INVISIBLE);
                        displayCase = 2;
                        playPauseButton.setSelected(true);
                        playPauseButton.setVisibility(View.VISIBLE);
                        downloaded = true;
                        progressBar.setEnabled(true);
                        // Called after downloaded is set so the mute reaches the player and the
                        // volume receiver is registered; playback therefore begins muted.
                        setMute(true);
                        if (!statReported && adData != null) {
                            StatReporter.reportVideoShow(getContext(), adData.pkgName, adData.statTag,
                                    adData.statSource, adData.id, 2, mIndex,
                                    "video", false, "video", adData.statExtra,
                                    autoPlay);
                        }
                        statReported = true;
                        pendingPlay = false;
                    } else {
                        // Surface not ready yet; retry once it is created
                        pendingPlay = true;
                    }

                }

                @Override
                public void onDownloadFailed(String pkgName, int errorCode, long id) {
                    DebugLog.d("VideoViewWithController", "onDownloadFailed()");
                    // Show the button again so the user can retry; its selected state is left as
                    // not playing.
                    playPauseButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDownloadCanceled(String pkgName, long id) {
                    DebugLog.d("VideoViewWithController", "onDownloadCanceled()");
                    playPauseButton.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Marks the view as played, so getDisplayCase returns 2 from here on.
            statReported = true;
            displayCase = 2;
            coverImage.setVisibility(View.INVISIBLE);
            playPauseButton.setVisibility(View.VISIBLE);
            playPauseButton.setSelected(true);
            progressBar.setEnabled(true);
            videoView.resume();
        }
    }

    public void pausePlayback() {
        playPauseButton.setVisibility(View.VISIBLE);
        playPauseButton.setSelected(false);
        // The player is paused, not released, so downloaded stays true and the next start resumes.
        videoView.pause();
    }

    public void setVideoSource(String videoUrl, boolean autoPlay) {
        this.videoUrl = videoUrl;
        this.autoPlay = autoPlay;
        // A new source must be fetched, so the next startPlayback downloads instead of resuming.
        downloaded = false;
    }

    public void setVideoCover(String url) {
        // Only a completed load acts; failures and cancels leave the cover empty and coverLoaded
        // false.
        GridImageLoaderFactory.getInstance(getContext().getApplicationContext())
                .loadImage(url, GridImageLoaderFactory.getDisplayOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        coverImage.setImageBitmap(bitmap);
                        coverLoaded = true;
                        // Only raise displayCase to 1 when the cover is showing, so a cover
                        // arriving during playback doesn't override 2.
                        if (coverImage.getVisibility() == View.VISIBLE) {
                            displayCase = 1;
                        }
                        reportCoverShown();
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
    }

    private void reportCoverShown() {
        // Reports the cover at most once, and only when it is both loaded and visible.
        if (coverImage.getVisibility() == View.VISIBLE && !coverReported && coverLoaded) {
            coverReported = true;
            if (adData != null) {
                StatReporter.reportVideoShow(getContext(), adData.pkgName, adData.statTag,
                        adData.statSource, adData.id, 2,
                        mIndex, "video", false, "netBitmap", adData.statExtra,
                        autoPlay);
            }
        }
    }

    /**
     * 0 - no cover loaded
     * 1 - cover displaying
     * 2 - playing
     */
    public int getDisplayCase() {
        // Once statReported is set, a view showing its cover still reports 2, i.e. it counts as
        // played.
        if (displayCase == 0 || displayCase == 1) {
            if (statReported) {
                return 2;
            }
        }
        return displayCase;
    }

    public void setAdData(AdData data, int index) {
        // mIndex is passed to both show reports as the position value.
        adData = data;
        mIndex = index;
    }

    private void registerVolumeReceiver() {
        // The receiver is registered on the application context, and unregisterVolumeReceiver uses
        // the same context, so the pair matches.
        Context context = getContext().getApplicationContext();
        if (context != null) {
            if (!receiverRegistered) {
                if (volumeReceiver == null) {
                    volumeReceiver = new VolumeReceiver();
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.media.VOLUME_CHANGED_ACTION");
                context.registerReceiver(volumeReceiver, filter);
                receiverRegistered = true;

            }
        }
    }

    private void unregisterVolumeReceiver() {
        Context context = getContext().getApplicationContext();
        if (context != null) {
            if (receiverRegistered) {
                if (volumeReceiver != null) {
                    context.unregisterReceiver(volumeReceiver);
                }
                // Reset even when volumeReceiver was null, so a later register is not skipped.
                receiverRegistered = false;
            }
        }
    }

    /**
     * Muting takes effect only once the file is downloaded; before that only the button changes
     * and isMute stays false, so a later call can still apply it. Unmuting always reaches the
     * player and drops the receiver.
     */
    private void setMute(boolean isMuted) {
        if (videoView != null && muteButton != null) {
            if (isMuted) {
                // Skips repeat mutes, so the receiver is registered once.
                if (!isMute) {
                    muteButton.setSelected(isMuted);
                    if (downloaded) {
                        videoView.setMute(getContext(), isMuted);
                        registerVolumeReceiver();
                        isMute = true;
                    }
                }
            } else {
                unregisterVolumeReceiver();
                muteButton.setSelected(isMuted);
                videoView.setMute(getContext(), isMuted);
                isMute = false;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (videoView != null) {
            // Release happens before the superclass detaches, and the download of the current URL
            // is then cancelled so no callback plays into a detached view.
            videoView.release();
        }
        super.onDetachedFromWindow();
        if (!TextUtils.isEmpty(videoUrl)) {
            DownloadManager.getInstance().cancelDownload(videoUrl);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A hidden window releases the player; the release listener resets the controls and clears
        // downloaded, so the next start downloads again.
        if (visibility == android.view.View.INVISIBLE ||
                visibility == android.view.View.GONE) {
            if (videoView != null) {
                videoView.release();
            }
        }
    }

    // Unmutes the video when the user changes the system volume
    private class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any change of system volume is taken as a wish to hear the video, so it unmutes.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                setMute(false);
            }
        }
    }
}
