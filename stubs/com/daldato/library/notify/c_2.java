/*
 * Stand-in for the remote config SDK's obfuscated entry com.daldato.library.notify.c_2 (outside
 * service). No config server here: configs are what a run or a test hands to put(id, json); bQ(id)
 * returns the last one, and a(id, callback) registers a callback that put calls with (id, json).
 */
package com.daldato.library.notify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c_2 {
    private static final Map<String, String> CONFIGS = new HashMap<>();
    private static final Map<String, List<b_2>> CALLBACKS = new HashMap<>();

    public abstract static class b_2 {
        public abstract void C(String pid, String json);
    }

    public static synchronized void a(String id, b_2 callback) {
        List<b_2> list = CALLBACKS.get(id);
        if (list == null) {
            list = new ArrayList<>();
            CALLBACKS.put(id, list);
        }
        list.add(callback);
    }

    public static synchronized String bQ(String id) {
        return CONFIGS.get(id);
    }

    public static void put(String id, String json) {
        List<b_2> list;
        synchronized (c_2.class) {
            CONFIGS.put(id, json);
            list = CALLBACKS.containsKey(id) ? new ArrayList<>(CALLBACKS.get(id)) : new ArrayList<b_2>();
        }
        for (b_2 callback : list) {
            callback.C(id, json);
        }
    }
}
