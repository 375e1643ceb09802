package com.baidu.simeji.util;

import android.app.Application;

/**
 * Receives the network layer's results for the application.
 */
public class NetworkCallback {

    private final Application app;

    public NetworkCallback(Application app) {
        this.app = app;
    }
}
