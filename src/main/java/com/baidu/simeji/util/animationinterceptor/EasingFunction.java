package com.baidu.simeji.util.animationinterceptor;

import android.animation.TypeEvaluator;

/**
 * Easing curves used as animator evaluators.
 */
public class EasingFunction {

    /** Drops to the end value and bounces three times, smaller each time, before it rests. */
    public static final TypeEvaluator<Number> BOUNCE_OUT_FORFLOATVIEW = new TypeEvaluator<Number>() {
        @Override
        public Number evaluate(float t, Number start, Number end) {
            float s = start.floatValue();
            return s + (end.floatValue() - s) * bounceOut(t);
        }
    };

    static float bounceOut(float t) {
        if (t < 1 / 2.75f) {
            return 7.5625f * t * t;
        } else if (t < 2 / 2.75f) {
            t -= 1.5f / 2.75f;
            return 7.5625f * t * t + 0.75f;
        } else if (t < 2.5f / 2.75f) {
            t -= 2.25f / 2.75f;
            return 7.5625f * t * t + 0.9375f;
        }
        t -= 2.625f / 2.75f;
        return 7.5625f * t * t + 0.984375f;
    }
}
