package com.dl.shell.scenerydispatcher.c;

/** Another installed app that shows sceneries: its package, priority and register time. */
public class InstalledAppInfo {
    public String pkgName;
    public int priority = Integer.MAX_VALUE;
    public long registerTime = -1;
}
