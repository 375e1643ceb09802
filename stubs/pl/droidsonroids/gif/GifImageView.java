/*
 * Stand-in for android-gif-drawable's GifImageView: shows its source as a still image (the GIF
 * decoder is a native library that does not load off a device).
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
