package com.baidu.simeji.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessUtils {

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /** Whether this is the app's main process (or the named process when one is given). */
    public static boolean isMainProcess(Context context, String processName) {
        String expected = processName != null ? processName : context.getPackageName();
        return expected.equals(getProcessName(context));
    }
}
