/* Stand-in for the result card SDK's obfuscated click listener com.duapps.resultcard.adbase.b_2. */
package com.duapps.resultcard.adbase;

public interface b_2 {
    void lS();
}
