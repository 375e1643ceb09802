package com.baidu.simeji.dictionary.manager;

/**
 * Whether the keyboard's own dictionary is in use; reload drops what was loaded.
 */
public class DictionaryManager {

    private static volatile boolean enabled;
    private static volatile boolean loaded;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void reload() {
        loaded = false;
    }

    public static void preload() {
        loaded = enabled;
    }
}
