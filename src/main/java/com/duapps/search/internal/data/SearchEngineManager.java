package com.duapps.search.internal.data;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalratec.pipcamera.R;

import java.util.ArrayList;

/**
 * The search engines listed in the search_engine_* arrays of the resources.
 */
public class SearchEngineManager {
    private static SearchEngineManager instance;
    private final ArrayList<SearchEngine> engines = new ArrayList<SearchEngine>();

    private SearchEngineManager(Context context) {
        Resources res = context.getResources();
        String[] names = res.getStringArray(R.array.search_engine_names);
        String[] urls = res.getStringArray(R.array.search_engine_urls);
        TypedArray icons = res.obtainTypedArray(R.array.search_engine_icons);
        for (int i = 0; i < names.length; i++) {
            Bitmap icon = BitmapFactory.decodeResource(res, icons.getResourceId(i, 0));
            engines.add(new SearchEngine(names[i], urls[i], icon, icon));
        }
        icons.recycle();
    }

    public static synchronized SearchEngineManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchEngineManager(context.getApplicationContext());
        }
        return instance;
    }

    public ArrayList<SearchEngine> getSearchEngines() {
        return engines;
    }

    /**
     * @return the engine of that name, or null
     */
    public SearchEngine getSearchEngine(String name) {
        for (SearchEngine engine : engines) {
            if (engine.name.equals(name)) {
                return engine;
            }
        }
        return null;
    }

    /**
     * Drops the engines and their icons; the next getInstance loads them again.
     */
    public void release() {
        synchronized (SearchEngineManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
