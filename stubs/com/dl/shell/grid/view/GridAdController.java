/*
 * Stand-in for the grid ad SDK's controller of one dispatcher ad (outside ad service): a click
 * opens the ad's store page.
 */
package com.dl.shell.grid.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dl.shell.common.download.AdData;

public class GridAdController {
    private final Context context;
    private final AdData adData;

    public GridAdController(Context context, AdData adData) {
        this.context = context;
        this.adData = adData;
    }

    public AdData getAdData() {
        return adData;
    }

    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adData.pkgName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
