package com.renrelix.fsdk.core;

/**
 * The SDK's settings as the chain reads them; the pid is the one RenreLixSdk.init stored.
 */
public class SdkConfig {

    public static int getPid() {
        return RenreLixSdk.getPid();
    }
}
