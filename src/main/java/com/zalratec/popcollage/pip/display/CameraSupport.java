package com.zalratec.popcollage.pip.display;

import android.content.Context;
import android.hardware.Camera;

/** What the device's cameras allow: any camera at all, and a second one to switch to. */
public class CameraSupport {

    public static boolean isCameraUnavailable(Context context) {
        return Camera.getNumberOfCameras() == 0;
    }

    public static boolean supportsCameraSwitch() {
        return Camera.getNumberOfCameras() > 1;
    }
}
