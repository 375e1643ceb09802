package com.wellevex.lock;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The locked apps that pass without the lock screen while the unlock delay lasts.
 */
public class LockWhitelist {
    private static final LockWhitelist sInstance = new LockWhitelist();
    private final Set<String> packages = Collections.synchronizedSet(new HashSet<String>());

    public static LockWhitelist getInstance() {
        return sInstance;
    }

    public void add(String packageName) {
        packages.add(packageName);
    }
}
