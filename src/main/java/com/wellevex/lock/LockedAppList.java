package com.wellevex.lock;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The apps that were opened through the lock screen.
 */
public class LockedAppList {
    private static final Set<String> sPackages = Collections.synchronizedSet(new HashSet<String>());

    public static Set<String> getLockedApps() {
        return sPackages;
    }
}
