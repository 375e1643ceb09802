package com.dl.shell.grid;

import android.content.Context;

import com.dl.shell.grid.view.GridAdView;
import com.dl.shell.grid.view.c;

import java.util.List;

/**
 * The item of the full-screen splash card (names as the splash screen calls them): the first
 * cached grid ad of the sid, null when none is cached.
 */
public class d_2 {

    public static c Z(Context context, int sid) {
        List<GridAdView> items = GridConfig2.getGridItems(context, sid);
        return items.isEmpty() ? null : new c(items.get(0));
    }
}
