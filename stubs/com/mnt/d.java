// Stand-in for the Batmobi ad SDK's load listener (obfuscated name d): told when a request of
// o.a_2 has loaded its ads, or failed.
package com.mnt;

public interface d {
    void onAdLoaded(q loader);

    void onAdError(String message);
}
