package com.wellevex.safeapp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Package names of the registered safe apps. A package whose name contains one of them is
 * registered as well.
 */
public class SafeAppRegistry {
    private static final List<String> sPackages = Collections.synchronizedList(new ArrayList<String>());

    public static List<String> getPackageNames() {
        synchronized (sPackages) {
            return new ArrayList<String>(sPackages);
        }
    }

    public static void addPackage(String packageName) {
        synchronized (sPackages) {
            if (!sPackages.contains(packageName)) {
                sPackages.add(packageName);
            }
        }
    }
}
