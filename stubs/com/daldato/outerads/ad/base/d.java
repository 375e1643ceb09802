/*
 * Stand-in for the outer ads SDK's image loading helper (outside code): hands each request on to
 * universal-image-loader.
 */
package com.daldato.outerads.ad.base;

import android.content.Context;
import android.widget.ImageView;

import com.duapps.utils.ImageLoaderProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

public class d {
    private static d sInstance;
    private final ImageLoader loader;

    private d(Context context) {
        loader = ImageLoaderProvider.getInstance(context);
    }

    public static synchronized d bV(Context context) {
        if (sInstance == null) {
            sInstance = new d(context);
        }
        return sInstance;
    }

    public void a(String uri, ImageView view) {
        loader.displayImage(uri, view);
    }
}
