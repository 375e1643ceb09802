/*
 * Holds process-wide SDK state that initialize sets: the application context, debug flag, slot ids
 * and feature flag. initialize checks the InitConfig and copies its values into static fields and
 * EntranceType slots. When an api key is present it starts SceneManager and SceneStarter. It
 * registers one EventReceiver for screen-off, package changes and three custom actions, loads app
 * info, and records the app version code to detect upgrades. Before initialize, the getters return
 * null, zero or false, and other classes that read getContext depend on it having run.
 */
package com.duapps.scene;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.daldato.library.notify.network.m;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.adunlock.AdUnlockSettings;
import com.duapps.adunlock.LockedFeature;
import com.duapps.resultcard.EntranceType;
import com.duapps.scene.appinfo.AppInfoHelper;
import com.duapps.scene.card.SceneCardManager;
import com.duapps.utils.DuLog;
import com.duapps.utils.Preconditions;

public class SceneSdk {
    private static final boolean DEBUG = DuLog.isDebug();
    private static Context appContext;
    private static boolean debugMode;
    /**
     * All are zero until initialize, and validate demands nonzero values for the three slot ids.
     */
    private static int slotIdOne, slotIdTwo, slotIdThree, appVersionCode;
    private static boolean featureEnabled;
    private static boolean initialized = false;

    /**
     * 初始化场景化SDK
     *
     * @param initConfig SDK参数
     * @return 是否成功
     */
    public static boolean initialize(InitConfig initConfig) {
        // A null config fails here, before any static field changes.
        Preconditions.checkNotNull(initConfig);
        initConfig.validate();

        Log.i("internationalization", "场景化结果页SDK 2.5");
        // When DuAdNetwork.vN() returns null, initialize throws before storing any state.
        if (DuAdNetwork.vN() == null) {
            throw new RuntimeException("DxToolBox SDK is not initialize");
        }
        appContext = initConfig.context.getApplicationContext();
        debugMode = initConfig.debugMode;
        slotIdOne = initConfig.slotIdOneConfig;
        slotIdTwo = initConfig.slotIdTwoConfig;
        slotIdThree = initConfig.slotIdThreeConfig;
        featureEnabled = initConfig.featureEnabled;
        // This is set before the later steps, so isInitialized already reports true if one of them
        // throws.
        initialized = true;

        EntranceType.INNER_MULTI.setSlotOne(initConfig.innerMultiSlotOne);
        EntranceType.INNER_MULTI.setSlotTwo(initConfig.innerMultiSlotTwo);

        EntranceType.INNER_SINGLE.setSlotOne(initConfig.innerSingleSlotOne);
        EntranceType.INNER_SINGLE.setSlotTwo(initConfig.innerSingleSlotTwo);

        // The outer slots are copied as given, and validate does not check them, so they may be
        // zero.
        EntranceType.OUTER_SCENE.setSlotOne(initConfig.outerSceneSlotOne);
        EntranceType.OUTER_SCENE.setSlotTwo(initConfig.outerSceneSlotTwo);

        EntranceType.OUTER_FUNC.setSlotOne(initConfig.outerFuncSlotOne);
        EntranceType.OUTER_FUNC.setSlotTwo(initConfig.outerFuncSlotTwo);

        DuLog.setDebug(debugMode);
        com.baidu.mobula.reportsdk.e.setEnvironment(debugMode ? "dev" : "prod");
        m.qV();
        // Each initialize call passes the current time.
        SceneSettings.setFirstRunTime(appContext, System.currentTimeMillis());

        if (!TextUtils.isEmpty(initConfig.apiKey)) {
            // SceneManager gets the context before SceneStarter starts with the key.
            SceneManager.getInstance().init(appContext);
            SceneStarter.start(initConfig.apiKey);
        }

        com.daldato.acceleratecore.a_2.bm(appContext);

        // 更新卡片数据
        SceneCardManager.getInstance().refresh();
        // One receiver instance serves all three filters below.
        EventReceiver receiver = new EventReceiver();

        IntentFilter i = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        appContext.registerReceiver(receiver, i);

        i = new IntentFilter();
        // Package broadcasts carry a package: data URI, and without this scheme the filter would
        // not match them.
        i.addDataScheme("package");
        i.addAction(Intent.ACTION_PACKAGE_ADDED);
        i.addAction(Intent.ACTION_PACKAGE_REMOVED);
        i.addAction(Intent.ACTION_PACKAGE_RESTARTED);
        appContext.registerReceiver(receiver, i);

        i = new IntentFilter("duscene.action.reset");
        i.addAction("duscene.action.sync");
        i.addAction("com.duscene.action.nupt");
        appContext.registerReceiver(receiver, i);


        AppInfoHelper.loadAppInfo(appContext);
        AppInfoHelper.loadActivityLabels(appContext);

        // If the lookup fails, appVersionCode keeps its previous value, which is zero on first
        // run.
        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(appContext.getPackageName(),
                    appContext.getPackageManager().GET_CONFIGURATIONS);
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 获取不到应用包名，不可能发生
            e.printStackTrace();
        }

