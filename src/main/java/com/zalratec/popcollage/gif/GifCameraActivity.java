/*
 * Runs a camera screen that builds a GIF in one of two modes: a timed recording of up to ten
 * seconds, or a series of up to ten still pictures. Taps on the capture button go through mode
 * checks into startCapture, which either starts recording on the camera view or asks it for one
 * frame. Capture ends when the timer runs out, the tenth picture is taken or the next button is
 * pressed. Each of these paths disables the button and opens the result screen with the GIF file,
 * sometimes after a save-ad dialog. The readyToCapture flag is shared by the tap handler, camera
 * switching and the frame callback, so a new capture or switch waits until the previous one has
 * settled.
 */
package com.zalratec.popcollage.gif;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.lazyswipe.utils.SimpleAnimationListener;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.BaseActivity;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.ad.savead.SaveAdDialog;
import com.zalratec.popcollage.ad.savead.SaveAdController;
import com.zalratec.popcollage.gif.view.GifGLSurfaceView;
import com.zalratec.popcollage.gif.view.GuideDialog;
import com.zalratec.popcollage.gif.view.RecordedButton;
import com.zalratec.popcollage.pip.PipFilterAdapter;
import com.zalratec.popcollage.pip.display.CaptureGate;
import com.zalratec.popcollage.pip.display.CameraSupport;
import com.zalratec.popcollage.pip.model.PipFilter;
import com.zalratec.popcollage.pip.view.FilterItemDecoration;
import com.zalratec.popcollage.resultpage.SingleCardResultActivity;
import com.zalratec.popcollage.utils.ClickUtils;
import com.zalratec.popcollage.utils.DensityUtils;
import com.zalratec.popcollage.utils.EventReporter;
import com.zalratec.popcollage.utils.FileUtils;
import com.zalratec.popcollage.utils.GifPrefs;
import com.zalratec.popcollage.utils.ScreenUtils;
import com.zalratec.popcollage.utils.ToastUtils;
import com.zalratec.popcollage.view.resultshareguide.GuideLayout;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for its own views and filter picks from the filter adapter. Both routes work on
 * the same capture fields declared below.
 */
public class GifCameraActivity extends BaseActivity implements View.OnClickListener, PipFilterAdapter.OnFilterSelectListener {
    /**
     * The mode values are stored through GifPrefs and sent as the "mo" field of every "gfk" event.
     */
    private static final int MODE_RECORD = 0;
    private static final int MODE_PICTURE = 1;
    /**
     * Measured in milliseconds. It is both the countdown length and the capture button's maximum
     * in record mode. With 25 ms ticks the button gets about 400 progress updates per recording.
     */
    private static final int MAX_RECORD_TIME = 10000;
    private static final int TIME_PER_UNIT = 25;
    /**
     * The capture button's maximum in picture mode. When pictureCount reaches this value, capture
     * finishes automatically.
     */
    private static final int MAX_PIC_COUNT = 10;
    /**
     * Index 0 is reported when the save bar first appears, index 1 when the back button discards a
     * capture, and index 2 when the next button finishes one.
     */
    private static final String[] EV_TYPES = {"ks", "kbc", "knc"};
    public Handler mHandler = new Handler() {
    };
    private GifGLSurfaceView cameraView;
    private RecordedButton takeButton;
    private RecyclerView filterList;
    private ImageView typeSwitchView;
    private ImageView modeButton;
    private ImageView switchButton;
    private ImageView closeButton;
    private ImageView lastPicView;
    private ImageView backButton;
    private ImageView nextButton;
    private View topBar;
    private View topBarSave;
    private TextView modeTipView;
    /**
     * Starts false and becomes true in onResume. It is cleared while a picture frame or a camera
     * switch is pending.
     */
    private boolean readyToCapture = false;
    /**
     * Time of the last discard. The tap handler ignores capture taps that arrive within 300 ms of
     * it.
     */
    private Long lastCloseTime = 0l;
    private CountDownTimer countDownTimer;
    private boolean recording;
    private int mode;
    /**
     * Counts pictures in picture mode and drives the button progress. resetCaptureState sets it
     * back to zero.
     */
    private int pictureCount;
    private String fromSource;
    /**
     * When true, the next default back press skips the "bcv" report once and clears the flag.
     */
    protected boolean backHandled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before setContentView, so no views or timer are created when the camera is
        // unavailable. The later null checks on countDownTimer and cameraView depend on this early
        // return.
        if (CameraSupport.isCameraUnavailable(this)) {
            ToastUtils.show(R.string.camera_not_available_warning);
            finish();
            return;
        }
        fromSource = getIntent().getStringExtra("is_from");
        setContentView(R.layout.gif_camera_activity);
        cameraView = (GifGLSurfaceView) findViewById(R.id.camera_surfaceview);
        takeButton = (RecordedButton) findViewById(R.id.camera_take);
        filterList = (RecyclerView) findViewById(R.id.camera_pip_filters);
        typeSwitchView = (ImageView) findViewById(R.id.type_switch);
        topBar = findViewById(R.id.top_bar);
        modeButton = (ImageView) topBar.findViewById(R.id.ibtn_mode);
        switchButton = (ImageView) findViewById(R.id.ibtn_switch);
        closeButton = (ImageView) findViewById(R.id.ibtn_close);
        topBarSave = findViewById(R.id.top_bar_save);
        backButton = (ImageView) topBarSave.findViewById(R.id.ibtn_back);
        nextButton = (ImageView) topBarSave.findViewById(R.id.ibtn_next);
        lastPicView = (ImageView) findViewById(R.id.camera_last_pic);
        modeTipView = (TextView) findViewById(R.id.gif_mode_tip);
        takeButton.setOnClickListener(this);
        typeSwitchView.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        mode = GifPrefs.getGifMode();
        if (mode == MODE_RECORD) {
            modeButton.setImageDrawable(getResources().getDrawable(R.drawable.gif_recode_mode));
            takeButton.setMax(MAX_RECORD_TIME);
        } else if (mode == MODE_PICTURE) {
            modeButton.setImageDrawable(getResources().getDrawable(R.drawable.gif_pic_mode));
            takeButton.setMax(MAX_PIC_COUNT);
        }
        // onTick receives the remaining milliseconds, so progress is the elapsed time. For
        // example, 7500 ms remaining gives a progress of 2500, a quarter of the bar.
        countDownTimer = new CountDownTimer(MAX_RECORD_TIME, TIME_PER_UNIT) {
            @Override
            public void onTick(long l) {
                takeButton.setProgress((int) (MAX_RECORD_TIME - l));
            }

            @Override
            public void onFinish() {
                // When the timer expires, it does the same work as a manual stop: stop recording,
                // fill the button and open the result.
                cancel();
                cameraView.stopRecording();
                takeButton.setProgress(10000.0F);//max
                finishRecording();
            }
        };

