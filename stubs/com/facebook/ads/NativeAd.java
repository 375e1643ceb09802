// Stand-in for the Facebook Audience Network NativeAd: the Facebook ad object that a run or a test
// hands to the DU ad stand-in as a raw ad; it carries the ad's AdChoices link.
package com.facebook.ads;

public class NativeAd {
    private final String adChoicesLinkUrl;

    public NativeAd(String adChoicesLinkUrl) {
        this.adChoicesLinkUrl = adChoicesLinkUrl;
    }

    public String getAdChoicesLinkUrl() {
        return adChoicesLinkUrl;
    }
}
