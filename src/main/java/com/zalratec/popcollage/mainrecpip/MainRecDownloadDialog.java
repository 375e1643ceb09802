/*
 * Shows a recommended item's icon with one action button and downloads that item when the button
 * is first pressed. During the download the button row is swapped for a progress bar, and the
 * progress bar is driven by the download callback. After a successful download the button is
 * relabelled, and the next press calls onUseClicked and closes the dialog. bindRecommend has to
 * run before any press, because startDownload reads recommendItem.id. dismiss cancels any task
 * that was started, and it calls onDismissed only when a download succeeded.
 */
package com.zalratec.popcollage.mainrecpip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duapps.utils.ImageLoaderProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.pip.download.DownloadConfig;
import com.zalratec.popcollage.pip.download.ResourceDownloader;
import com.zalratec.popcollage.utils.EventReporter;
import com.zalratec.popcollage.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainRecDownloadDialog extends Dialog implements View.OnClickListener {

    private ImageLoader mImageLoader;
    private DisplayImageOptions displayOptions;

    private ImageView iconView;
    private TextView actionButton;
    private ProgressBar mProgressBar;
    private TextView progressTip;
    private View progressContainer;
    private View buttonLayout;

    /**
     * Set only in onSuccess. It turns the action button from "start download" into "use", and it
     * lets dismiss call onDismissed.
     */
    private boolean downloaded;

    private RecommendItem recommendItem;
    /**
     * Non-null from the first startDownload onward and never cleared. Later presses therefore
     * start nothing new, and dismiss always has a task to cancel once one was started.
     */
    private ResourceDownloader.DownloadTask downloadTask;

    private DownloadDialogListener listener;



    public MainRecDownloadDialog(Context context) {
        super(context, R.style.RateDialog);

        init(context);
    }

    private void init(Context context) {
        mImageLoader = ImageLoaderProvider.getInstance(context);
        // One default icon covers loading, an empty URL and failure. RGB_565 stores two bytes per
        // pixel instead of four, and icons are cached on disk only, not in memory.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.start_page_recommend_template_default_icon).
                showImageForEmptyUri(R.drawable.start_page_recommend_template_default_icon).
                showImageOnFail(R.drawable.start_page_recommend_template_default_icon).
                bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).
                cacheInMemory(false).cacheOnDisk(true).build();

        setContentView(R.layout.dialog_main_rec_pip_layout);

        iconView = (ImageView) findViewById(R.id.dialog_main_rec_icon);
        actionButton = (TextView) findViewById(R.id.dialog_main_rec_btn);
        mProgressBar = (ProgressBar) findViewById(R.id.dialog_main_rec_process);
        progressTip = (TextView) findViewById(R.id.ldialog_main_rec_process_tip);
        progressContainer = findViewById(R.id.dialog_main_rec_progress_container);
        buttonLayout = findViewById(R.id.dialog_main_rec_btn_layout);

        actionButton.setOnClickListener(this);
        findViewById(R.id.dialog_main_rec_close_button).setOnClickListener(this);

        // The dialog opens with the button row showing and the progress area hidden.
        setProgressVisible(false);
    }

    /**
     * Stores both the item and the listener before loading the icon. A null item throws here, when
     * iconUrl is read.
     */
    public void bindRecommend(RecommendItem item, DownloadDialogListener l) {
        listener = l;
        recommendItem = item;

        mImageLoader.displayImage(recommendItem.iconUrl, iconView, displayOptions);
    }

    /**
     * Exactly one of the two areas is visible at a time: either the progress container or the
     * button layout.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressContainer.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            progressContainer.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_main_rec_close_button:
                dismiss();
                break;
            case R.id.dialog_main_rec_btn:
                // Once the download has finished, the same button acts as "use" and closes the
                // dialog instead of downloading again.
                if (downloaded) {
                    if (listener != null) {
                        listener.onUseClicked();
                    }

                    dismiss();
                    break;
                }
                startDownload();
                break;
            default:
                break;
        }
    }

    private void startDownload() {
        // Both the click report and the download start happen at most once per dialog instance,
        // because downloadTask is never reset.
        if (downloadTask == null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("event", "ckd");
                jsonObject.put("id", recommendItem.id);
                EventReporter.reportJson("ptdk", jsonObject);
            } catch (JSONException e) {}

            downloadTask = ResourceDownloader.download(
                    DownloadConfig.TYPE_PIP,
                    DownloadConfig.FROM_MAIN_REC,
                    recommendItem.id,
                    new ResourceDownloader.DownloadCallback() {
                        @Override
                        public void onStart() {
                            // The bar is reset to 0 before it replaces the button row, so it never
                            // shows a stale value.
                            mProgressBar.setProgress(0);
                            setProgressVisible(true);
                        }

                        @Override
                        public void onProgress(int p) {
                            mProgressBar.setProgress(p);
                            // The tip mirrors the bar, so a progress of 42 shows as "42%".
                            progressTip.setText(p + "%");
                        }

                        @Override
                        public void onSuccess() {
                            setProgressVisible(false);
                            // The button gets a new label, and the downloaded flag sends the next
                            // press to onUseClicked.
                            actionButton.setText(R.string.main_rec_dl_use);
                            downloaded = true;
                        }

                        @Override
                        public void onFailed() {
                            // On failure a toast is shown and the dialog closes. Because
                            // downloaded stays false, dismiss does not call onDismissed.
                            ToastUtils.show(R.string.main_rec_dl_err_toast);
                            dismiss();
                        }

                        @Override
                        public void onCancelled() {

                        }

                    });
        }
    }

    @Override
    public void dismiss() {
        // The dialog is closed first. cancel() is then called on any task that was started,
        // including one that already finished, since the field is never cleared.
        super.dismiss();

        if (downloadTask != null) {
            downloadTask.cancel();
        }

        if (downloaded && listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * Callbacks to the dialog's owner. onUseClicked is called on a press after success, and
     * onDismissed is called on every dismiss after success.
     */
    public interface DownloadDialogListener {
        public void onUseClicked();
        public void onDismissed();
    }

}
