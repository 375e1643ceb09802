/*
 * Holds the SDK's application context and publisher id as static state, and exposes init together
 * with enable, disable and status checks. init must run first: until it stores the context,
 * enable, disable and isEnabled all return false, and getPid returns -1.
 */
package com.renrelix.fsdk.core;

import android.content.Context;

import com.duapps.ad.base.DuAdNetwork;
import com.renrelix.fsdk.callmonitor.component.CallMonitorService;
import com.renrelix.fsdk.callmonitor.settings.ActiveSdkSelector;
import com.renrelix.fsdk.callmonitor.settings.AdStateStore;
import com.renrelix.fsdk.callmonitor.settings.Analytics;
import com.renrelix.fsdk.callmonitor.settings.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RenreLixSdk {
    private static Context appContext;
    private static int pid = -1;

    public static int getPid() {
        return pid;
    }

    public static boolean disable() {
        if (appContext == null) {
            return false;
        }
        return ActiveSdkSelector.getInstance().setSdkDisabled(true);
    }

    public static boolean enable() {
        if (appContext != null) {
            return ActiveSdkSelector.getInstance().setSdkDisabled(false);
        }
        return false;
    }

    public static Context getContext() {
        return appContext;
    }

    public static boolean isEnabled() {
        if (appContext == null) {
            return false;
        }
        return AdStateStore.getInstance().isSdkAllowed();
    }



    public static void init(Context context, String jsonArgs) {
        Logger.log("xx", " init context " + context);
        // The application context is kept rather than the caller's context, so the static field
        // does not hold an activity.
        appContext = context.getApplicationContext();
        // The call monitor service is started before the config is parsed, so it is already
        // running if the pid check below throws.
        CallMonitorService.start(appContext);
        try {
            // The pid is read from the first object of the "renrelix" array. A missing or
            // non-positive pid makes init throw.
            pid = new JSONObject(jsonArgs).optJSONArray("renrelix").getJSONObject(0).optInt("pid");
            if (pid <= 0) {
                throw new RuntimeException("pid < 0");
            }
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
        // The ad network receives the caller's original context and the whole JSON string.
        DuAdNetwork.init(context, jsonArgs);
        Analytics.execute(new InitTask());

    }

}
