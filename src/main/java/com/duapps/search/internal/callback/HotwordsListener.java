package com.duapps.search.internal.callback;

import android.widget.TextView;

import java.util.List;

public interface HotwordsListener {
    /**
     * Each item shows a hot word; its tag holds the search URL for it.
     */
    void onHotwordsLoaded(List<TextView> items);

    void onHotwordsFailed(int errorCode);
}
