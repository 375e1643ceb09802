package com.alvarex.iplclient.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvarex.iplclient.report.InstallReporter;

/**
 * Keeps the referrer, the deep link, the deep link request count and the report times in the
 * preferences file "referrerStore".
 */
public class ReferrerStore {

    private static ReferrerStore instance;

    private final SharedPreferences prefs;

    private ReferrerStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("referrerStore", Context.MODE_PRIVATE);
    }

    public static synchronized ReferrerStore getInstance(Context context) {
        if (instance == null) {
            instance = new ReferrerStore(context);
        }
        return instance;
    }

    public ReferrerData createReferrer(String rawReferrer) {
        return new ReferrerData(rawReferrer);
    }

    /** Saving marks the referrer confirmed, also when it is empty. */
    public void saveReferrer(ReferrerData referrer) {
        prefs.edit().putString("referrer", referrer.getRawReferrer())
                .putBoolean("referrerConfirmed", true).apply();
    }

    public boolean isReferrerConfirmed() {
        return prefs.getBoolean("referrerConfirmed", false);
    }

    public ReferrerData getReferrer() {
        return new ReferrerData(prefs.getString("referrer", null));
    }

    /** An empty deep link is saved when none could be had, so it counts as present. */
    public void saveDeepLink(String deepLink) {
        prefs.edit().putString("deepLink", deepLink).apply();
    }

    public boolean hasDeepLink() {
        return prefs.contains("deepLink");
    }

    public int getDeepLinkRequestCount() {
        return prefs.getInt("deepLinkRequestCount", 0);
    }

    public void increaseDeepLinkRequestCount() {
        prefs.edit().putInt("deepLinkRequestCount", getDeepLinkRequestCount() + 1).apply();
    }

    public InstallInfo buildInstallInfo(InstallReporter.Config config) {
        return new InstallInfo(getReferrer().getRawReferrer(), prefs.getString("deepLink", null),
                config.firstActiveTime);
    }

    /** The latest time goes first; two times are kept. */
    public void addContextReportTime(long time) {
        long[] times = getContextReportTimes();
        prefs.edit().putLong("contextReportTime0", time)
                .putLong("contextReportTime1", times.length > 0 ? times[0] : 0).apply();
    }

    public long[] getContextReportTimes() {
        if (!prefs.contains("contextReportTime0")) {
            return new long[0];
        }
        return new long[]{prefs.getLong("contextReportTime0", 0), prefs.getLong("contextReportTime1", 0)};
    }

    public long getLastPeriodicReportTime() {
        return prefs.getLong("lastPeriodicReportTime", 0);
    }

    public void updatePeriodicReportTime() {
        prefs.edit().putLong("lastPeriodicReportTime", System.currentTimeMillis()).apply();
    }
}
