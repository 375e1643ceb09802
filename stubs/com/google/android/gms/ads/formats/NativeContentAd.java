/* Stand-in for Google Mobile Ads' NativeContentAd (ad service, not rebuilt). */
package com.google.android.gms.ads.formats;

public class NativeContentAd {
}
