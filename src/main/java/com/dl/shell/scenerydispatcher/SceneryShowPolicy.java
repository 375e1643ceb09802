/*
 * Decides whether a scenery may be shown and records each show, through a process-wide instance
 * that setInstance can replace. canShow runs a fixed chain of checks (user type, priority against
 * other installed apps, network, failed requests, total show count, new-user window) and stops at
 * the first failure. Limits are read from ShowRecordStore on each check and copied into the public
 * fields, so those fields hold whatever the last check read. onSceneryShown then updates the
 * stored count and time, and either stops TriggerScheduler or pauses it for the show gap.
 */
package com.dl.shell.scenerydispatcher;

import android.content.Context;

import com.dl.shell.scenerydispatcher.a.RequestStateMonitor;
import com.dl.shell.scenerydispatcher.utils.DebugLog;
import com.dl.shell.scenerydispatcher.c.InstalledAppInfo;
import com.dl.shell.scenerydispatcher.utils.NetworkUtil;
import com.dl.shell.scenerydispatcher.c.ShowRecordStore;
import com.dl.shell.scenerydispatcher.trigger.TriggerScheduler;

import java.util.List;

public class SceneryShowPolicy {
    /**
     * A lower number wins. The MAX_VALUE default means unset, and checkPriority rejects every show
     * until a caller assigns a real priority.
     */
    public int priority = Integer.MAX_VALUE;

    /**
     * Compared with other apps' registerTime only when priorities tie.
     */
    public long registerTime = -1;

    public int maxShowCount = 24; //周期内最多展示次数

    public long showGap = 6*3600*1000L; //单位ms; 广告展示间隔，默认间隔6小时

    public long newUserProtectTime = 6*3600*1000L; //单位ms; 新用户保护期, 默认6小时

    public boolean hasPendingCheck = false;

    public boolean active = true;

    private static final boolean DEBUG = DebugLog.isDebug();

    private static SceneryShowPolicy instance = null;
    /**
     * Synchronized together with setInstance, so both methods work on the same instance.
     */
    public static synchronized SceneryShowPolicy getInstance() {
        if(instance == null){
            instance = new SceneryShowPolicy();
        }
        return instance;
    }

    public static synchronized void setInstance(SceneryShowPolicy policy) {
        instance = policy;
    }

    /**
     * costTime is subtracted from the stored new-user window. Because the first failure wins, a
     * failed request is reported even when the count is also used up, and the later checks, with
     * their store reads and field updates, are skipped.
     */
    public boolean canShow(Context context, String id, long costTime) {
        boolean flag = true;
        if (!SceneryEnvironment.isUserTypeDisplayable()) {
            flag = false;
            if (DEBUG) {
                DebugLog.i("ShellScene", "general rules:  usertype is not display ");
            }
        } else if (!checkPriority(context, id)) {
            flag = false;
            if (DEBUG) {
                DebugLog.i("ShellScene", "general rules: check priority failed");
            }
        } else if (!NetworkUtil.isNetworkAvailable(context)
                || ((NetworkUtil.isNetworkAvailable(context) && NetworkUtil.isNetworkLimited(context)))) {
            flag = false;
            if (DEBUG) {
                DebugLog.i("ShellScene", "general rules: network unavailable");
            }
        } else if (RequestStateMonitor.getInstance().isRequestFailed()) {
            flag = false;
            if (DEBUG) {
                DebugLog.i("ShellScene", "general rules: request fail");
            }
        } else if (!isUnderTotalShowLimit(context)) {
            flag = false;
            if (DEBUG) {
                DebugLog.i("ShellScene", "general rules: show scenery too much");
            }
        } else if (!isInNewUserProtect(context, costTime)) {
            flag = false;
            if (DEBUG) {
                DebugLog.i("ShellScene", "general rules: in new user protect time");
            }
        }
        return flag;
    }

    // 新用户保护
    private boolean isInNewUserProtect(Context context, long costTime) {
        long installTime = ShowRecordStore.getInstallTime(context);
        long now = System.currentTimeMillis();
        // Example: a stored window of 6 h and a costTime of 1 h give 5 h, so an install 5.5 h ago
        // passes.
        newUserProtectTime = ShowRecordStore.getNewUserProtectTime(context) - costTime;

        if (DEBUG) {
            DebugLog.d("ShellScene", "检测新用户保护时间");

            DebugLog.d("ShellScene", "--------installTime = " + installTime);
            DebugLog.d("ShellScene", "--------now = " + now);
            DebugLog.d("ShellScene", "--------newUserProTime(hour) = " + newUserProtectTime / (3600 * 1000L));
        }

        // Returns true once the window is over, so canShow rejects on false. An install time later
        // than now, as after a clock change, also counts as over.
        return installTime > now || (now - installTime) > newUserProtectTime;
    }

