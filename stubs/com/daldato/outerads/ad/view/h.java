/* Stand-in for the outer ads SDK's card click listener com.daldato.outerads.ad.view.h. */
package com.daldato.outerads.ad.view;

public interface h {
    void lS();
}
