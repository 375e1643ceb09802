/*
 * Stand-in for the statistics service's configuration builder.
 */
package com.baidu.simeji.common.statistic.config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class StatisticConfigBuilder {

    public static class Config {
        public final Map<String, String> values;
        public final Executor executor;
        public final boolean debug;

        Config(Map<String, String> values, Executor executor, boolean debug) {
            this.values = values;
            this.executor = executor;
            this.debug = debug;
        }
    }

    private final Map<String, String> values = new HashMap<>();
    private Executor executor;
    private boolean debug;

    private StatisticConfigBuilder put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public StatisticConfigBuilder setUserId(String v) { return put("userId", v); }
    public StatisticConfigBuilder setDeviceId(String v) { return put("deviceId", v); }
    public StatisticConfigBuilder setProduction(String v) { return put("production", v); }
    public StatisticConfigBuilder setChannel(String v) { return put("channel", v); }
    public StatisticConfigBuilder setVersionName(String v) { return put("versionName", v); }
    public StatisticConfigBuilder setPackageName(String v) { return put("packageName", v); }
    public StatisticConfigBuilder setAppKey(String v) { return put("appKey", v); }
    public StatisticConfigBuilder setAppSecret(String v) { return put("appSecret", v); }
    public StatisticConfigBuilder setToken(String v) { return put("token", v); }

    public StatisticConfigBuilder setExecutor(Executor e) {
        executor = e;
        return this;
    }

    public StatisticConfigBuilder setDebug(boolean d) {
        debug = d;
        return this;
    }

    public Config build() {
        return new Config(new HashMap<>(values), executor, debug);
    }
}
