/*
 * Stand-in for the GIF camera's GL preview and recorder (the device camera and GL, which this
 * machine has not): it shows the preview frames that a run or a test hands it through
 * onPreviewFrame (through the chosen filter), keeps them while recording or on each picture, and
 * writes them as a GIF file with com.squareup:gifencoder.
 */
package com.zalratec.popcollage.gif.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;
import com.zalratec.popcollage.pip.model.PipFilter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GifGLSurfaceView extends ImageView {
    private static final int MAX_WIDTH = 320;
    private static final int FRAME_DELAY_MS = 100;

    public interface FrameListener {
        void onFrame(Bitmap bmp);
    }

    private final List<Bitmap> mFrames = new ArrayList<>();
    private Bitmap mLastFrame;
    private boolean mRecording;
    private boolean mPictureSession;
    /** Set once the GIF path was handed out: the next capture starts a new file. */
    private boolean mHandedOut;
    private File mGifFile;
    private int mCameraId;
    private PipFilter mFilter;

    public GifGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A frame from the camera: filtered, shown, and kept while recording. */
    public void onPreviewFrame(Bitmap frame) {
        mLastFrame = mFilter == null ? frame : mFilter.apply(frame);
        setImageBitmap(mLastFrame);
        if (mRecording) {
            mFrames.add(mLastFrame);
        }
    }

    public void onResume() {
    }

    public void onPause() {
        stopRecording();
    }

    public void startRecording() {
        newGif();
        mRecording = true;
    }

    public void stopRecording() {
        if (mRecording) {
            mRecording = false;
            writeGif();
        }
    }

    /** Keeps the current frame as the next picture of the GIF and hands it to the listener. */
    public void takePicture(FrameListener listener) {
        if (mLastFrame == null) {
            return;
        }
        if (!mPictureSession || mHandedOut) {
            newGif();
            mPictureSession = true;
        }
        mFrames.add(mLastFrame);
        writeGif();
        listener.onFrame(mLastFrame);
    }

    public void finishPictureCapture() {
        mPictureSession = false;
    }

    public boolean switchCamera() {
        int count = Camera.getNumberOfCameras();
        if (count < 2) {
            return false;
        }
        mCameraId = (mCameraId + 1) % count;
        return true;
    }

    public String getGifPath() {
        if (mGifFile == null) {
            newGif();
        }
        mHandedOut = true;
        return mGifFile.getAbsolutePath();
    }

    public void setFilter(PipFilter filter) {
        mFilter = filter;
    }

    public void release() {
        mRecording = false;
        mFrames.clear();
    }

    private void newGif() {
        mFrames.clear();
        mHandedOut = false;
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        dir.mkdirs();
        mGifFile = new File(dir, "gif_" + System.currentTimeMillis() + ".gif");
    }

    /** Writes all kept frames, each scaled to the first one's size, at most 320 px wide. */
    private void writeGif() {
        if (mFrames.isEmpty()) {
            return;
        }
        Bitmap first = mFrames.get(0);
        int width = Math.min(first.getWidth(), MAX_WIDTH);
        int height = Math.max(1, first.getHeight() * width / first.getWidth());
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(mGifFile));
            GifEncoder encoder = new GifEncoder(out, width, height, 0);
            int[] pixels = new int[width * height];
            for (Bitmap frame : mFrames) {
                Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                scaled.getPixels(pixels, 0, width, 0, 0, width, height);
                encoder.addImage(pixels, width, new ImageOptions().setDelay(FRAME_DELAY_MS, TimeUnit.MILLISECONDS));
            }
            encoder.finishEncoding();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
