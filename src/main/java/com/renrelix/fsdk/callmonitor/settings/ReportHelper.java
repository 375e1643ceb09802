package com.renrelix.fsdk.callmonitor.settings;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.renrelix.fsdk.callmonitor.report.SpamReporter;
import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * The SDK's name and version for the request key, the carrier, and the report of a number.
 */
public class ReportHelper {

    public static String getProductName() {
        return "renrelix";
    }

    /** The same version the query string sends as svn. */
    public static String getProductVersion() {
        return "1.2.2";
    }

    public static String getCarrier() {
        Context context = RenreLixSdk.getContext();
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** Reports the number as spam, as the spam buttons of the cards do. */
    public static void report(String number) {
        SpamReporter.report(number, null, "Spam", 14);
        AdStateStore.getInstance().putBooleanPref(number, true);
        AdStateStore.getInstance().putSpamLabel(number, "Spam");
    }
}
