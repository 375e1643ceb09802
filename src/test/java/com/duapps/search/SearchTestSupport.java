package com.duapps.search;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.duapps.search.internal.core.FloatWindowManager;
import com.duapps.search.internal.data.HotwordsManager;
import com.duapps.search.internal.data.SearchEngineManager;
import com.duapps.search.internal.db.SearchHistoryDb;
import com.duapps.search.ui.FloatSettingWindow;
import com.duapps.search.ui.SearchWindow;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;

/** Clears the search singletons that keep an earlier test's context or overlay. */
public class SearchTestSupport {

    public static void reset() throws Exception {
        Field db = SearchHistoryDb.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((SearchHistoryDb) db.get(null)).close();
        }
        set(SearchWindow.class, "sShowing", false);
        set(FloatSettingWindow.class, "sShowing", false);
        set(FloatWindowManager.class, "sShowing", false);
        for (Class<?> c : new Class<?>[] {FloatWindowManager.class, HotwordsManager.class,
                SearchEngineManager.class, SearchHistoryDb.class}) {
            set(c, "instance", null);
        }
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The overlays added to the window manager, oldest first. */
    public static List<View> overlays(Context context) {
        ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    /** Runs the main looper until the condition holds, for answers from other threads. */
    public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
