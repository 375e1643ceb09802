// Stand-in for the image-effect SDK's EffectManager: each effect is a plain colour matrix that is
// applied in place to the (mutable) bitmap it is given. Unknown effect names leave the colours as
// they are.
package cn.jingling.motu.effectlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class EffectManager {
    private static final EffectManager instance = new EffectManager();

    public static EffectManager getInstance() {
        return instance;
    }

    /** The colour matrix of the named effect; params are not used here. */
    public static Object getEffect(String name, Object params) {
        ColorMatrix matrix = new ColorMatrix();
        if ("gray".equals(name)) {
            matrix.setSaturation(0f);
        } else if ("sepia".equals(name)) {
            matrix.setSaturation(0f);
            ColorMatrix tint = new ColorMatrix();
            tint.setScale(1f, 0.9f, 0.7f, 1f);
            matrix.postConcat(tint);
        } else if ("invert".equals(name)) {
            matrix.set(new float[] {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        }
        return matrix;
    }

    public void applyEffect(Context context, Object effect, Bitmap bitmap, Object imageSource) {
        if (!(effect instanceof ColorMatrix) || !bitmap.isMutable()) {
            return;
        }
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter((ColorMatrix) effect));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(copy, 0, 0, paint);
        copy.recycle();
    }
}
