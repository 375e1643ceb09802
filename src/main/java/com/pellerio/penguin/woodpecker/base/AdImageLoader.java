package com.pellerio.penguin.woodpecker.base;

import android.content.Context;
import android.graphics.Bitmap;

import com.duapps.utils.ImageLoaderProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The image loader of the ad cards and its default options.
 */
public class AdImageLoader {

    public static ImageLoader getInstance(Context context) {
        return ImageLoaderProvider.getInstance(context);
    }

    public static DisplayImageOptions getDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
    }
}
