/*
 * Bootstraps the app-wide runtime from one entry point and offers helpers for the keyboard setup
 * guide, recommendation dialogs and reporting. A host calls getInstance().init(params). init
 * validates the InitParams and stores the Application in the static app field, which the init
 * steps and needIMEGuide read. It then starts shared services: the task executor, network, image
 * pipeline, analytics tracker and statistics. It records whether this is a fresh install, and runs
 * version migration, storage cleanup and alarm scheduling only in the main process. The static
 * helpers near the end pass straight through to the report, recommendation-dialog, popup and
 * window-config managers.
 */
package com.baidu.simeji;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.android.inputmethod.keyboard.internal.KeyboardSettings;
import com.android.inputmethod.latin.LocaleConfig;
import com.android.inputmethod.latin.utils.InputMethodUtils;
import com.baidu.simeji.alive.KeepAliveCenter;
import com.baidu.simeji.annotation.Keep;
import com.baidu.simeji.autogif.PreloadReceiver;
import com.baidu.simeji.common.cache.CacheUtils;
import com.baidu.simeji.common.event.DefaultEventListener;
import com.baidu.simeji.common.event.EventDispatcher;
import com.baidu.simeji.common.network.NetworkUtils;
import com.baidu.simeji.common.push.MessageService;
import com.baidu.simeji.common.redpoint.RedPointManager;
import com.baidu.simeji.common.report.ReportHelper;
import com.baidu.simeji.common.statistic.StatisticInitializer;
import com.baidu.simeji.common.statistic.StatisticManager;
import com.baidu.simeji.common.statistic.config.StatisticConfigBuilder;
import com.baidu.simeji.common.trace.TraceLogger;
import com.baidu.simeji.common.utils.AppInitializer;
import com.baidu.simeji.common.utils.CacheDirectory;
import com.baidu.simeji.common.utils.FileCleaner;
import com.baidu.simeji.common.util.FileUtils;
import com.baidu.simeji.common.utils.ProcessUtils;
import com.baidu.simeji.common.util.ThreadPools;
import com.baidu.simeji.common.util.task.TaskExecutor;
import com.baidu.simeji.core.component.ComponentRegistry;
import com.baidu.simeji.dictionary.manager.DictionaryManager;
import com.baidu.simeji.exclusive.ExclusiveManager;
import com.baidu.simeji.inputview.convenient.emoji.EmojiUtils;
import com.baidu.simeji.preferences.BoolPrefHelper;
import com.baidu.simeji.preferences.LongPrefHelper;
import com.baidu.simeji.preferences.PrefHelper;
import com.baidu.simeji.provider.DefaultProvider;
import com.baidu.simeji.recommend.RecommendDialogManager;
import com.baidu.simeji.recommend.RecommendManager;
import com.baidu.simeji.recommend.floatview.FloatViewManager;
import com.baidu.simeji.recommend.popup.RecommendPopupManager;
import com.baidu.simeji.recommend.window.RecommendWindowConfig;
import com.baidu.simeji.recommend.window.RecommendWindowManager;
import com.baidu.simeji.settings.guide.GuidingForUserActivity;
import com.baidu.simeji.util.Logger;
import com.baidu.simeji.util.NetworkCallback;
import com.baidu.simeji.util.abtesthelper.AbTestHelper;
import com.daldato.DXStatService.stat.TokenManager;
import com.facebook.imagepipeline.memory.h;
import com.facebook.imagepipeline.memory.r;
import com.facebook.imagepipeline.memory.s;
import com.facebook.imagepipeline.memory.t;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.sdk.analytics.AnalyticsHelper;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kept as a process-wide singleton, so its state (app, user info, tracker) is shared by every
 * caller in the process.
 */
@Keep
@SuppressWarnings("SynchronizeOnNonFinalField")
public class IMEManager {

