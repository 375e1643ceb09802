package com.zalratec.popcollage.pip.display;

import android.os.Environment;

/** A capture is taken only while the storage that keeps it is mounted. */
public class CaptureGate {

    public static boolean canCapture() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
