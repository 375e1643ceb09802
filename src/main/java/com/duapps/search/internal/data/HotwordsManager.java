package com.duapps.search.internal.data;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.duapps.ad.base.HttpHelper;
import com.duapps.search.internal.callback.HotwordsListener;
import com.duapps.search.internal.util.ConfigManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fetches the hot words from the hot-word server (ConfigManager.getHotwordsUrl) and hands them to
 * the listener on the main thread, each as a TextView tagged with its search URL.
 */
public class HotwordsManager {
    private static HotwordsManager instance;
    private final Context mAppContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String sourceTag;
    private volatile HotwordsListener listener;
    private final AtomicInteger requestSeq = new AtomicInteger();

    private HotwordsManager(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public static synchronized HotwordsManager getInstance(Context context) {
        if (instance == null) {
            instance = new HotwordsManager(context);
        }
        return instance;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * The tag the hot words are reported under: the search's source tag.
     */
    public String getBuzzTag() {
        return sourceTag;
    }

    /**
     * A newer request or destroy drops the answer of an older one.
     */
    public void requestHotwords(final HotwordsListener callback) {
        listener = callback;
        final int seq = requestSeq.incrementAndGet();
        final String url = ConfigManager.getHotwordsUrl(mAppContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> words = new ArrayList<String>();
                int code;
                try {
                    HttpResponse response = HttpHelper.executeGet(new URL(url), null, true);
                    code = response.getStatusLine().getStatusCode();
                    if (code == HttpStatus.SC_OK) {
                        JSONArray array = new JSONArray(HttpHelper.readResponseBody(response));
                        for (int i = 0; i < array.length(); i++) {
                            words.add(array.getString(i));
                        }
                    }
                } catch (Exception e) {
                    code = -1;
                }
                final int errorCode = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != callback || seq != requestSeq.get()) {
                            return;
                        }
                        if (words.isEmpty()) {
                            callback.onHotwordsFailed(errorCode);
                        } else {
                            callback.onHotwordsLoaded(toItems(words));
                        }
                    }
                });
            }
        }).start();
    }

    private List<TextView> toItems(List<String> words) {
        SearchEngine engine = SearchEngineManager.getInstance(mAppContext)
                .getSearchEngine(ConfigManager.getDefaultEngineName(mAppContext));
        List<TextView> items = new ArrayList<TextView>();
        for (String word : words) {
            TextView item = new TextView(mAppContext);
            item.setText(word);
            item.setTag(engine.url + Uri.encode(word));
            items.add(item);
        }
        return items;
    }

    public void destroy() {
        listener = null;
    }
}
