package com.zalratec.popcollage.pip.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalratec.popcollage.pip.utils.ProductType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One filter of the filter strip: a preset from the filter arrays or a custom filter read from the
 * config file of its product folder. Custom filters sort newest first.
 */
public class ImageFilters implements Comparable<ImageFilters> {
    public ProductType mProductType;
    public String mProductName;
    public String mDescription;
    public long mLastModified;

    private Context context;
    private boolean custom;
    private String effectName;
    private int productId;
    private Bitmap thumbnail;
    private boolean initialized = true;

    public ImageFilters() {
    }

    /**
     * Reads a custom filter's config JSON; its "name" is the shown name. A config that is not JSON
     * leaves the filter uninitialized.
     */
    public ImageFilters(String data, boolean custom, Context context) {
        this.custom = custom;
        this.context = context;
        try {
            mProductName = new JSONObject(data).optString("name");
        } catch (JSONException e) {
            initialized = false;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public String getEffectName() {
        return effectName;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public boolean hasThumbnail() {
        return thumbnail != null;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public int compareTo(ImageFilters other) {
        return Long.compare(other.mLastModified, mLastModified);
    }
}
