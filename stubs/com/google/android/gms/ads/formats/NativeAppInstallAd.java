/* Stand-in for Google Mobile Ads' NativeAppInstallAd (ad service, not rebuilt). */
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd {
}