        // Long-press handling is turned off, and the long-press callbacks below are empty, so
        // capture is driven only by taps.
        takeButton.setResponseLongTouch(false);
        takeButton.setOnGestureListener(new RecordedButton.GestureListener() {
            @Override
            public void onClick() {
                if (System.currentTimeMillis() - lastCloseTime < 300) {
                    return; // Ignore taps shortly after a capture was discarded.
                }
                // A capture tap first collapses the filter strip, which also animates the button
                // back to full size.
                if (filterList.getVisibility() == View.VISIBLE) {
                    toggleFilterList(false);
                }
                if (mode == MODE_RECORD) {
                    // In record mode the first tap starts the timer and the recording, and the
                    // second tap stops both. The next button appears right away so the user can
                    // finish early.
                    if (!recording) {
                        countDownTimer.start();
                        recording = true;
                        typeSwitchView.setVisibility(View.GONE);
                        nextButton.setVisibility(View.VISIBLE);
                        startCapture();
                    } else {
                        //stop recording;
                        cameraView.stopRecording();
                        typeSwitchView.setVisibility(View.VISIBLE);
                        countDownTimer.cancel();
                        recording = false;
                        finishRecording();
                    }
                } else {
                    // The previous frame has not been delivered yet, so this tap takes no picture.
                    if (!readyToCapture) {
                        return;
                    }
                    // The counter is pre-incremented, so the first picture shows progress 1 of
                    // MAX_PIC_COUNT.
                    takeButton.setProgress(++pictureCount);
                    takeButton.markPicture();
                    startCapture();
                    // The next button is offered once two pictures have been taken.
                    if (pictureCount == 2) {
                        nextButton.setVisibility(View.VISIBLE);
                    }

                    // On the tenth tap the count equals MAX_PIC_COUNT, so picture capture is
                    // closed and the result opens without pressing next.
                    if (pictureCount == MAX_PIC_COUNT) {
                        cameraView.finishPictureCapture();
                        finishRecording();
                    }
                }
            }

            @Override
            public void onLongPress() {
            }

            @Override
            public void onLongPressEnd() {

            }

            @Override
            public void onPress() {

            }
        });

