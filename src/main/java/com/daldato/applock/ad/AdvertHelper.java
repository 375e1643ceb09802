/*
 * Process-wide singleton that answers ad-gating questions from values stored in AppLockPrefs:
 * whether the current network type is allowed, whether the first-ad validity window is still open,
 * whether today's count has reached the limit, and whether ads are switched on. applyConfig is the
 * write path: it parses a JSON object into an AdConfig and stores each field through AppLockPrefs,
 * keyed by network-class strings such as "wifi" or "4g". The current network class comes from
 * ConnectivityManager and, for mobile data, from the TelephonyManager subtype.
 */
package com.daldato.applock.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.daldato.applock.utils.AppLog;
import com.daldato.applock.utils.AppLockPrefs;

import org.json.JSONObject;

public class AdvertHelper {
    private Context mContext;
    private static volatile AdvertHelper sInstance;

    /**
     * Double-checked locking on a volatile field; only the first caller's context is kept, reduced
     * to its application context.
     */
    public static AdvertHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdvertHelper.class) {
                if (sInstance == null) {
                    sInstance = new AdvertHelper(context);
                }
            }
        }

        return sInstance;
    }

    private AdvertHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean isCurrentNetworkAllowed() {
        NetworkClass networkClass = getCurrentNetworkClass(mContext);
        AppLog.d("AdvertHelper", "ad net type:" + networkClass.toString());
        return networkClass != null && isNetworkAllowed(networkClass);
    }

    private boolean isNetworkAllowed(NetworkClass networkType) {
        return AppLockPrefs.getInstance().isNetworkAllowed(networkType.toString());
    }

    private void setNetworkAllowed(NetworkClass networkType, boolean allowed) {
        AppLockPrefs.getInstance().setNetworkAllowed(networkType.toString(), allowed);
    }

    private void setNetworkClickable(NetworkClass networkType, boolean clickable) {
        AppLockPrefs.getInstance().setNetworkClickable(networkType.toString(), clickable);
    }

    public boolean isWithinValidPeriod() {
        AppLockPrefs appLockPrefs = AppLockPrefs.getInstance();
        long startTime = appLockPrefs.getFirstAdTime();
        // A stored first-ad time of 0 means no start was recorded, and the window counts as open.
        if (startTime == 0) {
            return true;
        }

        // Example: 24 valid hours and a start at T end the window at T + 86,400,000 ms; the check
        // stays true until the clock passes that. The long literal keeps the product in long
        // arithmetic.
        return appLockPrefs.getValidHours() * 3600000L + startTime > System.currentTimeMillis();
    }

    private void setShowInterval(int showInterval) {
        AppLockPrefs appLockPrefs = AppLockPrefs.getInstance();
        // Negative intervals are ignored and the previously stored value is kept; 0 is stored.
        if (showInterval >= 0) {
            appLockPrefs.setShowInterval(showInterval);
        }
    }

    private void setClickInterval(int clickInterval) {
        AppLockPrefs appLockPrefs = AppLockPrefs.getInstance();
        // Same rule as setShowInterval: a negative value leaves the stored interval unchanged.
        if (clickInterval >= 0) {
            appLockPrefs.setClickInterval(clickInterval);
        }
    }

    public boolean isDailyLimitReached() {
        AppLockPrefs appLockPrefs = AppLockPrefs.getInstance();
        // With no daily count stored, the limit is never reached; otherwise reaching the limit
        // blocks, e.g. a count of 5 against a limit of 5 returns true.
        if (appLockPrefs.hasDailyCount()) {
            int curTimes = appLockPrefs.getDailyCount();
            int adLimitTimes = getDailyLimit();
            AppLog.d("AdvertHelper", "ad current time:" + curTimes + ";limit times:" + adLimitTimes);
            return curTimes >= adLimitTimes;
        }
        return false;
    }


    public void resetDailyCount() {
        AppLockPrefs.getInstance().resetDailyCount();
    }

    private void setDailyLimitA(int dailyLimit) {
        AppLockPrefs appLockPrefs = AppLockPrefs.getInstance();
        appLockPrefs.setDailyLimitA(dailyLimit);
    }

    private int getDailyLimit() {
        return AppLockPrefs.getInstance().getDailyLimit();
    }

    private void setDailyLimitB(int dailyLimit) {
        AppLockPrefs.getInstance().setDailyLimitB(dailyLimit);
    }

    private void setDailyLimitC(int dailyLimit) {
        AppLockPrefs.getInstance().setDailyLimitC(dailyLimit);
    }

    private void setDailyLimitD(int dailyLimit) {
        AppLockPrefs.getInstance().setDailyLimitD(dailyLimit);
    }

    private void setDailyLimitE(int dailyLimit) {
        AppLockPrefs.getInstance().setDailyLimitE(dailyLimit);
    }
    private void setAdSwitch(boolean isOn) {
        AppLockPrefs.getInstance().setAdSwitch(isOn);
    }

    public boolean isAdEnabled() {
        return AppLockPrefs.getInstance().isAdEnabled();
    }

    private void setAdStrategyLimit(int strategyLimit) {
        AppLockPrefs.getInstance().setAdStrategyLimit(strategyLimit);
    }

    public int getAdStrategy() {
        return AppLockPrefs.getInstance().getAdStrategy();
    }

    public void applyConfig(JSONObject json) {
        AdConfig config = AdConfig.parse(json);
        // A null parse result leaves every stored setting untouched; otherwise each field below is
        // written, and only the two intervals are filtered for negative values here.
        if(config == null) {
            return;
        }
        AppLog.d("AdvertHelper", "configurtion after parse: " + config.toString());
        setNetworkAllowed(NetworkClass.NetWifi, config.wifiAllowed);
        setNetworkAllowed(NetworkClass.Net2G, config.net2GAllowed);
        setNetworkAllowed(NetworkClass.Net3G, config.net3GAllowed);
        setNetworkAllowed(NetworkClass.Net4G, config.net4GAllowed);
        setNetworkAllowed(NetworkClass.NetUnknown, config.unknownAllowed);

        setShowInterval(config.showInterval);
        setDailyLimitA(config.dailyLimitA);

        setNetworkClickable(NetworkClass.NetWifi, config.wifiClickable);
        setNetworkClickable(NetworkClass.Net2G, config.net2GClickable);
        setNetworkClickable(NetworkClass.Net3G, config.net3GClickable);
        setNetworkClickable(NetworkClass.Net4G, config.net4GClickable);
        setNetworkClickable(NetworkClass.NetUnknown, config.unknownClickable);

        setClickInterval(config.clickInterval);
        setDailyLimitB(config.dailyLimitB);

        setDailyLimitC(config.dailyLimitC);

        setDailyLimitD(config.dailyLimitD);

        setDailyLimitE(config.dailyLimitE);

        setAdSwitch(config.adSwitch);

        setAdStrategyLimit(config.strategyLimit);
    }

    /**
     * toString gives the lower-case key used in AppLockPrefs, so renaming a constant keeps the
     * stored keys, but changing its string changes which stored flag is read.
     */
    private enum NetworkClass {
        NetWifi("wifi"), Net2G("2g"), Net3G("3g"), Net4G("4g"), NetUnknown("unknown");
        private String name;

        private NetworkClass(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Wi-Fi maps to NetWifi and mobile data is bucketed by the TelephonyManager subtype; any other
     * connected type, or no network that is both connected and available, gives NetUnknown.
     */
    private static NetworkClass getCurrentNetworkClass(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
            int networkType = activeNetworkInfo.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                return NetworkClass.NetWifi;
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                // Stays 0 when no TelephonyManager exists, which falls to the default branch and
                // yields NetUnknown.
                int subType = 0;
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    subType = telephonyManager.getNetworkType();
                }
                // Subtypes are grouped into 2G and 3G sets, 13 is the only value mapped to 4G, and
                // any value not listed is NetUnknown.
                switch (subType) {
                    case 2:
                    case 1:
                    case 4:
                    case 11:
                    case 7:
                        return NetworkClass.Net2G;
                    case 14:
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 15:
                        return NetworkClass.Net3G;
                    case 13:
                        return NetworkClass.Net4G;
                    default:
                        return NetworkClass.NetUnknown;
                }
            } else {
                return NetworkClass.NetUnknown;
            }
        }
        return NetworkClass.NetUnknown;
    }
}
