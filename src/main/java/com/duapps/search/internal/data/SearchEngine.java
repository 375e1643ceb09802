package com.duapps.search.internal.data;

import android.graphics.Bitmap;

/**
 * A search engine: the search words are appended to its url.
 */
public class SearchEngine {
    public final String name;
    public final String url;
    public final Bitmap icon;
    public final Bitmap searchBarIcon;

    public SearchEngine(String name, String url, Bitmap icon, Bitmap searchBarIcon) {
        this.name = name;
        this.url = url;
        this.icon = icon;
        this.searchBarIcon = searchBarIcon;
    }
}
