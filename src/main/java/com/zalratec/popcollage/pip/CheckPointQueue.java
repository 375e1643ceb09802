/*
 * Keeps an in-memory history of editor snapshots, each pairing a bitmap with the state the host
 * reports when the snapshot is taken. New snapshots go in at a capped position, and a separate
 * save marker records the position and Uri of the last save.
 */
package com.zalratec.popcollage.pip;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.zalratec.popcollage.utils.Logger;

import java.util.ArrayList;

public class CheckPointQueue implements View.OnClickListener {
    private ArrayList<CheckPoint> checkPoints;

    private EditorHost host;

    private int mPosition = -1; // current position of whole history.
    /**
     * Number of entries in use; it stops changing once the cap of ten is reached.
     */
    private int mNum = 0;

    private boolean savePending = false;
    private Uri savedUri = null;
    private int savedPosition = 0;

    public CheckPointQueue(EditorHost host) {
        this.checkPoints = new ArrayList<CheckPoint>();

        this.host = host;
    }

    /**
     * 当前状态等同于checkpoint->getBitmap()
     *
     * @param bitmap
     */
    public void addCheckPoint(Bitmap bitmap) {
        // Positions run 0 to 9, so the list never holds more than ten entries. Once full, the
        // oldest is dropped and the new one still goes in at index 9. For example, the eleventh
        // add removes entry 0 and the list stays at size 10.
        if (mPosition < 9) {
            mPosition++;
            mNum = mPosition + 1;
        } else {
            checkPoints.remove(0);
        }

        checkPoints.add(mPosition, createCheckPoint(mPosition, bitmap));

        // Any new snapshot clears the saved Uri, so the earlier save no longer describes the
        // current state.
        savedUri = null;
        Logger.i("OperationQueue",
                String.format("addCheckPoint. pos: %d    num: %d", mPosition, mNum));
    }

    private CheckPoint createCheckPoint(int position, Bitmap bitmap) {
        Logger.i("OperationQueue", "getCheckPoint");
        CheckPoint mCheckPoint = new CheckPoint(position, host.getCurrentState());
        mCheckPoint.setBitmap(bitmap);

        return mCheckPoint;
    }

    /* expose method to clear all Bitmaps. */
    public void release() {
        clearSharedCheckPoints();
        checkPoints.clear();
        // Back to -1 so the next add starts again at index 0.
        mPosition = -1;
    }

    /**
     * 清空所有CheckPoint共享的的Bitmap方法
     */
    private void clearSharedCheckPoints() {
        CheckPoint.clearSharedBitmaps();
    }

    @Override
    public void onClick(View v) {
    }

    public void setSavedState(boolean pending, Uri uri) {
        savePending = pending;
        savedUri = uri;
        // Records the history position at save time, so it can later be compared with the current
        // one.
        savedPosition = mPosition;
    }

}
