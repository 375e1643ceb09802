/*
 * Polls the foreground app every 100 ms and opens the unlock screen when a package from the locked
 * list comes to the front and is not in UnlockedAppList. onStartCommand loads the locked list on a
 * pool thread, registers one receiver for lock-state, screen and call broadcasts, and starts or
 * stops the polling loop based on the lock preference and the locked-app count. The receiver then
 * drives the loop: screen-off stops it unless the current app is locked, and screen-on restarts it
 * and may clear UnlockedAppList depending on protection level and elapsed time. The main thread,
 * pool threads and the loop thread all read and write currentPackage, previousPackage,
 * screenOffProtected and interceptList, while startTask and stopTask are synchronized on the
 * service.
 */
package com.wellevex.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.daldato.applock.AppResources;
import com.daldato.applock.utils.AppLog;
import com.wellevex.AppContextHolder;
import com.wellevex.LauncherIcons;
import com.wellevex.activity.MainActivity;
import com.wellevex.base.LockPreferences;
import com.wellevex.data.LockRecordManager;
import com.wellevex.security.AppInfoStore;
import com.wellevex.utils.KeepAliveHelper;
import com.wellevex.security.LockSettings;
import com.wellevex.lock.LockManager;
import com.wellevex.lock.PasswordActivityDelegate;
import com.wellevex.lock.UnlockedAppList;
import com.wellevex.receiver.GeneralBroadcastReceiver;
import com.wellevex.receiver.IncomingCallLockReceiver;

import java.lang.reflect.Field;
import java.util.List;

public class ActivityInterceptService extends Service {
    /**
     * Package seen by the latest successful poll. The screen-off branch reads it to decide whether
     * protection continues after the screen goes dark, so it checks for null before use.
     */
    private String currentPackage = "";

    // 上一次检测到的前台应用包名
    private String previousPackage = "";

    public final static String TAG = "AppLock";

    /**
     * 上一个前台应用的包名
     */
    private static String lastPackage;

    /**
     * Pause in milliseconds before each poll of the loop.
     */
    public static final int SLEEP_TIME = 100;

    /**
     * Null whenever no loop is running; startTask creates it and stopTask clears it, both under
     * the service monitor.
     */
    private InterceptLoop interceptTask;

	// 屏幕关闭后的保护标记
    private boolean screenOffProtected = false;

    /**
     * Locked package names, filled in on a pool thread. Until the first load it is null, and
     * isIntercepted then returns false for every package.
     */
    private String[] interceptList;

    private ActivityManager activityManager;

    /**
     * Loaded asynchronously in startTask. It decides whether screen-off promotes the service to
     * the foreground with a notification and whether screen-on removes it again.
     */
    private static boolean foregroundNotify;