    private static final String EXTRA_ENTRY = "extra_entry";
    public static final int ENTRY_HOME_GUIDE = 22;
    public static final int ENTRY_HOME_SETING = 20;
    public static final int ENTRY_RESULT_CARD = 21;
    public static final String TAG = "IMEManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    public static volatile IMEManager instance = null;
    /**
     * Stays null until init accepts valid params, so methods that read it must not run before
     * init.
     */
    public static Application app;
    private UserInfo mUser;
    private Tracker mTracker;
    public static final String REPORT_ACTION_SHOW = "show";
    public static final String REPORT_ACTION_CLICK = "click";
    /**
     * Copied from InitParams; when true, init skips initialising the recommend dialog manager.
     */
    private boolean isCoverShowRecommendDialog = false;

    private IMEManager() {
    }

    /**
     * Double-checked locking means the lock is taken only while no instance exists yet, and two
     * racing threads still end up with the same object.
     */
    public static IMEManager getInstance() {
        if (instance == null) {
            synchronized (IMEManager.class) {
                if (instance == null) {
                    instance = new IMEManager();
                }
            }
        }
        return instance;
    }

    /**
     * The order matters: locale and debug flags are set first so later steps see them,
     * TaskExecutor starts before other services, and the shared init and user setup run before the
     * main-process migration and statistics registration.
     */
    public void init(InitParams params) {
        // A null or invalid params object returns early, leaving app unset and nothing started.
        if (params == null || !params.isValid()) {
            return;
        }
        app = params.application;

        LocaleConfig.uiLanguageId = params.uiLanguageId;
        LocaleConfig.uiCountryId = params.uiCountryId;

        //debug mode
        AppConfig.DEBUG = params.debugMode;

        isCoverShowRecommendDialog = params.coverRecommendDialog;

        // Started before any other service so that later steps have an executor to use.
        TaskExecutor.init();

        if (AppConfig.DEBUG) {
            Bundle bundle = new Bundle();
            bundle.putString("Process", ProcessUtils.getProcessName(app));
            TraceLogger.logEvent("AppStart", bundle);
        }

        if (AppConfig.DEBUG) {
            Logger.debug("AppStart", ProcessUtils.getProcessName(app));
            triggerUserManagerGet();
        }
        // Trace logging follows the debug flag, which is set just above.
        TraceLogger.enabled = AppConfig.DEBUG;

        init();
        // Runs before initMainProcess. On a first launch the stored install version is still
        // missing, so the default of 173 applies and newInstall comes out true.
        initUser();

        // Storage cleanup, migrations and channel setup run only in the main process.
        // MessageService, statistics and keep-alive below run in every process that calls init.
        if (ProcessUtils.isMainProcess(app, null)) {
            cleanStorageIfNecessary();
            initMainProcess();
            ChannelManager.setChannel(params.productId, params.channelId);
        }
        app.startService(new Intent(app, MessageService.class));
        initStatistic();

        if (AppConfig.DEBUG) {
            Bundle bundle = new Bundle();
            bundle.putString("Process", ProcessUtils.getProcessName(app));
            TraceLogger.logEventEnd("AppStart", bundle);
        }

        // The keep-alive service is started first and then restarted.
        KeepAliveCenter.getInstance().startService(app.getApplicationContext());
        KeepAliveCenter.getInstance().restart();

        // reset the application resources to the default configuration
        Resources resources = app.getResources();
        // Replaces the resources' configuration with a default Configuration, for example font
        // scale 1 and no locale, so values delivered by the system are not kept.
        // onConfigurationChanged repeats this on each change.
        if (resources != null) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        // Recommendation features are set up only in the main process. The float view is used only
        // on API level 22 or lower.
        if (ProcessUtils.isMainProcess(app, null)) {
            ExclusiveManager.init(app);

            if (Build.VERSION.SDK_INT <= 22) {
                FloatViewManager.getInstance(app).init();
            }

            RecommendManager.initialize(app);
            if (!isCoverShowRecommendDialog) {
                RecommendDialogManager.getInstance(app).init();
            }

            RecommendWindowManager.getInstance().init(app);
        }

        AnalyticsHelper.getInstance().init(app);

        // Alarm scheduling for preloading runs last, after analytics.
        PreloadReceiver.scheduleAlarms(app);


    }

