// Stand-in for the search SDK's stats reporter (its analytics server can't be had): each report
// is written to the log under the "SearchStats" tag instead of being sent.
package com.duapps.search.internal.stats;

import android.content.Context;
import android.util.Log;

public class SearchStats {
    private static SearchStats instance;

    public static synchronized SearchStats getInstance(Context context) {
        if (instance == null) {
            instance = new SearchStats();
        }
        return instance;
    }

    private void report(String event, Object value) {
        Log.d("SearchStats", event + " " + value);
    }

    public void reportAdCardClick() {
        report("reportAdCardClick", "");
    }

    public void reportAdCardShow() {
        report("reportAdCardShow", "");
    }

    public void reportAdRequest() {
        report("reportAdRequest", "");
    }

    public void reportClearRecords() {
        report("reportClearRecords", "");
    }

    public void reportDeleteRecord() {
        report("reportDeleteRecord", "");
    }

    public void reportLoadFailedShow() {
        report("reportLoadFailedShow", "");
    }

    public void reportRecordClick() {
        report("reportRecordClick", "");
    }

    public void reportRecordsShow() {
        report("reportRecordsShow", "");
    }

    public void reportReloadClick() {
        report("reportReloadClick", "");
    }

    public void reportSearchBarClick() {
        report("reportSearchBarClick", "");
    }

    public void reportSuggestionClick() {
        report("reportSuggestionClick", "");
    }

    public void reportWindowShow() {
        report("reportWindowShow", "");
    }

    public void reportSuggestionCount(int count) {
        report("reportSuggestionCount", count);
    }

    public void reportSearchEngine(String name) {
        report("reportSearchEngine", name);
    }

    public void reportHotwordClick(String tag) {
        report("reportHotwordClick", tag);
    }

    public void reportHotwordsShow(String tag) {
        report("reportHotwordsShow", tag);
    }

    public void reportLoadTime(String type, String code, long millis) {
        report("reportLoadTime", type + " " + code + " " + millis);
    }
}
