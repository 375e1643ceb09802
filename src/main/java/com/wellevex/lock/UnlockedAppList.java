package com.wellevex.lock;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The locked apps that were unlocked with the password and stay open until the list is cleared.
 */
public class UnlockedAppList {
    private static final UnlockedAppList sInstance = new UnlockedAppList();
    private final Set<String> packages = Collections.synchronizedSet(new HashSet<String>());

    public static UnlockedAppList getInstance() {
        return sInstance;
    }

    public static UnlockedAppList getUnlockedApps() {
        return sInstance;
    }

    public void add(String packageName) {
        packages.add(packageName);
    }

    public boolean contains(String packageName) {
        return packages.contains(packageName);
    }

    public void remove(String packageName) {
        packages.remove(packageName);
    }

    public Set<String> getAll() {
        synchronized (packages) {
            return new HashSet<String>(packages);
        }
    }

    public void clear() {
        packages.clear();
    }
}