    /**
     * Inner (non-static) class, so instances belong to the IMEManager that created them. Its
     * constructor reads the static app field, so it needs init to have run.
     */
    public class UserInfo {
        private boolean newInstall;
        private boolean recommendShown = false;
        private int installVersionCode;
        public final KeyboardSettings keyboardSettings;

        /**
         * The install version is read with 173 as the default, so an unset preference counts as
         * 173.
         */
        public UserInfo(boolean newInstall) {
            this.newInstall = newInstall;
            this.installVersionCode = LongPrefHelper.getInt(app,
                    "key_install_version_code", 173);
            keyboardSettings = new KeyboardSettings();
        }

        public boolean isNewInstall() {
            return newInstall;
        }
    }

    /**
     * Created once. It is a new install when the stored install version equals 173. Because that
     * key is written only on first run and never changed, newInstall stays true on later launches
     * of an install that started at 173.
     */
    private void initUser() {
        if (mUser == null) {
            mUser = new UserInfo(LongPrefHelper.getInt(app,
                    "key_install_version_code", 173) == 173);
        }
    }

    public void attachBaseContext(Context base) {
        ComponentRegistry.setProvider(new DefaultProvider());
    }

    /**
     * Undoes each configuration change on the app resources in the same way init does.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // reset the application resources to the default configuration
        Resources resources = app.getResources();
        if (resources != null) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * Runs only in debug mode. It calls the static UserManager.get(Context) by reflection, and any
     * failure, such as a missing method, is only logged.
     */
    private void triggerUserManagerGet() {
        try {
            final Class userManagerClass = Class.forName("android.os.UserManager");
            final Method method = userManagerClass.getMethod("get",
                    Context.class);
            method.setAccessible(true);
            method.invoke(userManagerClass, app);
        } catch (Exception e) {
            Logger.debug(TAG, "triggerUserManagerGet", e);
        }
    }

    /**
     * Shared setup for every process. The network stack is started only if nothing has initialised
     * it yet, and it comes before the image pipeline because initFresco uses the network HTTP
     * client.
     */
    private void init() {
        AppSetup.init(app);

        if (!NetworkUtils.isInitialized()) {
            initNetwork();
        }

        initFresco();
        initGaTracker();

        AppInitializer.init(app);
    }

    /**
     * The dictionary is enabled whenever the current version is above 137. It is reloaded only
     * when crossing 137: prev 0 or 137 with current 173 reloads it.
     */
    private void initDictionary(int prevVersionCode, int versionCode) {
        if (versionCode > 137) {
            DictionaryManager.setEnabled(true);
            if (prevVersionCode <= 137) {
                DictionaryManager.reload();
            }
        } else {
            DictionaryManager.setEnabled(false);
        }
    }

    /**
     * Network config always has debugMode false, type "traffic" and version 173, whatever the
     * debug flag says.
     */
    private void initNetwork() {
        NetworkUtils.Config config = new NetworkUtils.Config();
        config.context = app;
        config.userId = LongPrefHelper.getUserId(app);
        config.type = "traffic";
        config.debugMode = false;
        config.versionCode = 173;
        NetworkUtils.start(config, new NetworkCallback(app));
    }

