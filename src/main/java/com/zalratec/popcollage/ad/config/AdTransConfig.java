/*
 * Keeps ad settings in the private SharedPreferences file ad_trans_sp and in a static table of
 * placement ids keyed by AppConfig codes. init must run once, since it creates the activity
 * counter. It hands c_2.a a c_2.b_2 whose C method marks config_change and passes the value to
 * initNetwork. It gives m.g a Runnable that passes c_2.bQ(ID_31) to initNetwork. It also registers
 * callbacks that count resumed activities. When an activity stops and, 3 s later, none is resumed
 * while the terminator flag is set, the flag is cleared and the process kills itself.
 */
package com.zalratec.popcollage.ad.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import com.daldato.library.notify.c_2;
import com.daldato.library.notify.network.m;
import com.duapps.ad.base.DuAdNetwork;
import com.lemon.sweetcandy.MakingManager;
import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.PopCollageApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告相关配置：各广告位的 Facebook id、screen 策略、终止开关等
 */
public class AdTransConfig {

    private static AdTransConfig instance;

    private static SharedPreferences prefs;

    final String adTranseKey;
    final String adTranssKey;
    final int transTypeFirst;
    final int transTypeSecond;
    final int transTypeThird;

    private AdTransConfig() {
        adTranseKey = "adtranse";
        adTranssKey = "adtranss";
        transTypeFirst = 1;
        transTypeSecond = 2;
        transTypeThird = 3;
    }

    public static synchronized AdTransConfig getInstance() {
        if (instance == null) {
            instance = new AdTransConfig();
        }
        return instance;
    }

