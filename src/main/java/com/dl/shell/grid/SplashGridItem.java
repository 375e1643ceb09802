package com.dl.shell.grid;

import android.content.Context;

import com.dl.shell.grid.view.GridAdView;
import com.dl.shell.grid.view.SplashItemData;

import java.util.List;

/**
 * The item of the full-screen splash card: the first cached grid ad of the sid, null when none
 * is cached.
 */
public class SplashGridItem {

    public static SplashItemData load(Context context, int sid) {
        List<GridAdView> items = GridConfig2.getGridItems(context, sid);
        return items.isEmpty() ? null : new SplashItemData(items.get(0));
    }
}