    private void initStatistic() {
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.EMPTY stands in when the manifest has no meta-data, so getString returns null
            // instead of throwing.
            Bundle metaData = null == info.metaData ? Bundle.EMPTY : info.metaData;
            StatisticConfigBuilder params = new StatisticConfigBuilder();
            params.setUserId(LongPrefHelper.getUserId(app))
                    .setDeviceId(AnalyticsHelper.getInstance().getChannel(app))
                    .setProduction(metaData.getString("Production"))
                    .setChannel(metaData.getString("Channel"))
                    .setVersionName("2.0.2.2")
                    .setPackageName(app.getPackageName())
                    .setExecutor(ThreadPools.getBackgroundExecutor())
                    .setDebug(AppConfig.DEBUG).setAppKey(AppConfig.BuildInfo.appKey)
                    .setAppSecret(AppConfig.BuildInfo.appSecret)
                    .setToken(TokenManager.getToken(app));

            // Registration happens only if the package lookup succeeds. On NameNotFoundException
            // the trace is printed and statistics stay unregistered.
            StatisticManager.register(params.build());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles per-version state. A stored version of 0 means a fresh install. Any stored version
     * below 173 triggers the upgrade steps and stores 173. For example, prev 100 backdates unshown
     * guide times by a day, skips the red point (100 ≥ 49) and the imoji cleanup (100 > 34) and
     * the pref copy (100 ≥ 96), resets emoji ranking time (100 < 104) and migrates themes (100 <
     * 135).
     */
    private void initMainProcess() {
        final int prevVersionCode = BoolPrefHelper.getInt(app);
        // Fresh install only: it sets guide flags, install version and time, guide timestamps, a
        // default recently-used emoji list and a few feature flags.
        if (prevVersionCode == 0) {
            LongPrefHelper.setBoolean(app, "key_is_keyboard_guide_dialog_show", false);
            LongPrefHelper.setBoolean(app, "key_is_container_guide_dialog_show", false);

            LongPrefHelper.setInt(app, "key_install_version_code", 173);
            LongPrefHelper.setLong(app, "key_install_time", System.currentTimeMillis());
            LongPrefHelper.setLong(app, "key_keyboard_guide_dialog_time",
                    System.currentTimeMillis());
            LongPrefHelper.setLong(app, "key_container_guide_dialog_time",
                    System.currentTimeMillis());
            BoolPrefHelper.setString(app, "key_recently_emoji",
                    "\uD83D\uDE02:::❤:::\uD83D\uDE0D:::\uD83D\uDE18:::\uD83D\uDE2D:::\uD83D\uDC95:::\uD83D\uDE01:::\uD83D\uDE0A:::\uD83D\uDCAF:::\uD83D\uDC4C:::✌:::\uD83D\uDC80:::\uD83D\uDC98:::\uD83D\uDE22");
            LongPrefHelper.setBoolean(app, "key_multi_settings_update", true);
            LongPrefHelper.setBoolean(app, "key_show_memes", false);
        }

        // Runs on every main-process start, not only on upgrades. The rules are documented on
        // initDictionary.
        initDictionary(prevVersionCode, 173);

        // When the same version starts again, prev equals 173, so this block and
        // StatisticInitializer.init are skipped.
        if (173 > prevVersionCode) {
            //当版本升级后  将 update_time置为升级后的时刻
            LongPrefHelper.setLong(app, "key_update_time", System.currentTimeMillis());

            BoolPrefHelper.setVersionName(app, "2.0.2.2");
            BoolPrefHelper.setInt(app, 173);
            if (prevVersionCode > 0) {
                //版本升级或者老版本安装
                if (!LongPrefHelper.getBoolean(app, "key_had_keyboard_guide_dialog_show", false)) {
                    // Backdating by 24 × 60 × 60 × 1000 = 86,400,000 ms makes an unshown guide
                    // look as if it was scheduled a full day ago.
                    LongPrefHelper.setLong(app, "key_keyboard_guide_dialog_time",
                            System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
                }
                if (!LongPrefHelper.getBoolean(app, "key_had_container_guide_dialog_show", false)) {
                    LongPrefHelper.setLong(app, "key_container_guide_dialog_time",
                            System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
                }
                LongPrefHelper.setInt(app, "key_prev_version_code_new", prevVersionCode);
                LongPrefHelper.setBoolean(app, "key_first_pick_keyboard", false);

                // Installs older than 49 get a red point entry with key
                // subcandidate_mushroom_emoji and value "1". A JSONException is only printed, and
                // the possibly empty array is still passed on.
                if (prevVersionCode < 49) {
                    JSONArray redPoints = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("key", "subcandidate_mushroom_emoji");
                        jsonObject.put("value", "1");
                        redPoints.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RedPointManager.getInstance().addRedPoints(app, redPoints);
                }

                if (prevVersionCode <= 34) {
                    // delete files in imoji dir
                    FileCleaner.deleteDirectory(FileUtils.getExternalFilesDir(app, "imoji"));
                }

                // Copies two values from LongPrefHelper storage into PrefHelper storage, keeping
                // the old value or falling back to the given default.
                if (prevVersionCode < 96) {
                    PrefHelper.setBoolean(app, "key_keyboard_control_aa_red_point",
                            LongPrefHelper.getBoolean(app,
                                    "key_keyboard_control_aa_red_point", true));

                    PrefHelper.setInt(app, "key_emoji_menu_dialog_state",
                            LongPrefHelper.getInt(app, "key_emoji_menu_dialog_state", 0));
                }

                if (prevVersionCode < 104) {
                    // reset the time of the cached emoji ranking data
                    BoolPrefHelper.setLong(app, "key_cache_emoji_ranking_data_time", 0);
                }

                // Old theme ids "blue", "technical" and "default" are all remapped to "white". Any
                // other id is left as it is.
                if (prevVersionCode < 135) {
                    String themeName = LongPrefHelper.getString(app, "key_current_theme_id",
                            "white");
                    if ("blue".equals(themeName)) {
                        LongPrefHelper.setString(app, "key_current_theme_id",
                                "white");
                    } else if ("technical".equals(themeName)) {
                        LongPrefHelper.setString(app, "key_current_theme_id",
                                "white");
                    } else if ("default".equals(themeName)) {
                        LongPrefHelper.setString(app, "key_current_theme_id",
                                "white");
                    }
                }
            }

            StatisticInitializer.init(app);
        }

        EmojiUtils.init();

        // The alarm work runs off the calling thread. Any alarm for the same broadcast intent is
        // cancelled first, then it repeats every 4 × 3600 × 1000 = 14,400,000 ms (4 h), first
        // firing right away and waking the device.
        ThreadPools.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("NetworkUtils.AlarmReceiver");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
                am.cancel(pendingIntent);
                am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                        (long) (4 * 3600 * 1000), pendingIntent);
            }
        });