    public void init() {
        activeActivityCount = new AtomicInteger(0);
        c_2.a(AppConfig.ID_31, new c_2.b_2() {
            @Override
            public void C(final String key, final String value) {
                AdTransConfig.this.setConfigChange(true);
                AdTransConfig.this.initNetwork(value);
            }
        });
        m.g(new Runnable() {
            @Override
            public void run() {
                String key = c_2.bQ(AppConfig.ID_31);
                initNetwork(key);
            }
        });
        PopCollageApplication.getInstance().registerActivityLifecycleCallbacks(
                new SimpleActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Resume and pause pair up, so the count equals the number of resumed
                        // activities. Moving from A to B goes 1 to 0 to 1.
                        activeActivityCount.incrementAndGet();
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        activeActivityCount.decrementAndGet();
                    }

                    @Override
                    public void onActivityStopped(final Activity activity) {
                        // 没有前台页面且设置了终止标记时，延迟结束进程
                        PopCollageApplication.postDelayedOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activeActivityCount.get() <= 0) {
                                    if (AdTransConfig.getInstance().isTerminator()) {
                                        // setTerminator writes with commit(), which is
                                        // synchronous, so the cleared flag is on disk before
                                        // killProcess. The next launch then starts with the flag
                                        // off.
                                        AdTransConfig.getInstance().setTerminator(false);
                                        Process.killProcess(Process.myPid());
                                    }
                                }
                            }
                        }, 3000);
                    }
                });
    }
    private AtomicInteger activeActivityCount;

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PopCollageApplication.getInstance().getSharedPreferences("ad_trans_sp", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Built once in the static block. A code absent from it makes getFbId return null when nothing
     * is saved.
     */
    private final static Map<Integer, String> fbIdMap = new HashMap<>();

    static {
        fbIdMap.put(AppConfig.CODE_01, "0");
        fbIdMap.put(AppConfig.CODE_03, "YOUR_FB_PLACEMENT_ID_03");
        fbIdMap.put(AppConfig.CODE_02, "YOUR_FB_PLACEMENT_ID_02");

        fbIdMap.put(AppConfig.CODE_04, "YOUR_FB_PLACEMENT_ID_04");
        fbIdMap.put(AppConfig.CODE_07, "YOUR_FB_PLACEMENT_ID_07");

        fbIdMap.put(AppConfig.CODE_09, "YOUR_FB_PLACEMENT_ID_09");
        fbIdMap.put(AppConfig.CODE_11, "YOUR_FB_PLACEMENT_ID_11");
        fbIdMap.put(AppConfig.CODE_05, "YOUR_FB_PLACEMENT_ID_05");
        fbIdMap.put(AppConfig.CODE_17, "YOUR_FB_PLACEMENT_ID_17");

        fbIdMap.put(AppConfig.CODE_18, "YOUR_FB_PLACEMENT_ID_18");
        fbIdMap.put(AppConfig.CODE_19, "YOUR_FB_PLACEMENT_ID_19");

        fbIdMap.put(AppConfig.CODE_21, "0");
        fbIdMap.put(AppConfig.CODE_20, "YOUR_FB_PLACEMENT_ID_20");
        fbIdMap.put(AppConfig.CODE_22, "YOUR_FB_PLACEMENT_ID_22");
        fbIdMap.put(AppConfig.CODE_23, "YOUR_FB_PLACEMENT_ID_23");

        fbIdMap.put(AppConfig.CODE_28, "YOUR_FB_PLACEMENT_ID_28");
        fbIdMap.put(AppConfig.CODE_30, "YOUR_FB_PLACEMENT_ID_30");
        fbIdMap.put(AppConfig.CODE_29, "YOUR_FB_PLACEMENT_ID_29");
        fbIdMap.put(AppConfig.CODE_32, "YOUR_FB_PLACEMENT_ID_32");
        fbIdMap.put(AppConfig.CODE_34, "YOUR_FB_PLACEMENT_ID_34");
        fbIdMap.put(AppConfig.CODE_35, "YOUR_FB_PLACEMENT_ID_35");
        fbIdMap.put(AppConfig.CODE_38, "YOUR_FB_PLACEMENT_ID_38");
    }

    /**
     * 获取广告位对应的 Facebook id，优先使用已保存的配置
     */
    public String getFbId(int codeId) {
        // A saved value under "fbid_" + codeId wins. TextUtils.isEmpty treats null and "" alike,
        // so either falls back to fbIdMap, and an unknown code yields null.
        String key = "fbid_" + codeId;
        SharedPreferences sp = getPrefs();
        String id = sp.getString(key, "");
        if (TextUtils.isEmpty(id)) {
            id = fbIdMap.get(codeId);
        }
        if (TextUtils.isEmpty(id)) {
        }
        return id;
    }

    /**
     * 获取 screen 的 Facebook id
     */
    public String getScreenFbId() {
        SharedPreferences sp = getPrefs();
        // Both a missing key and a saved empty string give "0".
        String id = sp.getString("screen_fbid", "0");
        if (TextUtils.isEmpty(id)) {
            id = "0";
        }
        return id;
    }

    /**
     * 获取 screen strategy
     */
    public MakingManager.AdStrategy getScreenStrategy() {
        SharedPreferences sp = getPrefs();
        // With nothing saved, strategy id 4 goes to AdStrategy.fw.
        int strategyid = sp.getInt("screen_strategy", 4);
        return MakingManager.AdStrategy.fw(strategyid);
    }

    public void setTerminator(final boolean terminator) {
        getPrefs().edit().putBoolean("terminator", terminator).commit();
    }

    public boolean isTerminator() {
        return getPrefs().getBoolean("terminator", false);
    }

    public void setConfigChange(final boolean configChange) {
        getPrefs().edit().putBoolean("config_change", configChange).commit();
    }

    public void initNetwork(final String sceneId) {
        // A null or empty id skips DuAdNetwork.aR entirely. Both the listener and the m.g Runnable
        // can reach this.
        if (!TextUtils.isEmpty(sceneId)) {
            DuAdNetwork.aR(PopCollageApplication.getInstance(), sceneId);
        }
    }
}
