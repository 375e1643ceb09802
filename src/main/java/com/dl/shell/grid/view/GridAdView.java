package com.dl.shell.grid.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dl.shell.grid.GridConfig2;
import com.dl.shell.grid.GridPrefs;
import com.dl.shell.grid.download.AdData;
import com.dl.shell.grid.download.InstalledAppHelper;
import com.dl.shell.grid.report.GridEventReporter;
import com.dl.shell.scenerydispatcher.utils.NetworkUtil;

/**
 * A grid entry bound to one ad: shows its title and icon, and a click opens the app, its store
 * page or the ad's click url.
 */
public class GridAdView extends TextView {
    private final AdData adData;

    public GridAdView(Context context, AdData adData) {
        super(context);
        this.adData = adData;
        setText(adData.adName);
        if (adData.iconResId != 0) {
            setCompoundDrawablesWithIntrinsicBounds(0, adData.iconResId, 0, 0);
        }
    }

    public AdData getAdData() {
        return adData;
    }

    public String getIconUrl() {
        return adData.iconUrl;
    }

    public void performClick(int index, String gridType) {
        Context context = getContext();
        boolean flag = GridConfig2.shouldShowBadge(gridType, adData.pkgName);
        if (adData.preset) {
            GridPrefs.savePreset(context, adData.pkgName, adData.sid, index, GridConfig2.isShowDetail(), flag);
            GridEventReporter.reportPresetClick(context, adData.pkgName, adData.adCode, index, adData.imageReportValue, flag);
        } else {
            GridPrefs.saveRecommendClick(context, adData, index, GridConfig2.getEntry(gridType, adData.pkgName),
                    "", System.currentTimeMillis(), false, adData.imageReportValue, flag);
            GridEventReporter.reportCloudClick(context, adData, 1, index, adData.imageReportValue, flag);
        }
        if (InstalledAppHelper.isInstalled(context, adData.pkgName)) {
            InstalledAppHelper.launchApp(context, adData.pkgName);
            return;
        }
        String url = adData.clickUrl;
        if (adData.preset || "usedefault".equals(url)) {
            url = "https://play.google.com/store/apps/details?id=" + adData.pkgName + "&referrer="
                    + NetworkUtil.getReferrer(context, gridType + index, "a");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
