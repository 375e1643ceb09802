package com.dl.shell.grid.image;

import android.content.Context;

import com.duapps.utils.ImageLoaderProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The grid's image loader: the app's one universal-image-loader instance. */
public class GridImageLoaderFactory {

    public static ImageLoader getInstance(Context context) {
        return ImageLoaderProvider.getInstance(context);
    }

    public static ImageLoader getImageLoader(Context context) {
        return getInstance(context);
    }

    public static DisplayImageOptions getDisplayOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
