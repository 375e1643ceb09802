package com.zalratec.popcollage.pip.utils;

/**
 * The pip templates.
 */
public class ResourceLoader {

    /** The built-in template: a 300x400 frame with a 240x340 window 30 px in. */
    public static PipResourcesInfo getDefaultPip() {
        return new PipResourcesInfo("default", "pip/default_frame.png", 30, 30, 240, 340);
    }
}
