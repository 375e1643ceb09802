package com.daldato.outergame.clean;

import android.graphics.drawable.Drawable;

/**
 * One running process found by CleanManager: its package, pid, icon and memory in bytes.
 */
public class ProcessItem {
    public String packageName;
    public int pid;
    public Drawable icon;
    public int memory;
}
