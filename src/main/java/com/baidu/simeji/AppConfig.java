package com.baidu.simeji;

/**
 * Build switches of the keyboard.
 */
public class AppConfig {

    public static boolean DEBUG = false;

    /** Keys of the statistics service; this build carries none. */
    public static class BuildInfo {
        public static final String appKey = "";
        public static final String appSecret = "";
    }
}
