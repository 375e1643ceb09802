package com.baidu.simeji;

/**
 * Build switches of the keyboard.
 */
public class AppConfig {

    public static boolean DEBUG = false;
}
