package com.baidu.simeji.util;

import android.app.Application;

/**
 * Receives the network layer's results for the application.
 */
public class NetworkCallback {

    public NetworkCallback(Application app) {
    }
}
