/*
 * Stand-in for the lock screen SDK's MakingManager (com.lemon.sweetcandy, outside code): keeps
 * whether the user enabled the lock screen; there is no lock screen here.
 */
package com.lemon.sweetcandy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class MakingManager {
    private static MakingManager sInstance;
    private final SharedPreferences prefs;

    /** The ad strategy of the lock screen, by its numeric id. */
    public static class AdStrategy {
        public final int id;

        private AdStrategy(int id) {
            this.id = id;
        }

        public static AdStrategy fw(int id) {
            return new AdStrategy(id);
        }
    }

    /** Hands the lock screen the pictures it shows, a loader for them (null: its own) and its ad placement. */
    public interface PicSource {
        PicLoader getPicLoader();

        List getPicList();

        int getAdPid();
    }

    private MakingManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sweetcandy", Context.MODE_PRIVATE);
    }

    public static synchronized MakingManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MakingManager(context);
        }
        return sInstance;
    }

    public boolean isLockScreenEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    /** Whether the lock screen is showing now. */
    public boolean isOpen() {
        return false;
    }

    public void enableLockScreen() {
        prefs.edit().putBoolean("enabled", true).apply();
    }
}