    // 展示间隔
    public boolean isShowGapElapsed(Context context) {
        long lastShowTime = ShowRecordStore.getLastShowTime(context);
        long now = System.currentTimeMillis();
        showGap = ShowRecordStore.getShowGap(context);
        if (DEBUG) {
            DebugLog.d("ShellScene", "检测总体间隔时间");

            DebugLog.d("ShellScene", "--------lastShowTime = " + lastShowTime);
            DebugLog.d("ShellScene", "--------now = " + now);
            DebugLog.d("ShellScene", "--------showGap(hour) = " + showGap / (3600 * 1000L));
        }

        // Requires now to be strictly after the last show: with a 6 h gap, a show 7 h ago passes,
        // and a last-show time in the future fails until the clock passes it.
        return now > lastShowTime && (now - lastShowTime) > showGap;
    }

    // 展示总次数
    private boolean isUnderTotalShowLimit(Context context) {
        int showCount = ShowRecordStore.getTotalShowCount(context);
        maxShowCount = ShowRecordStore.getMaxShowCount(context);
        if (DEBUG) {
            DebugLog.d("ShellScene", "检测展示总次数");

            DebugLog.d("ShellScene", "--------totalShowCount = " + showCount);
            DebugLog.d("ShellScene", "--------Config showTimes = " + maxShowCount);
        }

        // The limit is strict: with the default 24, the 24th recorded show makes this false.
        return maxShowCount > showCount;
    }

    // 优先级检查
    private boolean checkPriority(Context context, String id) {
        if (priority == Integer.MAX_VALUE) {
            if (DEBUG) {
                DebugLog.i("ShellScene", "self priority invalid");
            }
            return false;
        }

        List<InstalledAppInfo> list = NetworkUtil.getInstalledApps(context);
        // The installed-app list is refreshed through updateAppInfos before comparing, each time
        // canShow reaches this check.
        NetworkUtil.updateAppInfos(context, list);
        return isTopPriority(context, list, id);
    }

    // 优先级判断: 如果其他app优先级更高（或相同但注册时间更晚）且展示过，则不展示
    private boolean isTopPriority(Context context, List<InstalledAppInfo> list, String id) {

        // Example with own priority 5 and registerTime 100: a shown app with priority 3 blocks,
        // and so does a shown app with priority 5 and registerTime 200. Priority 5 with
        // registerTime 50, priority 7, an entry equal on both fields, or any app not yet shown
        // does not block.
        for (InstalledAppInfo appInfo : list) {
            if (appInfo.priority == Integer.MAX_VALUE) {
                continue;
            }
            boolean hasRequest = ShowRecordStore.hasShown(context, appInfo.pkgName, id);
            if (appInfo.priority < priority && hasRequest) {
                return false;
            } else if (appInfo.priority == priority && appInfo.registerTime > registerTime && hasRequest) {
                return false;
            }
        }
        return true;
    }

    public void onSceneryShown() {
        Context context = SceneryEnvironment.getContext();

        // 展示次数+1
        int currentCount = ShowRecordStore.getTotalShowCount(context);
        ShowRecordStore.setTotalShowCount(context, currentCount + 1);

        // 记录最后一次展示的时间
        ShowRecordStore.setLastShowTime(SceneryEnvironment.getContext(), System.currentTimeMillis());

        // 判断是否可以继续检测
        long gap = ShowRecordStore.getShowGap(context);

        int maxCount = ShowRecordStore.getMaxShowCount(context);
        // Example: with a maximum of 24, 23 earlier shows make this the 24th, so the scheduler is
        // stopped rather than paused.
        if (maxCount <= currentCount +1) {
            if (DEBUG) {
                DebugLog.d("ShellScene", "展示次数用尽，停止检测逻辑");
            }
            TriggerScheduler.getInstance().stop();
        } else if (gap >= 60 * 60 * 1000L) {
            if (DEBUG) {
                DebugLog.d("ShellScene", "暂停周期任务检测");
            }
            long pauseUntil = gap + System.currentTimeMillis();
            TriggerScheduler.getInstance().pause(context);

            // 到达间隔时间后重新开始检测
            TriggerScheduler.getInstance().resumeAt(context, pauseUntil);
        }
    }
}
