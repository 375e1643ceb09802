// Stand-in for the Batmobi ad SDK's loaded result (obfuscated name q): the ads of one request.
package com.mnt;

import android.view.View;

import java.util.List;

public class q {
    private final List<Ad> ads;

    q(List<Ad> ads) {
        this.ads = ads;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public boolean isAdLoaded() {
        return !ads.isEmpty();
    }

    /** Binds a view to an ad's click; the stand-in has no click server, so nothing is sent. */
    public void b(View view, Ad ad) {
    }
}
