/*
 * Reports install attribution and device context for a host app through a lazily created
 * singleton. init copies a validated Config and sets up a main-thread handler and a worker
 * HandlerThread. start() then sends lifecycle events, arms a self-renewing alarm, runs the
 * throttled periodic report and, when needed, builds and sends install info. Install info waits on
 * two gates: runWhenReady waits for a deep link (fetched once through Facebook when the network is
 * up, otherwise forced to empty), and runAfterReferrer waits until 67 seconds past firstActiveTime
 * for a confirmed referrer. Flags in the "stateStorage" preferences carry first-call and
 * install-report progress across launches.
 */
package com.alvarex.iplclient.report;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.alvarex.iplclient.data.InstallInfo;
import com.alvarex.iplclient.data.ReferrerData;
import com.alvarex.iplclient.data.ReferrerStore;
import com.alvarex.iplclient.delegate.DefaultSender;
import com.alvarex.iplclient.delegate.ISender;
import com.alvarex.iplclient.utils.AdIdHelper;
import com.alvarex.iplclient.utils.AppLinkFetcher;
import com.alvarex.iplclient.utils.DeviceInfoHelper;
import com.alvarex.iplclient.utils.GlobalSettings;
import com.alvarex.iplclient.utils.UserUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallReporter {

    /**
     * Read from GlobalSettings when the class loads; init overwrites both this and
     * GlobalSettings.debug so the two agree afterwards.
     */
    private static boolean debug = GlobalSettings.debug;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile InstallReporter instance;

    /**
     * Runs every result callback and deferred task on the main thread, including the delayed
     * referrer timeout.
     */
    private Handler mainHandler;

    /**
     * Backed by the IPL_WORKER looper; context reports and install-info sends are posted here so
     * they stay off the caller's thread.
     */
    private Handler workerHandler;

    /**
     * Set only by initWithSender; checkInitialized and AlarmReceiver both test it before using the
     * other fields.
     */
    private boolean initialized = false;

    private Context context;

    private ISender sender;

    private ReferrerStore store;

    /**
     * Holds the firstCalledTime, installInfoReportStarted and installInfoReported keys that decide
     * which events start() sends.
     */
    private SharedPreferences sharedPreferences;

    /**
     * A copy made in initWithSender, so later edits to the caller's Config object do not change
     * this one.
     */
    public Config config;

    private HandlerThread workerThread;

    private InstallReporter() {
        this.initialized = false;
    }

    private static InstallReporter getInstance() {
        if (null == instance) {
            synchronized (InstallReporter.class) {
                if (null == instance) {
                    instance = new InstallReporter();
                }
            }
        }
        return instance;
    }

    public static void init(Config config) {
        GlobalSettings.debug = config.debugEnabled;
        debug = config.debugEnabled;
        GlobalSettings.env = config.env;
        GlobalSettings.facebookEnabled = config.facebookEnabled;
        initWithSender(config, new DefaultSender(config.context, config));
    }


    /**
     * isValid throws IllegalArgumentException for any bad field, so the quiet return is reached
     * only for a null config. Each successful call replaces every field and starts a new worker
     * thread.
     */
    public static void initWithSender(Config config, ISender sender) {
        if (null == config || !config.isValid()) {
            if (GlobalSettings.debug) {
                Log.d("IPLLib", "Illegal Argument");
            }
            return;
        }
        try {
            // Looks up a field by reflection on a class from another SDK; if the field is absent,
            // init fails with IllegalStateException before any state is set.
            com.baidu.mobula.reportsdk.e.class.getField("Ic");
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException("Mobula report sdk does not support.");
        }
        InstallReporter.getInstance();
        instance.initialized = true;
        instance.config = config.copy();
        instance.context = config.context;
        instance.sender = sender;
        instance.store = ReferrerStore.getInstance(config.context);
        instance.sharedPreferences = config.context.getSharedPreferences("stateStorage", Context.MODE_PRIVATE);
        instance.mainHandler = new Handler(Looper.getMainLooper());
        instance.workerThread = new HandlerThread("IPL_WORKER", Process.THREAD_PRIORITY_FOREGROUND);
        instance.workerThread.start();
        instance.workerHandler = new Handler(instance.workerThread.getLooper());
        instance.appLinkFetcher = new AppLinkFetcher();
    }

    /**
     * Runs on the caller's thread and hands the object to the sender unchanged.
     */
    public static void sendReport(JSONObject jsonObject) {
        checkInitialized();
        instance.sender.sendJson(jsonObject);
    }

    /**
     * Posts to the worker so the device-info reads in buildContextInfo never run on the thread
     * that called start().
     */
    private static void reportOnWorker() {
        checkInitialized();
        instance.workerHandler.post(new Runnable() {
            @Override
            public void run() {
                instance.reportContextInfo();
            }
        });
    }

    /**
     * Skips the report once a day has passed since firstActiveTime or two reports were already
     * sent today. The send time is recorded only after sendReport returns, so a JSONException
     * leaves neither a report nor a timestamp.
     */
    private void reportContextInfo() {
        if (isOverdue() || isReportLimitReached()) {
            if (debug) {
                Log.i("IPLLib", "not report for too long:" + isOverdue() + " ,too much" + isReportLimitReached());
            }
            return;
        }
        JSONObject contextData = buildContextInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("context", contextData);
            sendReport(jsonObject);
            store.addContextReportTime(System.currentTimeMillis());
        } catch (JSONException e) {
            if (GlobalSettings.debug) {
                Log.e("IPLLib", "error while report context info", e);
            }
        }
    }

    /**
     * Fewer than two stored times never reaches the limit; otherwise it is reached only when the
     * first two stored timestamps both fall on today.
     */
    private boolean isReportLimitReached() {
        long[] times = store.getContextReportTimes();
        if (times == null || times.length < 2) {
            return false;
        }
        return DateUtils.isToday(times[0]) && DateUtils.isToday(times[1]);
    }

    /**
     * 86400000 ms is 24 hours: with firstActiveTime at 09:00, a call at 09:00 the next day or
     * later is overdue.
     */
    private boolean isOverdue() {
        return System.currentTimeMillis() - this.config.firstActiveTime >= (long) 86400000;
    }

    /**
     * Each value is added separately, so a JSONException stops the remaining puts and returns the
     * fields added so far. trigger_by is always "user_action".
     */
    private JSONObject buildContextInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("trigger_by", "user_action");
            object.put("battery_level", DeviceInfoHelper.getBatteryLevel(context));
            object.put("battery_temperature", DeviceInfoHelper.getBatteryTemperature(context));
            object.put("fs_space", DeviceInfoHelper.getFsSpace(context));
            object.put("fs_space_free", DeviceInfoHelper.getFsSpaceFree(context));
            object.put("duration", DeviceInfoHelper.getDuration(context));
            object.put("idle", DeviceInfoHelper.getIdleTime(context));
            object.put("memory", DeviceInfoHelper.getMemory(context));
            object.put("memory_free", DeviceInfoHelper.getMemoryFree(context));
            object.put("sim_stat", DeviceInfoHelper.getSimState(context).name());
            object.put("net_type", DeviceInfoHelper.getNetType(context).getDisplayName());
            object.put("plug_state", DeviceInfoHelper.getPlugState(context).getDisplayName());
        } catch (JSONException e) {
            Log.e("IPLLib", "json exception", e);
        }
        return object;
    }

    /**
     * Saves the referrer to the store before sending it, so getReferrer and buildInstallInfo read
     * it even while the send is in progress.
     */
    public static void confirmReferrer(ReferrerData referrerData) {
        checkInitialized();
        instance.sender.sendEvent("referrer_confirm");
        instance.store.saveReferrer(referrerData);
        instance.sender.sendReferrer(referrerData);
    }

    /**
     * Chains both gates: the deep-link wait first, then the referrer wait. Every path ends in a
     * mainHandler post or a task run inside a main-thread runnable, so the callback always runs on
     * the main thread.
     */
    public static void fetchInstallInfo(final Callback<InstallInfo> callback) {
        checkInitialized();
        instance.runWhenReady(new Runnable() {
            @Override
            public void run() {
                instance.runAfterReferrer(new Runnable() {
                    @Override
                    public void run() {
                        InstallInfo installInfo = instance.store.buildInstallInfo(instance.config);
                        callback.onResult(installInfo);
                    }
                });
            }
        });
    }

    /**
     * With a confirmed non-empty referrer that lacks utm_medium=organic, false is posted at once.
     * The full install-info path still runs afterwards, so in that case the callback receives two
     * results.
     */
    public static void queryOrganic(final Callback<Boolean> callback) {
        checkInitialized();
        if (instance.store.isReferrerConfirmed()) {
            String referrer = instance.getReferrer().getRawReferrer();
            if (!TextUtils.isEmpty(referrer) && !referrer.contains("utm_medium=organic")) {
                instance.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(false);
                    }
                });
            }
        }

        fetchInstallInfo(new Callback<InstallInfo>() {
            @Override
            public void onResult(InstallInfo installInfo) {
                callback.onResult(instance.isEmptyInstallInfo(installInfo));
            }
        });
    }

    /**
     * Synchronous: it reads whatever the store holds now and does not wait for the deep link or
     * referrer gates.
     */
    public static boolean isOrganic() {
        checkInitialized();
        InstallInfo installInfo = instance.store.buildInstallInfo(instance.config);
        return instance.isEmptyInstallInfo(installInfo);
    }

    /**
     * The cast fails when initWithSender was given a sender other than DefaultSender; that
     * exception is caught and logged only in debug mode.
     */
    private static void requestDefaultSender() {
        try {
            checkInitialized();
            ((DefaultSender) instance.sender).requestDefaultSender();
        } catch (Exception e) {
            if (GlobalSettings.debug) {
                Log.e("IPLLib", "Not default sender", e);
            }
        }
    }

    public static void start() {
        checkInitialized();
        // Facebook code is reached only when the config enabled it.
        if (GlobalSettings.facebookEnabled) {
            com.facebook.e.iy(instance.context);
        }
        if (GlobalSettings.debug) {
            Log.i("IPLLib", "is first time " + instance.isFirstCall());
        }
        // The first-call check reads the preference before markFirstCalled writes it, so the
        // first_* events fire on exactly one launch per install of the preferences.
        if (instance.isFirstCall()) {
            instance.markFirstCalled();
            String is = instance.shouldReportInstall() ?
                    "first_need_report" :
                    "first_not_need_report";
            instance.sender.sendEvent(is);
            if (!UserUtils.isNewUser(instance.context)) {
                instance.sender.sendEvent("not_new_user");
            } else {
                instance.sender.sendEvent("new_user");
            }
        } else {
            String is = instance.shouldReportInstall() ?
                    "nf_need_report" :
                    "nf_no_need_report";
            instance.sender.sendEvent(is);
        }
        instance.scheduleAlarm();
        reportPeriodically();
        // The started flag is written before the fetch. If the process dies before the send, a
        // later launch by a non-new user still sees started and not reported, so
        // shouldReportInstall returns true and the report is retried.
        if (instance.shouldReportInstall()) {
            if (GlobalSettings.debug) {
                Log.i("IPLLib", "start to fetch ");
            }
            instance.markInstallReportStarted();
            fetchInstallInfo(new Callback<InstallInfo>() {
                @Override
                public void onResult(InstallInfo installInfo) {
                    instance.sender.sendEvent("install_info_generated");
                    instance.reportInstallInfo(installInfo);
                }
            });
        } else {
            if (GlobalSettings.debug) {
                Log.i("IPLLib", "no need to fetch ");
            }
        }

        // Optional context report, queued on the worker after the install fetch has begun.
        if (instance.config.reportOnStart) {
            reportOnWorker();
        }
    }

    public static ReferrerData getReferrer() {
        checkInitialized();
        return instance.store.getReferrer();
    }

    public static void setActiveLevel(ISender.ActiveLevel activeLevel) {
        checkInitialized();
        instance.sender.sendActiveLevel(activeLevel);
    }

    /**
     * Throttled by the stored timestamp to once per two hours: last at 10:00, a call at 11:59
     * sends nothing, one at 12:01 sends. There is no checkInitialized here, so callers must ensure
     * init has run; AlarmReceiver checks instance and initialized first.
     */
    public static void reportPeriodically() {
        if (System.currentTimeMillis() - ReferrerStore.getInstance(
                instance.context).getLastPeriodicReportTime() > 2 * 60 * 60 * 1000) {
            // The sign is handed to the sender before the periodic report is sent.
            instance.sender.setSign(getSign());
            instance.sender.sendPeriodicReport();
            requestDefaultSender();
            ReferrerStore.getInstance(instance.context).updatePeriodicReportTime();
        }
    }

    private static void checkInitialized() {
        if (null == instance || !instance.initialized) {
            throw new IllegalStateException(
                    "init() Not called before call this method");
        }
    }

    /**
     * Registered on the config's application context; the receiver unregisters itself once the
     * network is connected.
     */
    private void registerConnectivityReceiver(ConnectivityRetryReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Rechecks shouldReportInstall on the worker, so a second completed fetch finds
     * installInfoReported set and sends nothing. The ad id is read on the worker, and the reported
     * flag is written only after sendInstallInfo returns.
     */
    private synchronized void reportInstallInfo(final InstallInfo installInfo) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shouldReportInstall()) {
                    installInfo.setAdId(AdIdHelper.getAdId(context));
                    sender.sendInstallInfo(installInfo);
                    markInstallReported();
                }
            }
        });
    }

    /**
     * New user: report unless already reported. Returning user: report only if start() earlier
     * marked the report started and it was not finished, for example started=true, reported=false
     * gives true.
     */
    private boolean shouldReportInstall() {
        if (UserUtils.isNewUser(context)) {
            return !isInstallReported();
        }
        return isInstallReportStarted() && !isInstallReported();
    }

    private void markInstallReportStarted() {
        sharedPreferences.edit().putBoolean("installInfoReportStarted", true).apply();
    }

    private boolean isInstallReportStarted() {
        return sharedPreferences.getBoolean("installInfoReportStarted", false);
    }

    private void markInstallReported() {
        sharedPreferences.edit().putBoolean("installInfoReported", true).apply();
    }

    private boolean isInstallReported() {
        return sharedPreferences.getBoolean("installInfoReported", false);
    }

    /**
     * Counts as organic when there is no deep link and the referrer is empty or contains
     * utm_medium=organic. Empty deep link with "utm_medium=cpc" gives false; any non-empty deep
     * link gives false.
     */
    private boolean isEmptyInstallInfo(InstallInfo installInfo) {
        if (null == installInfo) {
            return true;
        }
        if (TextUtils.isEmpty(installInfo.getDeepLink())
                && (TextUtils.isEmpty(installInfo.getReferrer())
                || installInfo.getReferrer().contains("utm_medium=organic"))) {
            return true;
        }
        return false;
    }

    /**
     * Public mutable settings; firstActiveTime defaults to -1, which isValid rejects, so callers
     * must set it along with sign, env and languageCode.
     */
    public static final class Config {
        public long firstActiveTime = -1;

        public String sign;

        public String env;

        public String languageCode;

        public boolean facebookEnabled;

        public boolean debugEnabled;

        public boolean reportOnStart;

        public Context context;

        /**
         * Keeps only the application context, so the singleton never holds an Activity.
         */
        public Config(Context ctx) {
            this.context = ctx.getApplicationContext();
        }

        /**
         * Never returns false: it throws on the first failing check, in the order context,
         * firstActiveTime, sign, env, languageCode.
         */
        public boolean isValid() {
            if (null == context) {
                throw new IllegalArgumentException("Context is null");
            }
            if (firstActiveTime <= 0) {
                throw new IllegalArgumentException("First active time <= 0");
            }
            if (null == sign || sign.length() <= 0) {
                throw new IllegalArgumentException("Illegal sign");
            }
            if (null == env || env.length() <= 0) {
                throw new IllegalArgumentException("Illegal env");
            }
            if (null == languageCode || languageCode.length() <= 0) {
                throw new IllegalArgumentException("Illegal lc");
            }
            return true;
        }

        /**
         * Field-by-field copy; the constructor takes the application context again and the strings
         * are shared.
         */
        public Config copy() {
            Config config = new Config(context);
            config.facebookEnabled = facebookEnabled;
            config.debugEnabled = debugEnabled;
            config.firstActiveTime = firstActiveTime;
            config.sign = sign;
            config.env = env;
            config.languageCode = languageCode;
            config.reportOnStart = reportOnStart;
            return config;
        }
    }

    /**
     * AppLinkFetcher is the implementation used; resolveDeepLink passes it the app id read from
     * the manifest metadata.
     */
    public interface DeepLinkFetcher {
        void fetchDeepLink(Context context, String appId, com.facebook.applinks.a_2.a_3 callback);
    }

    /**
     * Results from fetchInstallInfo and queryOrganic arrive on the main thread.
     */
    public interface Callback<T> {
        void onResult(T result);
    }

    /**
     * The FLAG_NO_CREATE probe returns null only when no matching PendingIntent exists, so
     * repeated start() calls do not push back an alarm that is already armed. After it fires,
     * AlarmReceiver re-arms it.
     */
    private void scheduleAlarm() {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.alvarex.iplclient.lib.ACTION_ALARM_RECEIVER");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent == null) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(
                    Context.ALARM_SERVICE);
            // setExact can throw SecurityException on platforms that restrict exact alarms; the
            // alarm is then simply not set.
            try {
                // first run after 67 seconds, then re-trigger every 12 hours
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                            + 67000, pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                            + 67000, pendingIntent);
                }
            } catch (SecurityException e) {
                if (debug) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Three cases, measured from firstActiveTime T: a referrer already confirmed runs the task
     * now; past T+67s a null referrer is forced and the task runs; otherwise the task waits out
     * the rest, e.g. at T+20s it waits 47 seconds.
     */
    private void runAfterReferrer(final Runnable task) {
        if (store.isReferrerConfirmed()) {
            mainHandler.post(task);
        } else if (System.currentTimeMillis()
                - config.firstActiveTime > 67 * 1000) {
            instance.sender.sendEvent("force_referrer_confirm");
            store.saveReferrer(store.createReferrer(null));
            mainHandler.post(task);
        } else {
            instance.sender.sendEvent("wait_referrer");
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because confirmReferrer may have saved a real referrer during
                    // the wait; only if none arrived is the null referrer forced.
                    if (!store.isReferrerConfirmed()) {
                        instance.sender.sendEvent("force_referrer_confirm");
                        store.saveReferrer(store.createReferrer(null));
                    }
                    task.run();
                }
            }, config.firstActiveTime + 67 * 1000
                    - System.currentTimeMillis());
        }
    }

    /**
     * With a deep link already stored the task runs on the main thread; otherwise it is queued
     * until resolveDeepLink finishes.
     */
    private void runWhenReady(final Runnable task) {
        if (store.hasDeepLink()) {
            mainHandler.post(task);
        } else {
            enqueue(task);
        }
    }

    /**
     * Tasks waiting for the deep link, posted in insertion order by flushPendingTasks and then
     * cleared.
     */
    private List<Runnable> pendingTasks = new LinkedList<>();

    private void enqueue(final Runnable task) {
        pendingTasks.add(task);
        resolveDeepLinkOnce();
    }

    /**
     * Never reset in this class, so deep-link resolution starts at most once per process.
     */
    private boolean deepLinkPending = false;

    private synchronized void resolveDeepLinkOnce() {
        if (deepLinkPending) {
            return;
        }
        deepLinkPending = true;
        resolveDeepLink();
    }

    /**
     * The request count allows one Facebook fetch. Trace: count 0, fetch returns no link, count
     * becomes 1, the recursive call takes the else branch, saves an empty deep link and flushes
     * the queue. With Facebook disabled the else branch runs immediately.
     */
    private void resolveDeepLink() {
        if (store.hasDeepLink()) {
            instance.sender.sendEvent("had_deep_link");
            flushPendingTasks();
            return;
        }
        if (store.getDeepLinkRequestCount() < 1 && GlobalSettings.facebookEnabled) {
            if (GlobalSettings.facebookEnabled) {
                runWhenNetworkAvailable(new Runnable() {
                    @Override
                    public void run() {
                        instance.sender.sendEvent("dp_request_" + store.getDeepLinkRequestCount());
                        // getFacebookAppId throws IllegalStateException when the manifest lacks
                        // com.facebook.sdk.ApplicationId, so that metadata is required once
                        // Facebook is enabled.
                        appLinkFetcher.fetchDeepLink(context, getFacebookAppId(), new com.facebook.applinks.a_2.a_3() {
                            @Override
                            public void a(com.facebook.applinks.a_2 appLinkData) {
                                instance.sender.sendEvent("dp_fetched_" + store.getDeepLinkRequestCount());
                                // Incremented before the result is checked, so the recursive call
                                // in the empty case falls through to the forced branch instead of
                                // fetching again.
                                store.increaseDeepLinkRequestCount();
                                if (null != appLinkData && null != appLinkData.HR()
                                        && !TextUtils.isEmpty(appLinkData.HR().toString())) {
                                    store.saveDeepLink(appLinkData.HR().toString());
                                    flushPendingTasks();
                                } else {
                                    resolveDeepLink();
                                }
                            }
                        });
                    }
                });
            }
        } else {
            store.saveDeepLink("");
            instance.sender.sendEvent("force_deep_link");
            flushPendingTasks();
        }
    }

    /**
     * Each task is posted to the main thread rather than run inline, and the list is emptied after
     * every one has been posted.
     */
    private void flushPendingTasks() {
        for (Runnable task : pendingTasks) {
            mainHandler.post(task);
        }
        pendingTasks.clear();
    }

    /**
     * Runs the task at once when online; otherwise a one-shot receiver retries it on the first
     * connected broadcast. While offline, queued tasks stay pending.
     */
    private void runWhenNetworkAvailable(Runnable task) {
        if (isNetworkConnected()) {
            mainHandler.post(task);
            return;
        }
        registerConnectivityReceiver(new ConnectivityRetryReceiver(task));
    }

    /**
     * A missing ConnectivityManager or no active network counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivityManager) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (null != activeNetwork && activeNetwork.isConnected() &&
                    activeNetwork.getState() == NetworkInfo.State.CONNECTED ) {
                return true;
            }
        }
        return false;
    }

    private void markFirstCalled() {
        sharedPreferences.edit().putLong("firstCalledTime", System.currentTimeMillis()).apply();
    }

    /**
     * Presence of the key is what matters; the stored time is not read here.
     */
    private boolean isFirstCall() {
        return !sharedPreferences.contains("firstCalledTime");
    }

    private DeepLinkFetcher appLinkFetcher;

    private static String getSign() {
        return instance.config.sign;
    }


    /**
     * Throws IllegalStateException both when the package lookup fails and when the metadata value
     * is missing or empty.
     */
    private static String getFacebookAppId() {
        checkInitialized();
        try {
            Bundle metaData =
                    instance.context.getPackageManager().getApplicationInfo(instance.context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
            String appId = null == metaData ? null : metaData.getString("com.facebook.sdk.ApplicationId");
            if (null == appId || appId.length() <= 0) {
                throw new IllegalStateException("Facebook app id is not set");
            }
            if (debug) {
                Log.d("IPLLib", "facebook id: " + appId);
            }
            return appId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new IllegalStateException("Facebook app id is not set");
        }
    }

    /**
     * Re-arms itself for twelve hours on every matching broadcast, even before init, but sends the
     * periodic report only once the singleton is initialized.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.alvarex.iplclient.lib.ACTION_ALARM_RECEIVER".equals(intent.getAction())) {
                if (null != instance && instance.initialized) {
                    reportPeriodically();
                }
                Intent intentL = new Intent(context, AlarmReceiver.class);
                intentL.setAction("com.alvarex.iplclient.lib.ACTION_ALARM_RECEIVER");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                        intentL, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager)context.getSystemService(
                        Context.ALARM_SERVICE);
                // first run after 67 seconds, then re-trigger every 12 hours
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                            + 12 * 60 * 60 * 1000, pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                            + 12 * 60 * 60 * 1000, pendingIntent);
                }
            }
        }
    }

    /**
     * Inner class so it can use the outer isNetworkConnected and mainHandler. It unregisters on
     * the first connected broadcast, so its task runs once.
     */
    class ConnectivityRetryReceiver extends BroadcastReceiver {

        private final Runnable retryTask;

        ConnectivityRetryReceiver(Runnable retryTask) {
            this.retryTask = retryTask;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isNetworkConnected()) {
                    context.unregisterReceiver(this);
                    mainHandler.post(retryTask);
                }
            }
        }
    }
}
