package com.alvarex.iplclient.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

/**
 * The device state that the context report carries.
 */
public class DeviceInfoHelper {

    public enum SimState {
        UNKNOWN, ABSENT, READY, NOT_READY
    }

    public enum NetType {
        NONE("none"), WIFI("wifi"), MOBILE("mobile"), OTHER("other");

        private final String displayName;

        NetType(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    public enum PlugState {
        UNPLUGGED("unplugged"), AC("ac"), USB("usb"), WIRELESS("wireless");

        private final String displayName;

        PlugState(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    private static Intent battery(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return intent != null ? intent : new Intent();
    }

    /** Percent, or -1 when unknown. */
    public static int getBatteryLevel(Context context) {
        Intent intent = battery(context);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** Degrees Celsius. */
    public static float getBatteryTemperature(Context context) {
        return battery(context).getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    public static PlugState getPlugState(Context context) {
        switch (battery(context).getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return PlugState.AC;
            case BatteryManager.BATTERY_PLUGGED_USB:
                return PlugState.USB;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return PlugState.WIRELESS;
            default:
                return PlugState.UNPLUGGED;
        }
    }

    public static long getFsSpace(Context context) {
        return new StatFs(context.getFilesDir().getAbsolutePath()).getTotalBytes();
    }

    public static long getFsSpaceFree(Context context) {
        return new StatFs(context.getFilesDir().getAbsolutePath()).getAvailableBytes();
    }

    /** Milliseconds since boot. */
    public static long getDuration(Context context) {
        return SystemClock.elapsedRealtime();
    }

    /** Milliseconds since boot spent in deep sleep. */
    public static long getIdleTime(Context context) {
        return SystemClock.elapsedRealtime() - SystemClock.uptimeMillis();
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static long getMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    public static long getMemoryFree(Context context) {
        return memoryInfo(context).availMem;
    }

    public static SimState getSimState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                return SimState.ABSENT;
            case TelephonyManager.SIM_STATE_READY:
                return SimState.READY;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                return SimState.UNKNOWN;
            default:
                return SimState.NOT_READY;
        }
    }

    public static NetType getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetType.MOBILE : NetType.OTHER;
    }
}
