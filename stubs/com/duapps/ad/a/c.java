/*
 * Stand-in for the DU ad SDK's AdMob entry com.duapps.ad.a.c (obfuscated name): an ad entry that
 * wraps an AdMob install ad (vs, vv().atb) or content ad (vt, vv().ata).
 */
package com.duapps.ad.a;

import com.duapps.ad.entity.cache.d;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public interface c extends d {

    /** The AdMob ads this entry wraps. */
    class Ads {
        public NativeAppInstallAd atb;
        public NativeContentAd ata;
    }

    boolean vs();

    boolean vt();

    Ads vv();
}
