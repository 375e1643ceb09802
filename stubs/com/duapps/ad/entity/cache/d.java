// Stand-in for the DU ad network SDK's cached ad entry (obfuscated name d, as the code calls it).
package com.duapps.ad.entity.cache;

public interface d extends NativeAd2 {
    /** Cover image url. */
    String vw();

    /** Icon url. */
    String vx();

    /** Material type of the entry: 1 app install, 0 content. */
    int vA();
}