        AbTestHelper.init(app);

        EventDispatcher.register(new DefaultEventListener());
    }

    /**
     * Builds a copy of the default parameters from h.agL(), replacing only the last constructor
     * argument with ThreadPools.THREAD_COUNT. The pipeline gets the network HTTP client and a disk
     * cache under CacheDirectory with three size arguments of 104857600 bytes (100 MiB each).
     */
    private void initFresco() {
        r.a_2 builder = r.ahc();
        t defaultParams = h.agL();
        builder.a(new t(defaultParams.cwo,
                defaultParams.cwn, defaultParams.cwp,
                defaultParams.cwq, defaultParams.cwr,
                ThreadPools.THREAD_COUNT));

        com.facebook.drawee.a.a.a_2.a(app, com.facebook.imagepipeline.b.a.a_2
                .a(app, NetworkUtils.getHttpClient())
                .dt(true)
                .c(com.facebook.cache.disk.b.nf(app)
                        .U(CacheDirectory.getDirectory())
                        .ax(104857600L)
                        .ay(104857600L)
                        .az(104857600L)
                        .abT())
                .a(new s(builder.ahd()))
                .afz());
    }

    /**
     * Deletes the external "tmp" directory and clears CacheUtils on a background thread, so init
     * does not wait for it.
     */
    private void cleanStorageIfNecessary() {
        ThreadPools.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FileCleaner.deleteDirectory(FileUtils.getExternalFilesDir(app, "tmp"));
                CacheUtils.getInstance().clear();
            }
        });
    }

    @SuppressWarnings("unused")
    public static void watch(Object o) {
        // intentionally empty
    }

    /**
     * Creates the tracker on first request if init did not manage to, and returns null if creation
     * fails again.
     */
    synchronized public Tracker getGaTracker() {
        if (mTracker == null) {
            initGaTracker();
        }
        return mTracker;
    }

    /**
     * The tracking id comes from the manifest meta-data key ga_tracking_id. Any failure, including
     * missing meta-data, is printed and leaves mTracker null, so a later call can retry.
     */
    private void initGaTracker() {
        if (mTracker == null) {
            try {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
                ApplicationInfo appInfo = app.getPackageManager().
                        getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                final String gaTrackerId = appInfo.metaData.getString("ga_tracking_id");
                mTracker = analytics.newTracker(gaTrackerId);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only application and debugMode are set by the constructor. Callers fill productId,
     * channelId, locale ids and coverRecommendDialog directly before passing it to init.
     */
    public static class InitParams {
        public Application application;
        public String productId;
        public String channelId;
        public int uiLanguageId;
        public int uiCountryId;
        public boolean debugMode = false;
        public boolean coverRecommendDialog = false;

        public InitParams(Application app, boolean debug) {
            application = app;
            debugMode = debug;
        }

        /**
         * Invalid only when application is null. A missing productId or channelId throws
         * IllegalStateException in debug mode and is otherwise accepted.
         */
        public boolean isValid() {
            if (application == null) {
                return false;
            }

            if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(channelId)) {
                if (debugMode) {
                    throw new IllegalStateException("未传入数据通道id");
                }
            }

            return true;
        }
    }

    public UserInfo getUser() {
        return mUser;
    }

    /**
     * Returns true only when the input method mode is 2, the keyboard has never been marked
     * selected, and no other input method has been recorded as opened. Any one failing check
     * returns false.
     */
    public boolean needIMEGuide() {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        boolean isSelected = PrefHelper
                .getBoolean(app, "key_had_keyboard_selected", false);
        boolean hasOtherIMEOpen = RecommendManager.getBoolean(app, "is_others_open", false);
        if (InputMethodUtils.getInputMethodMode(app, imm) != 2) {
            return false;
        } else if (isSelected) {
            return false;
        } else if (hasOtherIMEOpen) {
            //由于已经有其他输入法被打开过了，故不能再次显示输入法引导页面了；
            return false;
        }
        return true;
    }

    /**
     * The entry value, one of the ENTRY_* constants, goes to the guide activity as an extra.
     * NEW_TASK allows a non-Activity context to start it, and CLEAR_TOP reuses an existing guide
     * instance by clearing the activities above it.
     */
    public void startIMEGuide(Context context, int entry) {
        Intent intent = new Intent(context, GuidingForUserActivity.class);
        intent.putExtra(EXTRA_ENTRY, entry);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void reportStatistics(final Context context) {
        ReportHelper.reportStatistics(context);
    }

    public static void reportShow(final String name, final String value) {
        ReportHelper.reportShow(name, value);
    }

    public static void reportOpenKeyboardRecommend(final String name, final int recommendStatus) {
        ReportHelper.reportOpenKeyboardRecommend(name, recommendStatus);
    }

    /**
     * Returns true when the screen-on dialog is shown. Otherwise it dismisses any recommend popup
     * still showing and returns false.
     */
    public static boolean showKeyboardDialogForScreenOn(final Context context) {
        if (RecommendDialogManager.getInstance(context).showForScreenOn()) {
            return true;
        }
        if (RecommendPopupManager.getInstance(context).isShowing()) {
            RecommendPopupManager.getInstance(context).dismiss();
        }
        return false;
    }

    public static boolean showKeyboardDialogForBack(final Context context) {
        return RecommendDialogManager.getInstance(context).showForBack();
    }

    public static boolean isKeyboardDialogShowing(final Context context) {
        return RecommendDialogManager.getInstance(context).isShowing();
    }

    public static void setIsOrganUser(final Context context, final boolean organUser) {
        RecommendWindowConfig.setOrganUser(context, organUser);
    }
}
