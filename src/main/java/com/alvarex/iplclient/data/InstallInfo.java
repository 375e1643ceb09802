package com.alvarex.iplclient.data;

/**
 * What the install report carries: the referrer, the Facebook deep link and the advertising id.
 */
public class InstallInfo {

    private final String referrer;

    private final String deepLink;

    private final long firstActiveTime;

    private String adId;

    public InstallInfo(String referrer, String deepLink, long firstActiveTime) {
        this.referrer = referrer;
        this.deepLink = deepLink;
        this.firstActiveTime = firstActiveTime;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public long getFirstActiveTime() {
        return firstActiveTime;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
