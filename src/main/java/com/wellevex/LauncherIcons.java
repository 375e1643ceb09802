package com.wellevex;

import com.daldato.applock.AppResources;

/**
 * The app lock's icon and name on the launcher and in its screens.
 */
public class LauncherIcons {
    public static final int launcherIcon = AppResources.DrawableRes.app_lock_launcher_icon;
    public static final int appLogo = AppResources.DrawableRes.app_lock_launcher_icon;
    public static final int appName = AppResources.StringRes.app_lock_app_name;
}
