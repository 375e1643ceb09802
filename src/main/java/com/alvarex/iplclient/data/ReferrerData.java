package com.alvarex.iplclient.data;

/**
 * The install referrer as the store keeps it: the raw referrer string, null when none came.
 */
public class ReferrerData {

    private final String rawReferrer;

    public ReferrerData(String rawReferrer) {
        this.rawReferrer = rawReferrer;
    }

    public String getRawReferrer() {
        return rawReferrer;
    }
}
