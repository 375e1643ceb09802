package com.wellevex.model;

/**
 * One app of the lock list: a row of the apps provider. lockFlag 0 is locked, 1 unlocked.
 */
public class AppInfo {
    public String packageName;
    public String name;
    public int type;
    public int lockFlag = 1;
}
