package com.renrelix.fsdk.callmonitor.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the placeholder at once, then the image fetched from the URL when it arrives.
 */
public class ImageLoader extends AsyncTask<String, Void, Bitmap> {
    private final ImageView view;

    public ImageLoader(ImageView view, int placeholder) {
        this.view = view;
        if (view != null) {
            view.setImageResource(placeholder);
        }
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        if (TextUtils.isEmpty(urls[0])) {
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            try {
                InputStream in = conn.getInputStream();
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Logger.warn("adSDK", "image failed " + urls[0] + " " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && view != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
