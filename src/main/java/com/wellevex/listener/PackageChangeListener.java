package com.wellevex.listener;

/**
 * Hears that an app was added to or removed from the lock list.
 */
public interface PackageChangeListener {
    void refreshList(String packageName, int type);
}
