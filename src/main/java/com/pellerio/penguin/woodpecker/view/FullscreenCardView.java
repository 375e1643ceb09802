package com.pellerio.penguin.woodpecker.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl.shell.grid.view.ItemData;
import com.pellerio.penguin.video.video.VideoViewWithController;
import com.pellerio.penguin.woodpecker.splash.CountdownListener;

/**
 * The full-screen splash card of a grid ad: its video (UI style 2) or image, title, description
 * and action, a close view and a 5..1 second countdown. A click on the card is a card click.
 */
public class FullscreenCardView extends BaseGridView {
    private ADSplashTimeView timeView;
    private TextView closeView;
    private AdClickListener cardClickListener;

    public FullscreenCardView(Context context, ItemData itemData) {
        super(context, itemData);
        initViews();
        bindData();
    }

    @Override
    protected void initViews() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        timeView = new ADSplashTimeView(mContext);
        closeView = new TextView(mContext);
        closeView.setText(android.R.string.cancel);
        closeView.setTextColor(0xFF616161);
        layout.addView(timeView);
        layout.addView(closeView);
        if (getUiStyle() == 2) {
            videoView = new VideoViewWithController(mContext);
            layout.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        } else {
            coverImage = new ImageView(mContext);
            layout.addView(coverImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        titleView = new TextView(mContext);
        titleView.setTextColor(0xFF212121);
        descriptionView = new TextView(mContext);
        descriptionView.setTextColor(0xFF616161);
        actionText = new TextView(mContext);
        actionText.setTextColor(0xFFFFFFFF);
        actionText.setBackgroundColor(0xFF2E7D32);
        layout.addView(titleView);
        layout.addView(descriptionView);
        layout.addView(actionText);
        addView(layout);
        mView = layout;
        bindClickListeners();
        mIsViewInited = true;
    }

    @Override
    protected void bindData() {
        titleView.setText(mAdData.adName);
        descriptionView.setText(mAdData.description);
        actionText.setText(mAdData.buttonText);
        if (videoView != null) {
            videoView.setVideoUrl(mAdData.videoUrl);
            videoView.setVideoCover(mAdData.videoImageUrl);
        } else {
            mImageLoader.displayImage(mAdData.imageUrl, coverImage, plainOptions);
        }
        timeView.setStartTime(5000);
        timeView.run();
    }

    /**
     * 2 when the ad has a video, else 0 (image).
     */
    public int getUiStyle() {
        return TextUtils.isEmpty(mAdData.videoUrl) ? 0 : 2;
    }

    public void setTimeUpCallback(CountdownListener listener) {
        timeView.setTimeCallback(listener);
    }

    public void setCloseViewOnClickListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setVideoViewListener(VideoViewWithController.PlaybackCallback callback) {
        if (videoView != null) {
            videoView.setOnVideoViewCallback(callback);
        }
    }

    @Override
    public void setDXClickListener(AdClickListener listener) {
        super.setDXClickListener(listener);
        cardClickListener = listener;
    }

    @Override
    protected void onCardClick(View v) {
        if (cardClickListener != null) {
            cardClickListener.onCardClick();
        }
    }

    /**
     * Stops the countdown and the video while the screen is left.
     */
    public void onPause() {
        timeView.pause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void onRestart() {
        timeView.restart();
        if (videoView != null) {
            videoView.play();
        }
    }

    @Override
    public void destroy() {
        timeView.destroy();
        super.destroy();
    }
}
