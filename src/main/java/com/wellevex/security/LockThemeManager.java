package com.wellevex.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.wellevex.base.LockPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock screen's images by name: from the applied theme package when it is installed and has
 * the image, else the app's own.
 */
public class LockThemeManager {
    private static final String[] BACKGROUNDS = {"bkg_9lock_field", "lock_number_input"};

    private final Context context;
    private String themePackage;
    private Context themeContext;
    /** The installed theme's resources, null without one. */
    public Resources themeResources;
    /** The lock backgrounds that the theme has. */
    public List<String> themeBackgrounds = new ArrayList<String>();

    private static LockThemeManager sInstance;

    public static synchronized LockThemeManager getInstance(Context context) {
        String themePackage = LockPreferences.getThemePackage(context);
        if (sInstance == null || sInstance.context != context.getApplicationContext()
                || (themePackage == null ? sInstance.themePackage != null : !themePackage.equals(sInstance.themePackage))) {
            sInstance = new LockThemeManager(context.getApplicationContext(), themePackage);
        }
        return sInstance;
    }

    private LockThemeManager(Context context, String themePackage) {
        this.context = context;
        this.themePackage = themePackage;
        if (themePackage == null) {
            return;
        }
        try {
            themeContext = context.createPackageContext(themePackage, 0);
            themeResources = themeContext.getResources();
            for (String name : BACKGROUNDS) {
                if (themeId(name) != 0) {
                    themeBackgrounds.add(name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            themeContext = null;
        }
    }

    private int themeId(String name) {
        return themeResources == null ? 0 : themeResources.getIdentifier(name, "drawable", themePackage);
    }

    public int getResourceId(String name) {
        int id = themeId(name);
        return id != 0 ? id : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public Drawable getDrawable(String name) {
        int id = themeId(name);
        if (id != 0) {
            return themeResources.getDrawable(id);
        }
        id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    /** The theme's own lock view (its layout "lock_theme_view"), null without one. */
    public View getThemeView() {
        if (themeContext == null) {
            return null;
        }
        int id = themeResources.getIdentifier("lock_theme_view", "layout", themePackage);
        return id == 0 ? null : LayoutInflater.from(themeContext).inflate(id, null);
    }
}
