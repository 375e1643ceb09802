package com.baidu.simeji.provider;

/**
 * The keyboard's default component provider.
 */
public class DefaultProvider {
}
