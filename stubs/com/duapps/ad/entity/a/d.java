// Stand-in for the DU ad network SDK's ad wrapper (obfuscated name d, as the code calls it): vB()
// gives the channel's own ad object.
package com.duapps.ad.entity.a;

public interface d {
    Object vB();
}