        // Show the camera switch only where switching is supported.
        if (CameraSupport.supportsCameraSwitch()) {
            switchButton.setVisibility(View.VISIBLE);
            switchButton.setOnClickListener(this);
        } else {
            switchButton.setVisibility(View.GONE);
        }
        initFilterList();
        reportFromSource();
        // Asks the ad controller to fill an ad now, so it may be ready by the time openResult
        // checks isSaveAdEnabled.
        SaveAdController.getInstance().fillAd();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // A reused instance updates its source from the new intent and reports it again.
        fromSource = intent.getStringExtra("is_from");
        reportFromSource();
    }

    /**
     * Swaps the normal top bar for the save bar, or back again. The "gfk" event is sent only when
     * the save bar goes from hidden to shown, so repeated startCapture calls in picture mode
     * report once per capture session.
     */
    private void setTopBarMode(final boolean save) {
        final boolean reportSaveState = (topBarSave.getVisibility() == View.GONE) && save;
        topBar.setVisibility(save ? View.GONE : View.VISIBLE);
        topBarSave.setVisibility(save ? View.VISIBLE : View.GONE);

        if (reportSaveState) {
            final JSONObject eventData = new JSONObject();
            try {
                eventData.put("ev", EV_TYPES[0]);
                eventData.put("mo", String.valueOf(mode));
                EventReporter.reportJson("gfk", eventData);
            } catch (final JSONException e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showGuideIfNeeded();
        fromSource = getIntent().getStringExtra("is_from");
        cameraView.onResume();
        // Capture is enabled only when the activity is not finishing.
        if (!isFinishing()) {
            readyToCapture = true;
        }
    }

    private void showGuideIfNeeded() {
        // 如果弹框显示过了，就不显示了
        if (!GifPrefs.isGuideShown()) {
            // The guide is anchored to the mode button. The shown flag is saved right after the
            // guide is displayed, so it appears at most once, even if the user skips it.
            final GuideDialog guideDialog = new GuideDialog(this, modeButton);
            guideDialog.show();
            guideDialog.setOnClickInHighLightListener(new GuideLayout.HighLightListener() {
                @Override
                public void onClick() {
                    guideDialog.remove();
                    // Tapping the highlighted area removes the guide and switches mode, the same
                    // as tapping the mode button.
                    toggleMode();
                }

                @Override
                public void onSkip() {
                    guideDialog.remove();
                }
            });
            GifPrefs.setGuideShown();
        }
    }

    private void reportFromSource() {
        EventReporter.reportEvent("n_c", fromSource);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }

    @Override
    protected String getSourceName() {
        return "gif";
    }

    @Override
    public void onClick(final View v) {
        // One debounce check covers every view routed through this handler.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ibtn_close:
                // Closing goes to the start screen and then finishes this activity rather than
                // returning to the previous one.
                startActivity(new Intent(this, StartActivity.class));
                EventReporter.reportEvent("pcbck", "lcv");
                finish();
                break;
            case R.id.ibtn_switch:
                switchCamera();
                EventReporter.reportEvent("pcpk", "pcpccv");
                break;
            case R.id.ibtn_mode:

                toggleMode();
                break;
            case R.id.ibtn_back:
                // The back button in the save bar drops the current capture and deletes its file
                // before reporting.
                discardRecording();
                final JSONObject eventData2 = new JSONObject();
                try {
                    eventData2.put("ev", EV_TYPES[1]);
                    eventData2.put("mo", String.valueOf(mode));
                    EventReporter.reportJson("gfk", eventData2);
                } catch (final JSONException e) {
                }
                break;
            case R.id.ibtn_next:
                // Closes whichever capture the current mode uses. Cancelling the timer has no
                // visible effect in picture mode.
                if (mode == MODE_RECORD) {
                    cameraView.stopRecording();
                } else if (mode == MODE_PICTURE) {
                    cameraView.finishPictureCapture();
                }
                countDownTimer.cancel();
                finishRecording();
                typeSwitchView.setVisibility(View.VISIBLE);
                final JSONObject eventData = new JSONObject();
                try {
                    eventData.put("ev", EV_TYPES[2]);
                    eventData.put("mo", String.valueOf(mode));
                    EventReporter.reportJson("gfk", eventData);
                } catch (final JSONException e) {
                }
                break;
            case R.id.type_switch:
                // Shows the strip if it is currently hidden, otherwise hides it.
                final boolean show = filterList.getVisibility() == View.GONE;
                toggleFilterList(show);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the active capture, returns the UI to its idle state and deletes the GIF file at the
     * camera view's current path. It then stamps lastCloseTime so the 300 ms guard in the tap
     * handler swallows a tap that lands right after.
     */
    private void discardRecording() {
        countDownTimer.cancel();
        if (mode == MODE_RECORD) {
            cameraView.stopRecording();
        } else if (mode == MODE_PICTURE) {
            cameraView.finishPictureCapture();
        }
        resetCaptureState();
        FileUtils.deleteFile(new File(cameraView.getGifPath()));
        lastCloseTime = System.currentTimeMillis();
    }

    /**
     * Returns the button, counter and bars to their pre-capture state. It is called on discard,
     * when the result cannot be opened, and when the result screen returns result code 100.
     */
    private void resetCaptureState() {
        takeButton.setClickable(true);
        takeButton.setProgress(0.0F);
        takeButton.clearMarks();
        nextButton.setVisibility(View.GONE);
        typeSwitchView.setVisibility(View.VISIBLE);
        recording = false;
        lastPicView.setImageDrawable(null);
        pictureCount = 0;
        setTopBarMode(false);
    }

    /**
     * Flips and saves the mode. The button's maximum changes unit, from milliseconds to a picture
     * count or back, and progress is zeroed so the old value is not read against the new scale.
     */
    private void toggleMode() {
        if (mode == MODE_PICTURE) {
            mode = MODE_RECORD;
            modeButton.setImageDrawable(getResources().getDrawable(R.drawable.gif_recode_mode));
            takeButton.setMax(MAX_RECORD_TIME);
            showModeTip(getResources().getString(R.string.gif_mode_regular));
        } else {
            mode = MODE_PICTURE;
            modeButton.setImageDrawable(getResources().getDrawable(R.drawable.gif_pic_mode));
            takeButton.setMax(MAX_PIC_COUNT);
            showModeTip(getResources().getString(R.string.gif_mode_picture));
        }
        GifPrefs.setGifMode(mode);
        takeButton.setProgress(0.0F);
        takeButton.setClickable(true);
        lastPicView.setImageDrawable(null);
    }

    /**
     * Capture happens only if both readyToCapture and CaptureGate allow it; otherwise the call
     * does nothing, including leaving the top bar as it is. Recording continues in the background,
     * so readiness comes back at once in record mode. In picture mode it comes back only when the
     * frame arrives.
     */
    private void startCapture() {
        if (readyToCapture && CaptureGate.canCapture()) {
            readyToCapture = false;
            setTopBarMode(true);
            if (mode == MODE_RECORD) {
                cameraView.startRecording();
                readyToCapture = true;
            } else {
                cameraView.takePicture(new GifGLSurfaceView.FrameListener() {
                    @Override
                    public void onFrame(final Bitmap bmp) {
                        // The frame is posted to the preview view, so the thumbnail and the
                        // readiness flag are set on the UI thread.
                        lastPicView.post(new Runnable() {
                            @Override
                            public void run() {
                                lastPicView.setImageDrawable(new BitmapDrawable(bmp));
                                readyToCapture = true;
                            }
                        });

                    }
                });
            }

        }
    }

    /**
     * A switch is refused while a capture or another switch is pending. If the camera view reports
     * a failed switch, the activity finishes.
     */
    private void switchCamera() {
        if (!readyToCapture) {
            return;
        }
        readyToCapture = false;
        final boolean success = cameraView.switchCamera();
        if (!success) {
            finish();
        } else {
            readyToCapture = true;
        }
    }

    /**
     * Back presses are handled in order: close the filter strip, else discard an unsaved capture,
     * else do the default back action.
     */
    @Override
    public void onBackPressed() {
        if (filterList.getVisibility() == View.VISIBLE) {
            toggleFilterList(false);
        } else if (topBarSave.getVisibility() == View.VISIBLE) {
            discardRecording();
        } else {
            super.onBackPressed();
            // The timer can be null when onCreate finished early because the camera was
            // unavailable.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (backHandled) {
                backHandled = false;
            } else {
                EventReporter.reportEvent("pcbck", "bcv");
            }
        }
    }

    private void initFilterList() {
        final LinearLayoutManager layoutman = new LinearLayoutManager(this);
        layoutman.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterList.setLayoutManager(layoutman);
        // Item spacing comes from a dimension resource, in pixels.
        final int h = getResources().getDimensionPixelOffset(R.dimen.layout_gif_photo_item_margin_left);
        filterList.addItemDecoration(new FilterItemDecoration(h));
        final PipFilterAdapter adapter = new PipFilterAdapter(this);
        adapter.setOnFilterSelectListener(this);
        filterList.setAdapter(adapter);
    }

    @Override
    public boolean onFilterPicked(final View v, final PipFilter filter) {
        // The adapter stores each item's position as a view tag. The picked item is scrolled
        // toward the centre before the filter is applied.
        scrollFilterTo((Integer) v.getTag(R.id.pip_filter_pos));
        cameraView.setFilter(filter);
        return true;
    }

    private void scrollFilterTo(final int pos) {
        // Positions outside the adapter range, such as -1 or getItemCount(), are ignored.
        if (pos < 0 || pos > filterList.getAdapter().getItemCount() - 1) {
            return;
        }
        final int offsetLeft = getResources().getDimensionPixelOffset(R.dimen.layout_photo_item_margin_left);
        final int itemWidth = getResources().getDimensionPixelOffset(R.dimen.layout_photo_item_width_height);
        final int width = ScreenUtils.screenWidth;
        // Centres the item on screen, less half the left margin. For example, a width of 1080,
        // item width 200 and margin 40 give (1080 - 200) / 2 - 40 / 2 = 420.
        final int offset = (width - itemWidth) / 2 - offsetLeft / 2;
        final LinearLayoutManager layoutMan = (LinearLayoutManager) filterList.getLayoutManager();
        layoutMan.scrollToPositionWithOffset(pos, offset);
    }

    @Override
    protected void onDestroy() {
        // cameraView is null when onCreate returned before the view lookup.
        if (cameraView != null) {
            cameraView.release();
        }
        super.onDestroy();
    }

    private void finishRecording() {
        // The button stays unclickable until resetCaptureState runs after a discard, an open
        // failure or result code 100.
        takeButton.setClickable(false);
        final Uri uri = Uri.fromFile(new File(cameraView.getGifPath()));
        openResult(uri);
    }

    /**
     * Passes the GIF URI as a string plus entry code 2 and starts the result screen with request
     * code 100. When the save-ad dialog is enabled, the launch waits until the dialog is
     * dismissed.
     */
    private void openResult(final Uri uri) {
        if (uri != null) {
            final Intent intent = new Intent(GifCameraActivity.this, SingleCardResultActivity.class);
            final Bundle extra = new Bundle();
            extra.putString("share_uri", uri.toString());
            extra.putInt("activity_enter", 2);
            intent.putExtras(extra);
            intent.setType("gif");
            if (SaveAdController.getInstance().isSaveAdEnabled()) {
                SaveAdDialog dialog = new SaveAdDialog(this, 3);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        startActivityForResult(intent, 100);
                    }
                });
                dialog.show();
                SaveAdController.reportDialogShown(3);
            } else {
                startActivityForResult(intent, 100);
            }

        } else {
            ToastUtils.show(R.string.open_error);
            resetCaptureState();
        }
    }

    private void toggleFilterList(final boolean show) {
        // Showing the strip shrinks the button from 1.0 to 0.6 and moves it down 15 dp; hiding it
        // does the reverse. The movement starts from the current translation, so a show followed
        // by a hide returns the button to where it began.
        filterList.setVisibility(show ? View.VISIBLE : View.GONE);
        final float fromScale = show ? 1.0f : 0.6f;
        final float toScale = show ? 0.6f : 1.0f;
        final float originY = takeButton.getTranslationY();
        final float toY = show ? originY + DensityUtils.dipToPx(15) : originY - DensityUtils.dipToPx(15);
        final AnimatorSet as = new AnimatorSet();
        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(takeButton, "scaleX", fromScale, toScale);
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(takeButton, "scaleY", fromScale, toScale);
        final ObjectAnimator ot = ObjectAnimator.ofFloat(takeButton, "translationY", originY, toY);
        as.setDuration(200);
        as.play(oa1).with(oa2).with(ot);
        as.start();
    }

    /**
     * Shows the tip, then fades it out while scaling it to 1.3x around its centre for 600 ms. When
     * the animation ends, the text is cleared and the view hidden.
     */
    private void showModeTip(final String msg) {
        if (modeTipView != null) {
            AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
            ScaleAnimation scaleAnim = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnim);
            set.addAnimation(scaleAnim);
            set.setDuration(600);
            set.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(final Animation animation) {
                    modeTipView.setText("");
                    modeTipView.setVisibility(View.GONE);
                }
            });
            modeTipView.setText(msg);
            modeTipView.setVisibility(View.VISIBLE);
            modeTipView.startAnimation(set);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 100 for request 100 resets capture. Any other result leaves the button
        // disabled, as finishRecording set it.
        if (requestCode == 100 && resultCode == 100) {
            resetCaptureState();
        }
    }
}
