/* Stand-in for the swipe SDK's SimpleAnimationListener (outside code): an AnimationListener whose callbacks do nothing until overridden. */
package com.daldato.lazyswipe.utils;

import android.view.animation.Animation;

public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
