package com.zalratec.popcollage.pip.utils;

/**
 * What an effect product applies to: the picture in the frame, the background, or both.
 */
public enum ProductType {
    EFFECT_FOREGROUND, EFFECT_BACKGROUND, EFFECT_BOTH
}
