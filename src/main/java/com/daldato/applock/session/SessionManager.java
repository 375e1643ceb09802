package com.daldato.applock.session;

import android.app.Application;
import android.content.Intent;

import com.wellevex.AppContextHolder;
import com.wellevex.service.ActivityInterceptService;

/**
 * The lock session of this app. When another package takes over the core service, this app's
 * session ends: its guard service stops, so only one app locks the others.
 */
public class SessionManager {
    private static final SessionManager sInstance = new SessionManager();

    public static SessionManager getInstance() {
        return sInstance;
    }

    public void end() {
        Application app = AppContextHolder.getInstance().getApp();
        app.stopService(new Intent(app, ActivityInterceptService.class));
    }
}
