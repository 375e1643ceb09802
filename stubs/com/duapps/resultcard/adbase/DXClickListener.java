/* Stand-in for the result card SDK's ad click listener com.duapps.resultcard.adbase.DXClickListener. */
package com.duapps.resultcard.adbase;

public interface DXClickListener {
    void onAdClick();
}
