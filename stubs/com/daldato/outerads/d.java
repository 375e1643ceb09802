/*
 * Stand-in for the outer ads SDK's obfuscated config entry com.daldato.outerads.d (outside ad
 * service): keeps the outer-ads config (cZ) and the splash config (da) that the app pushes to it.
 */
package com.daldato.outerads;

public class d {
    private static final d INSTANCE = new d();
    private String outerAdsConfig;
    private String splashConfig;

    public static d rY() {
        return INSTANCE;
    }

    public void cZ(String json) {
        outerAdsConfig = json;
    }

    public void da(String json) {
        splashConfig = json;
    }
}
