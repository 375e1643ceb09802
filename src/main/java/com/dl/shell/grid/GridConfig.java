package com.dl.shell.grid;

import android.content.Context;

public class GridConfig {

    public static Context getAppContext() {
        return GridSdk.getContext();
    }
}
