package com.baidu.simeji.dictionary.usage.tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts where the keyboard is used (app packages) and where words are committed from.
 */
public class DictionaryUsageTracker {

    private static final DictionaryUsageTracker INSTANCE = new DictionaryUsageTracker();
    private final Map<String, Integer> counts = new HashMap<>();

    public static DictionaryUsageTracker getInstance() {
        return INSTANCE;
    }

    private synchronized void count(String key) {
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
    }

    public void recordPackage(String packageName) {
        count("package:" + packageName);
    }

    public void trackCommit(String source) {
        count("commit:" + source);
    }
}
