package com.zalratec.popcollage.pip.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picture-in-picture template: its frame picture (an asset) and the window of that picture in
 * which the user's photo shows.
 */
public class PipResourcesInfo {
    public String mName;
    /** The template's asset folder, e.g. "pip/a002". */
    public String mPath;
    /** The thumbnail asset; null for the default template, which the lists show as "none". */
    public String mThumbPath;
    public boolean mShowAd;
    public boolean isPremium;
    public boolean mUnlockByUse;

    private final String framePath;
    private final int offsetX;
    private final int offsetY;
    private final int frameWidth;
    private final int frameHeight;

    public PipResourcesInfo(String name, String framePath, int offsetX, int offsetY, int frameWidth, int frameHeight) {
        mName = name;
        this.framePath = framePath;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    /** The photo window as an item's box: the same as the offset and frame size. */
    public int getLeft() {
        return offsetX;
    }

    public int getTop() {
        return offsetY;
    }

    public int getWidth() {
        return frameWidth;
    }

    public int getHeight() {
        return frameHeight;
    }

    /** Where the loaded frame picture starts: frame pictures are loaded whole. */
    public int getCropX() {
        return 0;
    }

    public int getCropY() {
        return 0;
    }

    /** The frame picture scaled by scale, or null when it can't be read. */
    public Bitmap loadBitmap(Context context, float scale) {
        InputStream in = null;
        try {
            in = context.getAssets().open(framePath);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null || scale == 1f) {
                return bitmap;
            }
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    public boolean isEmptyPip() {
        return mThumbPath == null;
    }

    /** Locked until the user used it once. */
    public boolean isUnlockByUse() {
        return mUnlockByUse;
    }

    /** Two infos are the same template when their name and folder match. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PipResourcesInfo)) {
            return false;
        }
        PipResourcesInfo other = (PipResourcesInfo) o;
        return TextUtils.equals(mName, other.mName) && TextUtils.equals(mPath, other.mPath);
    }

    @Override
    public int hashCode() {
        return 31 * (mName == null ? 0 : mName.hashCode()) + (mPath == null ? 0 : mPath.hashCode());
    }
}
