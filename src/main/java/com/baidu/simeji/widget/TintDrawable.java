package com.baidu.simeji.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * A drawable tinted by a colour list, so its colour follows the view's state.
 */
public class TintDrawable extends DrawableWrapper {

    public TintDrawable(Drawable drawable, ColorStateList tint) {
        super(drawable.mutate());
        setTintList(tint);
    }
}