    /**
     * Keeps screenReceiver from being registered a second time when onStartCommand runs again.
     */
    private boolean receiverRegistered = false;
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AppLog.DEBUG_LOG) {
                AppLog.i(TAG, "收到广播，action:" + action);
            }

            // The lock-state action string comes from preferences, and onStartCommand adds the
            // same value to the filter. The "tag" extra picks the step: -1 reloads the list, 0 may
            // stop the loop and 1 may start it; any other tag is ignored.
            if (LockPreferences.getLockStateAction(getApplicationContext()).equals(action)) {
                int tag = intent.getIntExtra("tag", -1);
                switch (tag) {
                    case -1:
                        // Reloads the list off the main thread, so the loop keeps using the old
                        // array until the assignment lands.
                        com.daldato.library.thread.ThreadPool.execute(new Runnable() {

                            @Override
                            public void run() {
                                interceptList = (new AppInfoStore(
                                        ActivityInterceptService.this))
                                        .getLockedPackages();
                            }
                        });
                        break;
                    case 0:
                        // The loop stops only when locking is disabled and no locked apps remain;
                        // if locking is enabled, tag 0 does nothing.
                        if (LockPreferences.isLockDisabled(getApplicationContext())) {
                            if (LockRecordManager.getInstance(getApplicationContext())
                                    .getLockedAppCount() == 0) {
                                ActivityInterceptService.this.stopTask();
                                break;
                            }
                        }
                        break;
                    case 1:
                        // Start is skipped only when locking is disabled and the locked count is
                        // zero or below; startTask is a no-op if a loop already exists.
                        if (LockPreferences.isLockDisabled(getApplicationContext())) {
                            if (LockRecordManager.getInstance(getApplicationContext())
                                    .getLockedAppCount() <= 0) {
                                break;
                            }
                        }
                        ActivityInterceptService.this.startTask();
                        break;
                }
            } else if ("android.intent.action.SCREEN_OFF".equals(action)) {// 监听屏幕关闭
                if (AppLog.DEBUG_LOG) {
                    AppLog.i(TAG, "关闭屏幕");
                }
                boolean isCurrentPackageInBlockList = false;
				// 如果不是在接听电话时被关闭的屏幕，那就要清空白名单并且停止轮询线程
                if (!GeneralBroadcastReceiver.isInCall()) {
                    // Settings are refreshed before the protection level is read, so the branch
                    // below uses current values.
                    LockSettings.refresh();
                    // In "high" mode the flag stays false, so the loop is always stopped.
                    // Otherwise protection continues only if the current app is locked or is the
                    // unlock UI package. During a call both checks are skipped and the loop stops.
                    if (LockSettings.getProtectionLevel()
                            .equals("high")) {
						// 高等保护模式直接清空应用特加白名单
                        UnlockedAppList.getInstance().clear();
                        if (AppLog.DEBUG_LOG) {
                            AppLog.i(TAG, "关闭屏幕，清空白名单");
                        }
                    } else {
                        if (currentPackage != null
                                && (isIntercepted(currentPackage)
                                || currentPackage
                                .equals("com.daldato.applock"))) {
                            isCurrentPackageInBlockList = true;
                        }
                        if (AppLog.DEBUG_LOG) {
                            AppLog.i(
                                    TAG,
                                    "关闭屏幕，当前app在被锁列表，或在展示解锁界面:"
                                            + isCurrentPackageInBlockList);
                        }
                    }
                }

                // Stores whether the screen went off over a locked app, then either keeps the loop
                // alive in protected mode or stops it.
                LockSettings.setScreenOffLocked(isCurrentPackageInBlockList);
                if (isCurrentPackageInBlockList) {
					// 锁屏时如果当前应用已被上锁，则锁屏后也要开启轮询线程
                    screenOffProtected = true;
                } else {
					// 否则才停止轮询线程
                    stopTask();
                }
                // With foregroundNotify on, the service runs in the foreground with notification
                // id 1 while the screen is off. screen-on removes it through stopForeground(true).
                if (foregroundNotify) {
                    Intent notificationIntent = new Intent(context,
                            MainActivity.class);
                    notificationIntent
                            .putExtra("enter", "notification");
                    // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                    // screen-offs and replaces its extras each time.
                    PendingIntent intent2 = PendingIntent.getActivity(context, 1,
                            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification notification = new NotificationCompat.Builder(
                            ActivityInterceptService.this)
                            .setContentTitle(
                                    getString(AppResources.StringRes.app_lock_service_notification_title))
                            .setContentText("  ").setSmallIcon(LauncherIcons.notificationIcon)
                            .setContentIntent(intent2).build();
                    startForeground(1, notification);
                }

            } else if ("android.intent.action.SCREEN_ON".equals(action)) {
                if (AppLog.DEBUG_LOG) {
                    AppLog.i(TAG, "打开屏幕");
                }

				// 开屏后的判断，看距离上一次关屏时间是否超过了指定时间，若超过则直接回到桌面。
                judgeDirectToHomeAfterScreenOff();

                // Cleared only after the timeout check, so the loop goes back to normal polling
                // once the screen is on.
                screenOffProtected = false;
                previousPackage = "";

                // In "low" mode the whitelist is cleared only when the off time exceeds the relock
                // timeout. For example, with a 60000 ms timeout, waking after 90000 ms clears it,
                // while waking after 30000 ms keeps it.
                if (LockSettings.getProtectionLevel()
                        .equals("low")) {
                    if (System.currentTimeMillis()
                            - LockSettings.getScreenOffTime() > LockSettings.getRelockTimeout()) {
						// 解锁模式为低级保护模式且超过指定时间，清空白名单
                        UnlockedAppList.getInstance().clear();
                        if (AppLog.DEBUG_LOG) {
                            AppLog.i(
                                    TAG,
                                    "打开屏幕，超时，清空白名单");
                        }
                    } else {
                        if (AppLog.DEBUG_LOG) {
                            AppLog.i(TAG, "打开屏幕，未超时，不清空");
                        }
                    }
                }

                // 开屏后重启程序锁线程
                if (foregroundNotify) {
                    stopForeground(true);
                }
                // Restarts the loop when locking is enabled or at least one app is locked. If the
                // loop survived screen-off in protected mode, startTask just returns.
                if (!LockPreferences.isLockDisabled(context)
                        || LockRecordManager.getInstance(context).getLockedAppCount() > 0) {
                    startTask();
                }

            } else if (Build.VERSION.SDK_INT > 15) {
				// 监听电话状态
                if (!action.equals("android.intent.action.NEW_OUTGOING_CALL"))
                    IncomingCallLockReceiver
                            .updateCallState(getApplicationContext());
                IncomingCallLockReceiver.handleCallStateChange(
                        getApplicationContext(), intent);
            }
        }

    };

    private static void setLastPackage(String lastPackage) {
        // Locks on the class object because the field is static and written from loop threads.
        synchronized (ActivityInterceptService.class) {
            ActivityInterceptService.lastPackage = lastPackage;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Hands clients a plain Binder with no custom interface.
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // If the keep-alive preference is set, unbinding resets it and re-enables KeepAliveHelper.
        // Returning true makes later binds call onRebind.
        if (LockPreferences.shouldKeepAlive(ActivityInterceptService.this)) {
            LockPreferences.resetKeepAlive(this);
            KeepAliveHelper.setKeepAlive(ActivityInterceptService.this, true);
        }
        return true;
    }

    /**
     * packageName是否在拦截列表中
     */
    private boolean isIntercepted(String packageName) {
        // Linear scan that skips null entries. A null name or a list that is not yet loaded gives
        // false.
        if (packageName != null && interceptList != null) {
            for (String pkg : interceptList) {
                if (pkg != null && packageName.equals(pkg)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * stopLoop only clears the running flag, so the old thread finishes its current sleep and
     * iteration. Because interceptTask is nulled at once, startTask can create a new loop with its
     * own thread straight away.
     */
    public synchronized void stopTask() {
        if (interceptTask != null) {
            interceptTask.stopLoop();
            interceptTask = null;
        }
    }

    /**
     * Returns early when a loop already exists. foregroundNotify is refreshed on a pool thread, so
     * the new value may arrive after the loop has started.
     */
    public synchronized void startTask() {
        if (interceptTask != null) {
            return;
        }
        com.daldato.library.thread.ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                foregroundNotify = LockSettings.isForegroundNotifyEnabled();
            }
        });
        if (LockPreferences.shouldKeepAlive(ActivityInterceptService.this)) {
            KeepAliveHelper.setKeepAlive(ActivityInterceptService.this, true);
        }
        interceptTask = new InterceptLoop();
        interceptTask.startLoop();
    }

    /**
     * Wraps a single thread that can be started only once, which is why startTask always builds a
     * fresh InterceptLoop instead of restarting an old one.
     */
    private class InterceptLoop {
        private volatile boolean running = false;
        private int logInterval = 15;
        private int logCounter;
        private Thread loopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {

                    // Debug heartbeat: logCounter is checked before it is incremented, so the
                    // first log comes on the 17th pass (counter 16) and later ones about every 16
                    // passes, roughly 1.6 s.
                    if (AppLog.DEBUG_LOG) {
                        if (logCounter > logInterval) {
                            AppLog.d(TAG,
                                    "activity intercept thread is running......");

                            logCounter = 0;
                        }
                        logCounter++;
                    }
                    try {
                        Thread.sleep(SLEEP_TIME);
                        // In protected mode there is no polling, only the timeout check after
                        // screen-off.
                        if (screenOffProtected) {
                            judgeDirectToHomeAfterScreenOff();
                        } else {
							// 如果电话处于通话中，也不需要进行下面的逻辑
                            if (!LockSettings
                                    .isCallActive()) {

                                // This call can return null or "". Both are skipped without
                                // touching previousPackage, and the next pass sleeps again first.
                                currentPackage = getTopActivityPackageName(
                                        activityManager,
                                        ActivityInterceptService.this);
                                if (TextUtils.isEmpty(currentPackage)) {
									// 有可能取不到包名，这个时候就直接跳过
                                    continue;
                                }


                                // On a switch, an enter broadcast goes out for the new package,
                                // and an exit broadcast for the old one unless it is "" (first
                                // poll or just after screen-on).
                                if (!currentPackage
                                        .equals(previousPackage)) {

									// 包名的切换检查
                                    if (AppLog.DEBUG_LOG) {
                                        AppLog.i(TAG, "发生了包名切换:从"
                                                + previousPackage + "到"
                                                + currentPackage);
                                    }

									// 发送切换的广播，切换只会发生两种情况，第一是某用户APP切到了前台，第二是某用户APP退到了后台
									// 本语句为第一种情况，传入true
                                    sendAppEnterExitBroadcast(
                                            currentPackage, true);
                                    if (!TextUtils
                                            .isEmpty(previousPackage)) {
										// 本语句为第二种情况，传入false
                                        sendAppEnterExitBroadcast(
                                                previousPackage, false);
                                    }
                                }

                                // Keeps the previous poll's package for the whitelist, relock and
                                // lastPackage steps that follow.
                                String tempLastPackage = previousPackage;
                                previousPackage = currentPackage;

                                // With locking disabled, tracking and broadcasts still run, but
                                // nothing gets locked.
                                if (LockPreferences
                                        .isLockDisabled(getApplicationContext())) {
                                    if (AppLog.DEBUG_LOG) {
                                        AppLog.d(TAG, "getLockValue is false.");
                                    }
                                } else {
                                    if (isIntercepted(currentPackage)) {
                                        if (AppLog.DEBUG_LOG) {
                                            AppLog.d(TAG, currentPackage
                                                    + " isIntercept");
                                        }
                                        // When LockManager returns true for the package, its lock
                                        // flag is set to false and the pass ends early, so the
                                        // whitelist, relock and lastPackage steps are skipped.
                                        if (LockManager.getInstance()
                                                .isLockedByAppLock(currentPackage)) {
                                            if (AppLog.DEBUG_LOG) {
                                                AppLog.d(TAG, currentPackage
                                                        + " has been locked by App Lock");
                                            }
                                            AppInfoStore
                                                    .updateLockFlag(
                                                            ActivityInterceptService.this
                                                                    .getApplicationContext(),
                                                            currentPackage,
                                                            false);
                                            continue;
                                        }
                                        if (AppLog.DEBUG_LOG) {
                                            AppLog.d(
                                                    TAG,
                                                    "免解锁的白名单  "
                                                            + UnlockedAppList
                                                            .getInstance()
                                                            .getAll());
                                        }

                                        // showUnlockScreen sleeps 500 ms on this loop thread, so
                                        // polling pauses after the unlock screen is launched.
                                        if (!UnlockedAppList.getInstance().contains(currentPackage)) {
											//如果不在免解锁的白名单中，则显示解锁界面
                                            showUnlockScreen();
                                            if (AppLog.DEBUG_LOG) {
                                                AppLog.d(
                                                        TAG,
                                                        currentPackage
                                                                + " showUnlockInterface");
                                            }
                                        } else {
											//在免解锁的白名单列表中存在：
                                            if (AppLog.DEBUG_LOG) {
                                                AppLog.d(
                                                        TAG,
                                                        currentPackage
                                                                + " !UnlockedAppList.getInstance()");
                                            }
											//如果处于前后台切换，则不能执行resetUnlockState方法
                                            if (!currentPackage
                                                    .equals(tempLastPackage) && !"com.daldato.applock".equals(tempLastPackage)
                                                    ) {
                                                resetUnlockState();
                                            }
                                        }
                                    }
                                    // In "high" mode, leaving a locked app drops it from the
                                    // whitelist. For example, after unlocking A and switching to
                                    // B, tempLastPackage is A and currentPackage is B, so A must
                                    // be unlocked again on return.
                                    if (shouldRelock(tempLastPackage)) {
										// 如果上一个应用在被加锁名单中
										//那么就让UnlockedAppList.getInstance()去移除该应用包
                                        UnlockedAppList.getInstance()
                                                .remove(tempLastPackage);
                                        if (!"com.daldato.applock".equals(currentPackage)) {
                                            resetUnlockState();
                                        }
                                    }
                                    // The unlock UI package is never recorded, so lastPackage
                                    // keeps the app that was behind it.
                                    if (!"com.daldato.applock"
                                                .equals(tempLastPackage)) {
                                        setLastPackage(tempLastPackage);
                                    }
                                }
                            }

                        }
                    } catch (InterruptedException e) {
                        // running is still true, so the loop carries on. The start request reaches
                        // onStartCommand, which only reloads the list because interceptTask is
                        // non-null.
                        e.printStackTrace();
						// 线程被中断后重新启动服务
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(new Intent(
                                    ActivityInterceptService.this,
                                    ActivityInterceptService.class));
                        } else {
                            startService(new Intent(
                                    ActivityInterceptService.this,
                                    ActivityInterceptService.class));
                        }
                    }

                }
            }


            // True only when the previous package is non-null, locked, different from the current
            // one, and the protection level is "high".
            private boolean shouldRelock(String tempLastPackage) {
                if (tempLastPackage == null) {
                    if (AppLog.DEBUG_LOG) {
                        AppLog.d(TAG, "tempLastPackage 为 null");
                    }
                    return false;
                }
                if (!isIntercepted(tempLastPackage)) {
					// 需要再次上锁的应用一定是在被锁列表中
                    if (AppLog.DEBUG_LOG) {
                        AppLog.d(TAG, "tempLastPackage 不再拦截名单中");
                    }
                    return false;
                }
                if (tempLastPackage.equals(currentPackage)) {
					// 上一个应用与当前应用是一个应用
                    if (AppLog.DEBUG_LOG) {
                        AppLog.d(TAG, "tempLastPackage 与当前应用为同一个应用");
                    }
                    return false;
                }
                if (!LockSettings.getProtectionLevel()
                        .equals("high")) {
					// 只支持高级保护模式
                    if (AppLog.DEBUG_LOG) {
                        AppLog.d(TAG, "解锁模式不是 高级(保护等级)");
                    }
                    return false;
                }
                return true;
            }

        }, "InterceptServiceLoop");

        /**
         * start activity intercept loop
         */
        void startLoop() {
            if (running) {
                return;
            }
            // Set before start() so the while condition holds when the thread begins.
            running = true;
            loopThread.start();
        }

        /**
         * stop activity intercept loop
         */
        void stopLoop() {
            // running is volatile, so the loop thread sees the change at its next check.
            running = false;
        }
    }

    /**
     * Launches the unlock activity for currentPackage. NEW_TASK is needed because it starts from a
     * service context. A SecurityException is swallowed and logged only in debug builds.
     */
    private void showUnlockScreen() {
        try {
            Intent unLockintent = PasswordActivityDelegate.createIntent(
                    PasswordActivityDelegate.Mode.UNLOCKAPP, this);

            unLockintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            unLockintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            unLockintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Any packageName set by createIntent is replaced with the current package.
            unLockintent.removeExtra("packageName");
            unLockintent.putExtra("packageName", currentPackage);
            startActivity(unLockintent);

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                if (AppLog.DEBUG_LOG)
                    AppLog.e(TAG, "", e);
            }
        } catch (SecurityException e) {
            if (AppLog.DEBUG_LOG)
                AppLog.e(TAG, "", e);
        }
    }

	/**
	 * 获得最上层Activity的包名，但在5.0系统要谨慎
	 * 
	 * @param mActivityManager
	 * @param context 
	 * @return
	 */
	public static String getTopActivityPackageName(ActivityManager mActivityManager,
			Context context) {
		// Picks a source by API level: getRunningTasks below 21, usage stats from 22. On 21, or
		// when usage stats give nothing, it falls back to scanning processes through the reflected
		// processState field.
		if (mActivityManager == null) {
			return null;
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				try {
					// for android 4.x
					return mActivityManager.getRunningTasks(1).get(0).topActivity
							.getPackageName();
				} catch (Exception e) {
					if (AppLog.DEBUG_LOG) {
						AppLog.e("AppLock", "getTopActivityPackageName", e);
					}
					// A failure here returns "" rather than null; the loop treats both as empty.
					return "";
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				// for api>=22
				String topPackageName = null;
				topPackageName = getUsageStatsPackageName(context);
				if (!TextUtils.isEmpty(topPackageName)) {
					return topPackageName;
				}
			}
			Field processStateField;
			try {
				processStateField = ActivityManager.RunningAppProcessInfo.class
						.getDeclaredField("processState");
			} catch (NoSuchFieldException e) {
				// Returns null when processState does not exist on this platform.
				return null;
			}

			List list = mActivityManager.getRunningAppProcesses();

			if (list != null) {
				for (Object aList : list) {
					ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) aList;
					if (info == null) {
						continue;
					}

					// A process qualifies only with foreground importance, importanceReasonCode 0
					// and processState equal to 2. The first such process wins.
					if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							&& info.importanceReasonCode == 0) {
						try {
							int state = processStateField.getInt(info);
							if (state == 2) {
								String processName = info.processName;
								// Strips the suffix after the colon, so "com.example.app:remote"
								// becomes "com.example.app".
								if (processName.contains(":")) {
									String[] strings = processName.split(":");
									if (strings.length > 0) {
										processName = strings[0];
									}
								}
								return processName;
							}
						} catch (IllegalAccessException e) {
						}
					}
				}
			} else {
				return null;
			}
			// Null when no running process matched.
			return null;
		}

	}

	/**
	 * 通过UsageStatsManager获取最近使用的应用包名
	 * 
	 * @param context
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
	private static String getUsageStatsPackageName(Context context) {
        // Looks at daily buckets over the last 10 s and returns the package with the largest
        // getLastTimeUsed. It gives null if stats is null or no entry is above 0.
        UsageStatsManager usageStatsManager = (UsageStatsManager) context
                .getSystemService("usagestats");
        long lasttime = System.currentTimeMillis();
        List<UsageStats> stats = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY, lasttime - 10000, lasttime);
        if (stats != null) {
            long lastTimeUsed = 0;
            UsageStats latestStats = null;
            for (UsageStats usageStats : stats) {
                if (usageStats.getLastTimeUsed() > lastTimeUsed) {
                    lastTimeUsed = usageStats.getLastTimeUsed();
                    latestStats = usageStats;
                }
            }
            if (latestStats != null) {
                return latestStats.getPackageName();
            }
		}
		return null;
	}

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppLog.DEBUG_LOG) {
            AppLog.i(TAG, "onCreate:RemainUser");
        }
        // On O and later, a service started with startForegroundService must call startForeground.
        // Without a builder it stops itself, and any exception is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (LauncherIcons.getBuilder() != null) {
                    startForeground(LauncherIcons.notificationId, LauncherIcons
                            .getBuilder().build());
                } else {
                    stopSelf();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Every start request reloads the locked list, even when the loop is already running.
        com.daldato.library.thread.ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                interceptList = (new AppInfoStore(
                        AppContextHolder.getInstance().getApp()))
                        .getLockedPackages();
            }
        });

        // With a loop already running, receiver registration and the rest of the setup are
        // skipped.
        if (interceptTask != null) {
            return START_STICKY;
        }

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(LockPreferences.getLockStateAction(getApplicationContext()));
        screenFilter.addAction("android.intent.action.SCREEN_OFF");
        screenFilter.addAction("android.intent.action.SCREEN_ON");
        if (Build.VERSION.SDK_INT > 15) {
            screenFilter.addAction("android.intent.action.PHONE_STATE");
            screenFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        }
        if (!receiverRegistered) {
            registerReceiver(screenReceiver, screenFilter);
            receiverRegistered = true;
        }

		// Set before the loop can start. A null manager makes getTopActivityPackageName return
		// null on every poll.
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        if (!LockPreferences.isLockDisabled(getApplicationContext())
                || LockRecordManager.getInstance(getApplicationContext())
                .getLockedAppCount() != 0) {
            startTask();
        } else {
            stopTask();
        }
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    public static boolean isServiceRunning(final Context context,
                                           final String className) {
        // Compares class names against at most 30 running services and returns false on an empty
        // list.
        boolean isRunning = false;

        final ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> runningServiceList = manager
                .getRunningServices(30);
        if (runningServiceList.size() <= 0) {
            return false;
        }

        for (int i = 0; i < runningServiceList.size(); ++i) {
            if (runningServiceList.get(i).service.getClassName().equals(
                    className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 开屏后的判断，看距离上一次关屏时间是否超过了指定时间，若超过则直接回到桌面。
     */

    public void judgeDirectToHomeAfterScreenOff() {
        // Acts only when the off time exceeds both 180000 ms and the relock timeout. With a 60000
        // ms timeout, 200000 ms qualifies but 120000 ms does not. Going home needs locking enabled
        // and return-home turned on, and the 1000 ms sleep blocks the calling thread.
        long elapsed = System.currentTimeMillis() - LockSettings
                .getScreenOffTime();
        if (elapsed > 180000
                && elapsed > LockSettings
                .getRelockTimeout()) {
            if (!LockPreferences.isLockDisabled(getApplicationContext())) {
                if (LockSettings
                        .isReturnHomeEnabled()) {
						// true表示超时后直接回到桌面
                    if (AppLog.DEBUG_LOG)
                        AppLog.i(TAG, "距离上次关屏时间超过指定时间，直接回到桌面:yes");

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    getApplicationContext().startActivity(intent);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (AppLog.DEBUG_LOG)
                AppLog.i(TAG, "停止判断");

            screenOffProtected = false;

            // Uses the same monitor as startTask and stopTask. It stops only when called on the
            // main thread or on the current loop's own thread.
            synchronized (this) {
                if (Thread.currentThread() == getMainLooper().getThread()
                        || (interceptTask != null && interceptTask.loopThread == Thread.currentThread())) {
                    stopTask();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The receiver is registered only in onStartCommand, so unregistering can throw if the
            // service never got a start request.
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopTask();
    }

    /**
     * send broadcast between the app and the service
     */
    private void sendAppEnterExitBroadcast(String appName, boolean isEnter) {
        // Sent through LocalBroadcastManager, so only receivers in this process get ENTER_APP or
        // EXIT_APP with the package in "extra.pkg".
        if (AppLog.DEBUG_LOG) {
            AppLog.d(TAG, "sendBroadCastAppEnter appName = " + appName
                    + ",isEnter = " + isEnter);
        }
        Intent intent = new Intent(isEnter ? "com.daldato.applock.action.ENTER_APP"
                : "com.daldato.applock.action.EXIT_APP");
        intent.putExtra("extra.pkg", appName);
        LocalBroadcastManager.getInstance(ActivityInterceptService.this)
                .sendBroadcast(intent);
    }

    private void resetUnlockState() {
    }
}
