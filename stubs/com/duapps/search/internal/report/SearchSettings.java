// Stand-in for the search SDK's settings report (its analytics server can't be had): a tap on the
// settings icon is written to the log instead of being sent.
package com.duapps.search.internal.report;

import android.content.Context;
import android.util.Log;

public class SearchSettings {

    public static void onSettingsClick(Context context) {
        Log.d("SearchStats", "settings click " + context.getPackageName());
    }
}
