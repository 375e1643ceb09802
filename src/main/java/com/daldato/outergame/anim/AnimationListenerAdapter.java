package com.daldato.outergame.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks; the clean screen overrides only the ones it needs.
 */
public class AnimationListenerAdapter extends AnimatorListenerAdapter {
}
