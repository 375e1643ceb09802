/*
 * Callback a native ad invokes once its content has finished loading.
 */
package com.duapps.ad.batmobi;

public interface AdLoadListener {
	void onAdLoaded();

}
