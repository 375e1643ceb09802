package com.baidu.simeji;

import android.app.Application;

import com.baidu.simeji.common.util.CrashReporter;

/**
 * First step of the keyboard's start: installs the crash reporter for the process.
 */
public class AppSetup {

    public static void init(Application app) {
        CrashReporter.install();
    }
}
