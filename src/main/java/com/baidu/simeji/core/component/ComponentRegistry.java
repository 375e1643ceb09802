package com.baidu.simeji.core.component;

import com.baidu.simeji.provider.DefaultProvider;

/**
 * Holds the provider of the keyboard's components.
 */
public class ComponentRegistry {

    private static DefaultProvider provider;

    public static void setProvider(DefaultProvider p) {
        provider = p;
    }
}