        // 版本升级且自动清理功能未锁定时，开启自动清理
        int oldVersionCode = AdUnlockSettings.getLastVersionCode(appContext);
        // A stored value of 0 means no earlier record, so a first install is skipped. If the
        // stored value is 10 and the current one is 12, auto kill is turned on unless that feature
        // is locked. An equal version changes nothing.
        if (oldVersionCode != 0 && oldVersionCode < appVersionCode) {
            if (!LockedFeature.AUTO_KILL_APP.isLocked()) {
                AdUnlockSettings.enableAutoKill(appContext);
            }
        }

        // 记录当前应用版本
        AdUnlockSettings.setLastVersionCode(appContext, appVersionCode);
        return true;
    }

    public static Context getContext() {
        return appContext;
    }

    public static int getSlotIdOne() {
        return slotIdOne;
    }

    public static int getSlotIdTwo() {
        return slotIdTwo;
    }

    public static int getSlotIdThree() {
        return slotIdThree;
    }

    public static boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public static class InitConfig {
        public final Context context;
        public String apiKey;
        public int slotIdOneConfig;
        public int slotIdTwoConfig;
        public int slotIdThreeConfig;
        public boolean debugMode = false;
        public boolean featureEnabled = true;

        public int innerMultiSlotOne;
        public int innerMultiSlotTwo;
        public int innerSingleSlotOne;
        public int innerSingleSlotTwo;
        public int outerSceneSlotOne;
        public int outerSceneSlotTwo;
        public int outerFuncSlotOne;
        public int outerFuncSlotTwo;

        public InitConfig(Context context) {
            this.context = context;
        }

        /**
         * Only the context, api key, inner slots and three slot ids are checked here. The outer
         * slots and flags are not.
         */
        void validate() {
            Preconditions.checkNotNull(context);
            Preconditions.checkArgument(!TextUtils.isEmpty(apiKey));
            Preconditions.checkArgument(innerMultiSlotOne != 0);
            Preconditions.checkArgument(innerMultiSlotTwo != 0);
            Preconditions.checkArgument(innerSingleSlotOne != 0);
            Preconditions.checkArgument(innerSingleSlotTwo != 0);
            Preconditions.checkArgument(slotIdOneConfig != 0);
            Preconditions.checkArgument(slotIdTwoConfig != 0);
            Preconditions.checkArgument(slotIdThreeConfig != 0);

        }
    }

    /**
     * Does nothing before initialize. It writes and calls applyChanges only when the value differs
     * from the stored one, so repeating the same value does not make SceneManager reapply.
     */
    public static void setEnabled(final Boolean enabled) {
        if (getContext() == null) {
            return;
        }

        if (!SceneSettings.isEnabled(getContext()).equals(enabled)) {
            SceneSettings.setEnabled(getContext(), enabled);
            SceneManager.getInstance().applyChanges();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
