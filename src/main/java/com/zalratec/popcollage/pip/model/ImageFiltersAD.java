package com.zalratec.popcollage.pip.model;

import com.duapps.ad.entity.cache.d;

/**
 * The ad row of the filter strip.
 */
public class ImageFiltersAD extends ImageFilters {
    public d mNativeAd;
}
