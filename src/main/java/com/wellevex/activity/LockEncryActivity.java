/*
 * Shows installed apps in one expandable group, each row with a lock switch, so the user can lock
 * or unlock single apps and can turn all locking off with a slide button. A background runnable
 * loads apps from AppInfoStore, drops the excluded package, sorts them and hands them to the main
 * thread through mHandler; the adapter then reads the shared childLists. Each toggle first needs a
 * set password (otherwise the reset flow starts and the tapped position is kept until onResume)
 * and, where required, usage-stats permission. It then writes the "lock" column through the
 * content resolver, keyed by packageName, and broadcasts the lock-changed action. A static counter
 * of locked apps follows every toggle, is saved under "appPageCount" when leaving, and is parked
 * while locking is off.
 */
package com.wellevex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.daldato.applock.AppResources;
import com.wellevex.activity.setting.SettingsPwdActivity;
import com.wellevex.base.BaseLockListActivity;
import com.wellevex.base.LockPreferences;
import com.wellevex.AppContextHolder;
import com.wellevex.listener.PackageChangeListener;
import com.wellevex.safeapp.SafeAppRegistry;
import com.wellevex.model.AppGroup;
import com.wellevex.model.AppInfo;
import com.wellevex.listview.LetterMatcher;
import com.wellevex.listview.LockStateComparator;
import com.wellevex.listview.PinnedHeaderExpandableListView;
import com.wellevex.listview.PinyinComparator;
import com.wellevex.listview.StickyLayout;
import com.wellevex.lock.LockManager;
import com.wellevex.lock.PasswordActivityDelegate;
import com.wellevex.receiver.RefreshReceiver;
import com.wellevex.security.AppInfoStore;
import com.wellevex.security.LockSettings;
import com.wellevex.security.UsageStatUtils;
import com.wellevex.stats.StatsReporter;
import com.wellevex.view.LockSwitchButton;
import com.wellevex.view.SlideButton;
import com.wellevex.view.TitleBar;
import com.wellevex.view.UsageStatPrivilegeConfirmDlg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the list callbacks itself: child and group clicks, pinned-header creation and
 * refresh, StickyLayout's touch hand-off, and PackageChangeListener, which reloads the list
 * through refreshList.
 */
public class LockEncryActivity extends BaseLockListActivity implements
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener,
        PackageChangeListener, PinnedHeaderExpandableListView.HeaderUpdateListener,
        StickyLayout.GiveUpTouchListener {

    /**
     * Static, so it outlives this instance. Click handlers return early while it is false, and
     * getChildView only updates switch states while it is true. refreshSwitchState, the
     * slide-button confirm and restoreLockMode keep it in step with
     * LockPreferences.isLockDisabled.
     */
    private static boolean encryptListEnabled = true;
    private AppListAdapter adapter;
    private BroadcastReceiver refreshReceiver;
    /**
     * Holds only the single group built in initLists, so getGroupCount is 1 and group 0 is the
     * only group normally shown.
     */
    private ArrayList<AppGroup> groupList;
    /**
     * Child lists per group, indexed like groupList. After a load it holds exactly one entry, the
     * appList object itself, so edits to appList show up in group 0.
     */
    private ArrayList<List<AppInfo>> childLists;
    /**
     * Backing list for group 0. It is only cleared and refilled on the main thread, or cleared in
     * refreshList, and is never replaced.
     */
    private ArrayList<AppInfo> appList;
    private ProgressDialog progressDialog;
    private PinnedHeaderExpandableListView expandableList;
    private StickyLayout stickyLayout;
    private AppInfoStore appInfoStore;
    /**
     * Number of apps whose lockFlag is 0, counted at load and then raised or lowered by one on
     * each toggle. It is static, so every instance of this screen shares it. While locking is
     * globally off it is held at 0 and the real value sits in savedLockedAppCount.
     */
    private static int lockedAppCount;
    /**
     * Holds the locked count while global locking is off. restoreLockMode copies it back and
     * resets it to 0.
     */
    private static int savedLockedAppCount;
    /**
     * Rebuilt before each row-click toggle and sent as the update values. Only the "lock" key is
     * ever put into it.
     */
    private ContentValues updateValues;
    private SlideButton lockSlideButton;
    private View enableView;
    /**
     * Sentinels for a tapped row that is still waiting for a password. A value of -1 means nothing
     * is pending. onResume locks that row once a password and usage permission both exist, and a
     * cancelled reset clears them.
     */
    private int pendingGroupPos = -1;
    private int pendingChildPos = -1;
    private Button coverButton;
    private TitleBar titleBar;
    /**
     * Permission watcher started from the usage-permission dialog or after a password result.
     * onResume stops and drops it, so at most one is kept in this field at a time.
     */
    private UsageStatUtils.UsageStatGuard usageStatGuard;

    private int languageType = 0;

    /**
     * Builds the title bar, the list and its listeners, the slide button and the refresh receiver,
     * then starts the background load. The adapter must exist before startLoadThread, because
     * message 17 calls adapter.notifyDataSetChanged on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.lock_encry);

        // A notify_channel extra of 1 (the default is -1) only adds one stats flag. The screen is
        // built the same way either way.
        final int notifyChannel = getIntent().getIntExtra("notify_channel", -1);
        if (notifyChannel == 1) {
            StatsReporter.getInstance(AppContextHolder.getInstance().getApp())
                    .reportFlag("aloans", "aloanc", true);
        }

        titleBar = TitleBar.create(this, AppResources.IdRes.title_bar)
                    .setTitle(AppResources.StringRes.app_lock_app_encrypt).setBackEnabled(true)
                    .setBackListener(new TitleBar.BackListener() {
                        // The title-bar back arrow does what the hardware Back key does in
                        // onKeyDown: it saves the locked count, finishes and opens the external
                        // settings screen.
                        @Override
                        public void onBack() {
                            LockPreferences.putInt(getApplicationContext(), "appPageCount",
                                    lockedAppCount);
                            finish();
                            openPipCameraSettings();
                        }
                    })
                    .setActionButton(AppResources.AdResources.ic_action_setting, new View.OnClickListener() {
                        // The settings action only opens the password settings screen when a
                        // password exists. onResume also hides this button when none is set.
                        @Override
                            public void onClick(View v) {
                                if (LockSettings.isPasswordSet()) {
                                    StatsReporter.getInstance(getApplicationContext())
                                            .reportCount("lwc", "mchis", 1);
                                    startActivity(new Intent(getApplicationContext(),
                                            SettingsPwdActivity.class));
                                }
                            }
                    }
                    );

        StatsReporter.getInstance(getApplicationContext()).reportCount("lwc", "lwms", 1);

        // initLists must run before the adapter is created, because the adapter reads groupList
        // and childLists on its first layout.
        initLists();

        if (appInfoStore == null) {
            appInfoStore = new AppInfoStore(getApplicationContext());
        }

        adapter = new AppListAdapter(this);
        expandableList = (PinnedHeaderExpandableListView) findViewById(
                AppResources.IdRes.expandablelist);
        expandableList.setAdapter(adapter);
        expandableList.setOnHeaderUpdateListener(this);
        expandableList.setOnChildClickListener(this);
        // The false argument goes to PinnedHeaderExpandableListView's own overload. onGroupClick
        // returns true, so group taps are consumed and the single group stays expanded.
        expandableList.setOnGroupClickListener(this, false);
        expandableList.setFastScrollEnabled(true);

        enableView = findViewById(AppResources.IdRes.list_enable_view);
        stickyLayout = (StickyLayout) findViewById(AppResources.IdRes.sticky_layout);
        stickyLayout.setOnGiveUpTouchEventListener(this);
        lockSlideButton = (SlideButton) findViewById(AppResources.IdRes.list_switch);
        // The slide button is hidden, but its listener is still installed and refreshSwitchState
        // still sets its checked state on every resume.
        lockSlideButton.setVisibility(View.GONE);
        setupSlideButton();
        refreshReceiver = new RefreshReceiver(this);

        // The refresh receiver listens for an action string that LockPreferences builds per
        // context. It is unregistered in onDestroy, so the two calls stay paired.
        IntentFilter localFilter = new IntentFilter(
                LockPreferences.getRefreshAction(getApplicationContext()));
        registerReceiver(refreshReceiver, localFilter);

        // Resets the shared static counter before the load, because the load replaces it with a
        // fresh count rather than adding to it.
        lockedAppCount = 0;
        startLoadThread();

        // The guide count only goes from 0 to 1 here. Later visits leave it unchanged.
        int countAppPage = LockPreferences.getGuideShowCount(getApplicationContext());
        if (0 == countAppPage) {
            LockPreferences.setGuideShowCount(getApplicationContext(), countAppPage + 1);
        }

        // Only the language code of the current locale is used. getLanguageType maps it to 0, 1 or
        // 2, and the adapter's section index reads languageType.
        languageType = getLanguageType(getResources().getConfiguration().locale
                .getLanguage());
        AppContextHolder.getInstance().setLanguageType(languageType);
        StatsReporter.getInstance(AppContextHolder.getInstance().getApp())
                .reportFlag("almpsr", "almpsk", true);
    }

    /**
     * Starts another app's settings activity by explicit package and class name. Any failure, such
     * as the app not being installed, is swallowed, so leaving this screen never crashes here.
     */
    private void openPipCameraSettings() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.zalratec.pipcamera", "com.zalratec.popcollage.SettingActivity");
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Compares case-insensitively: "ja" gives 1, "zh" gives 2, and anything else, including "en",
     * gives 0. The adapter uses the longer section string only for 1.
     */
    private int getLanguageType(String language) {
        if (language.equalsIgnoreCase("ja")) {
            return 1;
        } else if (language.equalsIgnoreCase("zh")) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Creates one titled group and empty child and app lists. childLists stays empty until the
     * first load posts appList into it, so getChildrenCount returns 0 meanwhile.
     */
    private void initLists() {
        groupList = new ArrayList<AppGroup>();
        AppGroup group = new AppGroup();
        group.setTitle(getString(AppResources.StringRes.app_lock_list_group_title2));
        groupList.add(group);
        childLists = new ArrayList<List<AppInfo>>();
        appList = new ArrayList<AppInfo>();
    }

    /**
     * Runs only when no password exists. It opens the password delegate in RESET mode with two
     * guide strings, and onActivityResult answers request code 301.
     */
    protected void startPasswordReset() {
        if (!LockSettings.isPasswordSet()) {
            // Stats.
            StatsReporter.getInstance(AppContextHolder.getInstance().getApp())
                    .reportEvent("app_lock_antivirus",
                            "alsfl:" + LockSettings.getLockType(), 1);

            final Intent intent = PasswordActivityDelegate.createIntent(
                    PasswordActivityDelegate.Mode.RESET, LockEncryActivity.this);
            final Resources res = getResources();
            intent.putExtra("self_title",
                    res.getString(AppResources.StringRes.app_lock_reset_guide_lock_title));
            intent.putExtra("lock_title",
                    res.getString(AppResources.StringRes.app_lock_reset_guide_pic_content));
            startActivityForResult(intent, 301);
        }
    }

    /**
     * Each call starts a new thread. refreshList starts another one the same way, so two loads can
     * overlap, and each posts its own replacement of the lists.
     */
    private void startLoadThread() {
        new Thread(loadRunnable).start();
    }

    /**
     * Runs off the main thread. It loads and filters the apps and counts the locked ones into
     * local variables. It then posts the list swap and message 17 to the main looper, and they run
     * in that order.
     */
    private Runnable loadRunnable = new Runnable() {

        @Override
        public void run() {
            // Refreshes the store, then asks it for apps with argument 0. If that returns nothing,
            // the store loads its defaults and is asked once more, so a first run still fills the
            // list.
            appInfoStore.refresh();
            ArrayList<AppInfo> apps = appInfoStore.getApps(0);
            if (apps.size() == 0) {
                appInfoStore.loadDefaults();
                apps = appInfoStore.getApps(0);
            }

            String pkg = LockPreferences.getExcludedPackageName(getApplicationContext());
            List<String> psn = SafeAppRegistry.getPackageNames();
            final ArrayList<AppInfo> loaded = new ArrayList<AppInfo>();
            int locked = 0;
            // Example: with the excluded package set to a.b and apps a.b, x.y (lockFlag 0) and z.w
            // (lockFlag 1), a.b is skipped, loaded gets x.y and z.w, and locked ends at 1.
            for (AppInfo app : apps) {
                if (app.packageName.equalsIgnoreCase(pkg))
                    continue;

                // Registers an app with SafeAppRegistry when its package name contains any
                // registered name. The break stops at the first match, so each app is added at
                // most once per load.
                for (String name : psn) {
                    if (app.packageName.contains(name)) {
                        SafeAppRegistry.addPackage(app.packageName);
                        break;
                    }
                }

                // A lockFlag of 0 means locked throughout this class: it is counted here, saved as
                // "lock" = 0 when the switch turns on, and shown as a checked switch.
                if (app.lockFlag == 0) {
                    locked++;
                }

                loaded.add(app);
            }

            // Collections.sort is stable, so sorting by name first and then by lock state leaves
            // the list grouped by lock state, with name order kept inside each group.
            Collections.sort(loaded,
                    new PinyinComparator(AppContextHolder.getInstance().getApp()));
            Collections.sort(loaded, new LockStateComparator());

            // The same appList object becomes group 0. Both lists and the counter are replaced on
            // the main thread, so a reload never adds it twice.
            final int lockedCount = locked;
            // The swap is posted to the main thread because the adapter reads these lists there.
            // It is queued before message 17, so the list is already filled when handleMessage
            // refreshes the views.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    appList.clear();
                    appList.addAll(loaded);
                    childLists.clear();
                    childLists.add(appList);
                    lockedAppCount = lockedCount;
                }
            });

            mHandler.sendEmptyMessage(17);
        }
    };
    /**
     * Runs on the main looper. Only message 17, sent at the end of each load, is handled. It
     * applies the global lock-off state to the counter, refreshes the adapter, expands the list
     * and closes any progress dialog.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 17) {
                boolean encryptStatus = LockPreferences
                        .isLockDisabled(getApplicationContext());
                // When locking is off, the fresh count is moved into savedLockedAppCount and the
                // live count is held at 0, the same as when the user turns locking off with the
                // slide button.
                if (encryptStatus) {
                    savedLockedAppCount = lockedAppCount;
                    lockedAppCount = 0;
                }
                adapter.notifyDataSetChanged();
                // Expands groups by index up to the list's current item count. Group clicks are
                // consumed in onGroupClick, so the list stays expanded after this.
                int count = expandableList.getCount();
                for (int i = 0; i < count; i++) {
                    expandableList.expandGroup(i);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs on return from the password or permission screens. It shows or hides the settings
     * action, completes a pending lock, syncs the slide button, stops any permission watcher and
     * redraws the rows.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!LockSettings.isPasswordSet()) {
            titleBar.hideActionButton();
        } else {
            titleBar.showActionButton();
        }
        // Finishes a lock the user asked for before a password existed. Example: tapping row 4
        // with no password stores pendingGroupPos 0 and pendingChildPos 4. Once a password is set
        // and usage permission is granted, the next resume sets that app's lockFlag to 0, adds 1
        // to the count, saves it and broadcasts.
        if (pendingGroupPos != -1 && UsageStatUtils.hasUsagePermission(this)
                && LockSettings.isPasswordSet()) {
            AppInfo info = childLists.get(pendingGroupPos).get(pendingChildPos);
            if (null == info) {
                return;
            }
            info.lockFlag = 0;
            ++lockedAppCount;
            ContentValues updateValues = new ContentValues();
            updateValues.put("lock", info.lockFlag);
            getContentResolver().update(
                    LockPreferences.getAppsUri(getApplicationContext()),
                    updateValues, "packageName = ?",
                    new String[]{info.packageName});
            // Sends the lock-changed action with tag -1, the tag every single-app change in this
            // class uses. Tags 0 and 1 are used for global lock off and on.
            Intent confirmIntent = new Intent(
                    LockPreferences.getLockChangedAction(
                            getApplicationContext()));
            confirmIntent.putExtra("tag", -1);
            sendBroadcast(confirmIntent);

            // Clears the pending position so the same row is not locked again on a later resume.
            pendingGroupPos = -1;
            pendingChildPos = -1;
        }
        refreshSwitchState();
        if (usageStatGuard != null) {
            usageStatGuard.stop();
            usageStatGuard = null;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the global lock-off flag from LockPreferences and mirrors it in three places: the
     * slide button's check, encryptListEnabled, and the overlay view that is shown while locking
     * is off.
     */
    private void refreshSwitchState() {
        boolean encryptStatus = LockPreferences
                .isLockDisabled(getApplicationContext());
        if (!encryptStatus) {
            lockSlideButton.setCheck(true);
            encryptListEnabled = true;
            enableView.setVisibility(View.GONE);
        } else {
            lockSlideButton.setCheck(false);
            encryptListEnabled = false;
            enableView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the locked count whenever the screen stops, not only on Back, so the stored value also
     * follows a switch to another app.
     */
    @Override
    protected void onStop() {
        super.onStop();

        LockPreferences.putInt(getApplicationContext(), "appPageCount",
                lockedAppCount);
    }

    /**
     * Pairs with the registerReceiver call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    /**
     * On Back, saves the count, finishes and opens the external settings screen, then still passes
     * the key to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Save the counter before leaving with the Back key.
            LockPreferences.putInt(getApplicationContext(),
                    "appPageCount", lockedAppCount);
            finish();
            openPipCameraSettings();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A nonzero addORdel clears the app list and childLists and starts another background load. A
     * value of 0 does nothing. Until the posted swap runs, getChildrenCount returns 0 and the rows
     * disappear.
     */
    @Override
    public void refreshList(String pkgName, int addORdel) {

        if (addORdel != 0) {
            if (appList != null) {
                appList.clear();
            }
            if (childLists != null) {
                childLists.clear();
            }
            new Thread(loadRunnable).start();
        }
    }

    /**
     * Handles the reset flow's result, request code 301. A cancel with no saved password clears
     * the pending row and shows a failure toast. The second check also passes for any request code
     * once a password is saved, because && binds tighter than ||.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (301 == requestCode && resultCode == Activity.RESULT_CANCELED
                && !LockPreferences.isPasswordSaved(getApplicationContext())) {
            showToast(getResources().getString(
                    AppResources.StringRes.app_lock_pwd_fail_toast));
            pendingGroupPos = -1;
            pendingChildPos = -1;
            return;
        }
        if (301 == requestCode
                && resultCode == Activity.RESULT_OK
                || LockPreferences.isPasswordSaved(getApplicationContext())) {

            // A success result with no active password turns the password-ready flag off and stops
            // there, with no stats, no permission watcher and no reset-done flag.
            if (!LockSettings.isPasswordSet()) {
                LockPreferences.setPasswordReady(AppContextHolder.getInstance().getApp(), false);
                return;
            }

            // Stats.
            StatsReporter.getInstance(AppContextHolder.getInstance().getApp())
                    .reportEvent("app_lock_antivirus",
                            "alsssfl:" + LockSettings.getLockType(), 1);

            // Starts a permission watcher only when usage permission is missing. It is kept in a
            // local, not in usageStatGuard, so onResume does not stop it.
            if (!UsageStatUtils.hasUsagePermission(AppContextHolder.getInstance().getApp())) {
                UsageStatUtils.UsageStatGuard guard = new UsageStatUtils.UsageStatGuard(this);
                guard.start();
            }

            LockPreferences.setResetDone(AppContextHolder.getInstance().getApp(), true);
        }
    }

    /**
     * Opens the password delegate in VERIFY mode with a title string and request code 300.
     * onActivityResult has no branch for 300 beyond the password-saved check.
     */
    @Override
    protected void showLockScreen() {
        final Intent intent = PasswordActivityDelegate.createIntent(
                PasswordActivityDelegate.Mode.VERIFY, this);
        intent.putExtra(
                "verify_lock_title",
                getResources().getString(
                        AppResources.StringRes.app_lock_input_text_pattern_lock_new_number_content));

        // Stats.
        StatsReporter.getInstance(AppContextHolder.getInstance().getApp())
                .reportEvent("app_lock_antivirus",
                        "alufl:" + LockSettings.getLockType(), 1);

        startActivityForResult(intent, 300);
    }

    /**
     * Handles a tap anywhere on a row and toggles that row's switch. Every path returns false.
     * With no password it starts the reset and remembers the row. Without the needed usage
     * permission it shows the permission dialog. Otherwise it flips the lock and saves it.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {

        if (!LockPreferences.isLockUsed(AppContextHolder.getInstance().getApp())) {
            LockPreferences.setLockUsed(AppContextHolder.getInstance().getApp(), true);
        }

        // The position is saved after the reset screen is launched. onResume uses it only once
        // both a password and usage permission exist.
        if (!LockSettings.isPasswordSet()) {
            startPasswordReset();
            pendingGroupPos = groupPosition;
            pendingChildPos = childPosition;
            return false;
        }

        // The permission check only applies when UsageStatUtils says the platform needs it.
        // Dismissing the dialog always resyncs the slide button through refreshSwitchState,
        // whether or not the user confirmed.
        if (UsageStatUtils.needsUsagePermission() && !UsageStatUtils.hasUsagePermission(getApplicationContext())) {
            UsageStatPrivilegeConfirmDlg confirmDlg = new UsageStatPrivilegeConfirmDlg(
                    this);
            confirmDlg.setCanceledOnTouchOutside(false);
            confirmDlg
                    .setOnConfirmListener(new UsageStatPrivilegeConfirmDlg.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            LockEncryActivity.this.usageStatGuard = new UsageStatUtils.UsageStatGuard(
                                    LockEncryActivity.this);
                            LockEncryActivity.this.usageStatGuard.start();
                        }
                    });
            confirmDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    refreshSwitchState();
                }
            });
            confirmDlg.show();
            return false;
        }
        AppInfo info = childLists.get(groupPosition).get(childPosition);
        // Depends on the row layout: the view must be a RelativeLayout containing rly_view, with
        // the switch third from its end. If that child is missing the click is dropped.
        ViewGroup vg = (RelativeLayout) v;
        vg = (ViewGroup) vg.findViewById(AppResources.IdRes.rly_view);
        // The lock switch is the third view from the end of the row.
        LockSwitchButton btn = (LockSwitchButton) vg.getChildAt(vg
                .getChildCount() - 3);
        if (btn == null) {
            return false;
        }
        // The target state is the opposite of the switch's current state, so a checked switch
        // means unlock and an unchecked one means lock.
        boolean isEnableChecked = !btn.isChecked();
        AppViewHolder viewHolder = (AppViewHolder) btn.getTag();
        updateValues = new ContentValues();
        // Checks the positions against the current lists because a reload may have emptied
        // childLists since the row was drawn.
        if (groupPosition < childLists.size()
                && childPosition < childLists.get(groupPosition).size()) {

            StatsReporter.getInstance(getApplicationContext())
                    .reportCount("lwc", "mchiwa", 1);

            // Only runs when childLists has more than one entry, and mirrors the toggle onto every
            // app in group 1 with the contacts package but a different name, changing the count
            // for each one.
            if (childLists.size() > 1
                    && viewHolder.packageName.equalsIgnoreCase("com.android.contacts")) {
                int num = childLists.get(1).size();
                for (int i = 0; i < num; i++) {
                    AppInfo child = childLists.get(1).get(i);
                    if (!child.name.equals(info.name)
                            && !TextUtils.isEmpty(child.packageName)
                            && child.packageName.equalsIgnoreCase("com.android.contacts")) {
                        if (isEnableChecked) {
                            child.lockFlag = 0;
                            ++lockedAppCount;
                        } else {
                            child.lockFlag = 1;
                            --lockedAppCount;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
            // Locking has two branches that differ only in clearing a temporary unlock in
            // LockManager first. Both save "lock" = 0, set lockFlag 0, add 1 to the count and
            // broadcast tag -1.
            if (isEnableChecked) {
                if (!LockPreferences.isLockUsed(AppContextHolder.getInstance().getApp())) {
                    LockPreferences.setLockUsed(AppContextHolder.getInstance().getApp(), true);
                }
                if (LockManager.getInstance().isUnlocked(viewHolder.packageName)) {
                    LockManager.getInstance().setUnlocked(viewHolder.packageName, false);
                    updateValues.put("lock", 0);
                    info.lockFlag = 0;
                    lockedAppCount++;
                    btn.setChecked(true);
                    getContentResolver().update(
                            LockPreferences
                                    .getAppsUri(getApplicationContext()),
                            updateValues,
                            "packageName = ?",
                            new String[]{viewHolder.packageName});
                    final Intent confirmIntent = new Intent(
                            LockPreferences
                                    .getLockChangedAction(getApplicationContext()));
                    confirmIntent.putExtra("tag", -1);
                    sendBroadcast(confirmIntent);

                    if (viewHolder.packageName.equalsIgnoreCase("com.android.contacts")) {
                        adapter.notifyDataSetChanged();
                    } else if (viewHolder.packageName.equalsIgnoreCase("com.android.vending")) {
                        notifyVendingChanged(0);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    btn.setChecked(true);
                    updateValues.put("lock", 0);
                    info.lockFlag = 0;
                    lockedAppCount++;
                    getContentResolver().update(
                            LockPreferences
                                    .getAppsUri(getApplicationContext()),
                            updateValues,
                            "packageName = ?",
                            new String[]{viewHolder.packageName});
                    final Intent confirmIntent = new Intent(
                            LockPreferences
                                    .getLockChangedAction(getApplicationContext()));
                    confirmIntent.putExtra("tag", -1);
                    sendBroadcast(confirmIntent);

                    if (viewHolder.packageName.equalsIgnoreCase("com.android.contacts")) {
                        adapter.notifyDataSetChanged();
                    } else if (viewHolder.packageName.equalsIgnoreCase("com.android.vending")) {
                        notifyVendingChanged(0);
                        adapter.notifyDataSetChanged();
                    }

                }
            } else {
                // Unlocking saves "lock" = 1, takes 1 from the count, broadcasts, and also sets
                // the package's cover state to 0 so getChildView hides its cover label.
                btn.setChecked(isEnableChecked);
                updateValues.put("lock", 1);
                info.lockFlag = 1;
                --lockedAppCount;
                getContentResolver().update(
                        LockPreferences.getAppsUri(getApplicationContext()),
                        updateValues,
                        "packageName = ?",
                        new String[]{viewHolder.packageName});
                final Intent cencelIntent = new Intent(
                        LockPreferences.getLockChangedAction(getApplicationContext()));
                cencelIntent.putExtra("tag", -1);
                sendBroadcast(cencelIntent);
                LockPreferences.setCoverState(getApplicationContext(), viewHolder.packageName, 0);

                if (viewHolder.packageName.equalsIgnoreCase("com.android.vending")) {
                    notifyVendingChanged(1);
                }
                adapter.notifyDataSetChanged();
            }

        }
        return false;
    }

    /**
     * Returns at once when no list is loaded yet, then reads group 0 one entry at a time. Both
     * toggle paths call it for the vending package with the new lockFlag.
     */
    private void notifyVendingChanged(int flag) {

        if (childLists.size() == 0) {
            return;
        }
        List<AppInfo> list = childLists.get(0);
        if (list != null) {
            int num = list.size();
            for (int i = 0; i < num; i++) {
                AppInfo app = list.get(i);
            }
        }
    }

    /**
     * Cached view lookup for a group row, stored as the row's tag.
     */
    class GroupViewHolder {
        TextView titleView;
    }

    /**
     * Cached views for one app row plus the position and package it shows now. getChildView
     * rewrites groupPos, childPos and packageName on every bind, because recycled rows move
     * between positions.
     */
    class AppViewHolder {
        ImageView appIconView;
        LockSwitchButton lockSwitch;
        ImageView coverLabel;
        TextView nameView;
        View lineView;
        Button coverButton;
        int groupPos;
        int childPos;
        String packageName;
    }

    /**
     * Returning true consumes group clicks, so the list does not collapse or expand the group when
     * its header is tapped.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {

        return true;
    }

    /**
     * Adapter over groupList and childLists, with a letter index for fast scroll. It reads the
     * activity's shared lists directly, so any change to them must be followed by
     * notifyDataSetChanged on the main thread.
     */
    class AppListAdapter extends BaseExpandableListAdapter implements
            SectionIndexer {

        private LayoutInflater inflater;

        /**
         * Section strings for fast scroll: an arrow for the top, then A to Z, which is 27 entries.
         * The other string adds "#" after the arrow, making 28.
         */
        private String sectionsEnglish = "↑ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private String sectionsChinese = "↑#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private String currentSections;
        /**
         * Separate from the activity's field of the same name. The switch listener rebuilds it on
         * each tap and uses it for the "lock" update.
         */
        private ContentValues updateValues;

        public AppListAdapter(Context context) {

            inflater = LayoutInflater.from(context);
        }

        /**
         * Uses positions as ids while hasStableIds returns true. A reload that reorders apps
         * therefore reuses the same ids for different apps.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // Returns 0 until the first load has posted group 0, and also after refreshList clears
            // the lists.
            if (groupPosition < childLists.size()) {
                return childLists.get(groupPosition).size();
            } else {
                return 0;
            }
        }

        /**
         * Group 0 gives type 0 and every other group gives type 1, which matches
         * getChildTypeCount's 2, so recycled row views stay within their type.
         */
        @Override
        public int getChildType(int groupPosition, int childPosition) {

            if (groupPosition == 0) {
                return 0;
            } else if (groupPosition == 1) {
                return 1;
            }
            return 1;
        }

        @Override
        public int getChildTypeCount() {

            return 2;
        }

        /**
         * Returns null instead of throwing when either position is past the current lists.
         * getChildView and the click handlers rely on that after the lists shrink during a reload.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {

            if (groupPosition >= childLists.size()) {
                return null;
            }
            if (childPosition >= childLists.get(groupPosition).size()) {
                return null;
            }
            return childLists.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        @Override
        public int getGroupCount() {

            return groupList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            if (groupPosition < groupList.size()) {
                return groupList.get(groupPosition);
            } else {
                return null;
            }
        }

        /**
         * Reuses a recycled group view through its GroupViewHolder tag, otherwise inflates
         * list_group, then sets the title from the AppGroup at that position.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {

            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(AppResources.LayoutRes.list_group,
                        null);
                holder.titleView = (TextView) convertView
                        .findViewById(AppResources.IdRes.group);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // title
            AppGroup item = (AppGroup) getGroup(groupPosition);
            holder.titleView.setText(item.getTitle());
            return convertView;
        }

        @Override
        public boolean hasStableIds() {

            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }

        /**
         * Binds one app row. A new view gets its listeners once, and the holder is tagged on the
         * view, the switch, the icon and the cover button so listeners can find their row. Later
         * binds only refresh the holder's positions and the shown data.
         */
        @Override
        public View getChildView(final int groupPosition,
                final int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {

            AppViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new AppViewHolder();
                convertView = inflater.inflate(AppResources.LayoutRes.lock_encry_app_item, null);
                viewHolder.coverButton = (Button) convertView.findViewById(AppResources.IdRes.app_cover_icon);
                // Hides the cover button when tapped while the list is enabled. It looks up the
                // row's app through the holder's current positions.
                viewHolder.coverButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!encryptListEnabled) {
                            return;
                        }
                        Button btn = (Button) v;
                        btn.setVisibility(View.GONE);
                        AppViewHolder viewHolder = (AppViewHolder) btn.getTag();
                        if (null != getChild(viewHolder.groupPos, viewHolder.childPos)) {
                            int lockFlag = ((AppInfo) getChild(viewHolder.groupPos, viewHolder.childPos)).lockFlag;
                        }
                    }
                });
                viewHolder.coverLabel = (ImageView) convertView.findViewById(AppResources.IdRes.app_cover_label);
                viewHolder.appIconView = (ImageView) convertView.findViewById(AppResources.IdRes.app_icon);
                viewHolder.nameView = (TextView) convertView.findViewById(AppResources.IdRes.app_name);
                viewHolder.lockSwitch = (LockSwitchButton) convertView.findViewById(AppResources.IdRes.has_encrypt_switch);
                viewHolder.lineView = convertView.findViewById(AppResources.IdRes.line);
                // Switch listener: it needs a password and, where required, usage permission, and
                // it unchecks the switch when either is missing. Otherwise it treats isChecked()
                // as the state the user chose, updates the model through setChildCheckedState,
                // saves "lock" and changes the count.
                viewHolder.lockSwitch.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!encryptListEnabled) {
                            return;
                        }
                        LockSwitchButton lockSwtichButton = (LockSwitchButton) v;
                        if (!LockSettings.isPasswordSet()) {
                            lockSwtichButton.setChecked(false);
                            startPasswordReset();
                            // Remembers the tapped row so onResume can lock it once a password and
                            // usage permission exist.
                            AppViewHolder tapped = (AppViewHolder) lockSwtichButton.getTag();
                            pendingGroupPos = tapped.groupPos;
                            pendingChildPos = tapped.childPos;
                            return;
                        }
                        if (UsageStatUtils.needsUsagePermission() && !UsageStatUtils.hasUsagePermission(getApplicationContext())) {
                            lockSwtichButton.setChecked(false);
                            UsageStatPrivilegeConfirmDlg confirmDlg = new UsageStatPrivilegeConfirmDlg(LockEncryActivity.this);
                            confirmDlg.setCanceledOnTouchOutside(false);
                            confirmDlg.setOnConfirmListener(new UsageStatPrivilegeConfirmDlg.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    usageStatGuard = new UsageStatUtils.UsageStatGuard(LockEncryActivity.this);
                                    usageStatGuard.start();
                                }
                            });
                            confirmDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    refreshSwitchState();
                                }
                            });
                            confirmDlg.show();
                            return;
                        }
                        final AppViewHolder viewHolder = (AppViewHolder) lockSwtichButton.getTag();
                        final AppInfo child = (AppInfo) getChild(viewHolder.groupPos, viewHolder.childPos);
                        if (child == null) {
                            return;
                        }

                        updateValues = new ContentValues();
                        // Updates lockFlag in the model before the database write, so a redraw
                        // from notifyDataSetChanged shows the new state.
                        setChildCheckedState(viewHolder, lockSwtichButton.isChecked());

                        StatsReporter.getInstance(getApplicationContext())
                                .reportCount("lwc", "mchiwa", 1);

                        // Both lock branches save "lock" = 0 and add 1 to the count. The first
                        // also clears a temporary unlock for the package in LockManager.
                        if (lockSwtichButton.isChecked()) {
                            if (LockManager.getInstance().isUnlocked(viewHolder.packageName)) {
                                LockManager.getInstance().setUnlocked(viewHolder.packageName, false);
                                updateValues.put("lock", 0);
                                ++lockedAppCount;
                                getContentResolver().update(
                                        LockPreferences.getAppsUri(getApplicationContext()),
                                        updateValues,
                                        "packageName = ?",
                                        new String[]{viewHolder.packageName});
                                final Intent confirmIntent = new Intent(
                                        LockPreferences
                                                .getLockChangedAction(getApplicationContext()));
                                confirmIntent.putExtra("tag", -1);
                                sendBroadcast(confirmIntent);

                                if (viewHolder.packageName.equalsIgnoreCase("com.android.contacts")) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                updateValues.put("lock", 0);
                                ++lockedAppCount;
                                getContentResolver().update(
                                        LockPreferences.getAppsUri(getApplicationContext()),
                                        updateValues,
                                        "packageName = ?",
                                        new String[]{viewHolder.packageName});
                                final Intent confirmIntent = new Intent(
                                        LockPreferences
                                                .getLockChangedAction(getApplicationContext()));
                                confirmIntent.putExtra("tag", -1);
                                sendBroadcast(confirmIntent);

                                if (viewHolder.packageName.equalsIgnoreCase("com.android.contacts")) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // Unlocking saves "lock" = 1, takes 1 from the count, broadcasts and
                            // resets the cover state to 0, the same as the row-click unlock path.
                            updateValues.put("lock", 1);
                            --lockedAppCount;
                            getContentResolver().update(
                                    LockPreferences.getAppsUri(getApplicationContext()),
                                    updateValues,
                                    "packageName = ?",
                                    new String[]{viewHolder.packageName});
                            final Intent confirmIntent = new Intent(
                                    LockPreferences
                                            .getLockChangedAction(getApplicationContext()));
                            confirmIntent.putExtra("tag", -1);
                            sendBroadcast(confirmIntent);
                            LockPreferences.setCoverState(getApplicationContext(), viewHolder.packageName, 0);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                convertView.setTag(viewHolder);
                viewHolder.lockSwitch.setTag(viewHolder);
                viewHolder.appIconView.setTag(viewHolder);
                viewHolder.coverButton.setTag(viewHolder);
            } else {
                viewHolder = (AppViewHolder) convertView.getTag();
            }
            // Recycled views arrive with another row's holder, so positions and package name are
            // set before anything reads them. A missing app leaves an empty package name and
            // returns the view without binding its content.
            viewHolder.groupPos = groupPosition;
            viewHolder.childPos = childPosition;
            if (getChild(groupPosition, childPosition) != null) {
                viewHolder.packageName = ((AppInfo) getChild(groupPosition, childPosition)).packageName;
            } else {
                viewHolder.packageName = "";
            }
            if (null == (AppInfo) getChild(viewHolder.groupPos, viewHolder.childPos)) {
                return convertView;
            }
            // The icon comes from PackageManager by package name. If the package is no longer
            // installed the lookup fails and the icon from a recycled row stays.
            try {
                viewHolder.appIconView.setImageDrawable(getPackageManager()
                        .getApplicationIcon(viewHolder.packageName));
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (getChild(groupPosition, childPosition) != null) {
                viewHolder.nameView.setText(String.valueOf(((AppInfo) getChild(
                        groupPosition, childPosition)).name));
            }
            if (viewHolder.coverButton != null) {
                viewHolder.coverButton.setVisibility(View.GONE);
            }

            // A nonzero cover state for the package shows the cover label and also sets the app's
            // lockFlag to 0 in the model, so a covered app is drawn as locked.
            if (LockPreferences.getCoverState(getApplicationContext(),
                    viewHolder.packageName) == 0) {
                viewHolder.coverLabel.setVisibility(View.GONE);
            } else {
                viewHolder.coverLabel.setVisibility(View.VISIBLE);
                if (getChild(groupPosition, childPosition) != null) {
                    ((AppInfo) getChild(groupPosition, childPosition)).lockFlag = 0;
                }
            }

            // Only updates switches while locking is enabled. While it is off, each switch keeps
            // whatever state it had before. When enabled, the switch is checked only when the app
            // has lockFlag 0 and usage permission is present where required.
            if (encryptListEnabled) {
                if (getChild(groupPosition, childPosition) == null) {
                    viewHolder.lockSwitch.setChecked(false);
                } else if (((AppInfo) getChild(groupPosition, childPosition)).lockFlag == 1) {
                    viewHolder.lockSwitch.setChecked(false);
                } else if (UsageStatUtils.needsUsagePermission() && !UsageStatUtils.hasUsagePermission(getApplicationContext())) {
                    viewHolder.lockSwitch.setChecked(false);
                } else {
                    viewHolder.lockSwitch.setChecked(true);
                }
            }

            // Shows the divider under every row except the last one in the group.
            if (childPosition != this.getChildrenCount(groupPosition) - 1) {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lineView.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Sets the model's lockFlag from the switch state: checked gives 0 (locked), unchecked
         * gives 1. It does nothing for a null holder or a position no longer in the lists. The
         * vending package is also passed to notifyVendingChanged.
         */
        private void setChildCheckedState(final AppViewHolder viewHolder,
                final boolean isCheck) {

            if (viewHolder == null) {
                return;
            }
            final int groupId = viewHolder.groupPos;
            final int childId = viewHolder.childPos;
            if (getChild(groupId, childId) == null) {
                return;
            }
            final AppInfo child = (AppInfo) getChild(groupId, childId);
            child.lockFlag = isCheck ? 0 : 1;

            if (viewHolder.packageName.equalsIgnoreCase("com.android.vending")) {
                notifyVendingChanged(child.lockFlag);
            }
        }

        /**
         * Returns section 0 for every position, so the fast-scroll label does not follow the
         * scroll position.
         */
        @Override
        public int getSectionForPosition(int position) {

            return 0;
        }

        /**
         * Maps a section to a flat list position. Section 0 returns 0. For a letter it scans group
         * 0 for an app with lockFlag other than 0 whose upper-cased first letter LetterMatcher
         * matches, and returns its index plus 1, skipping the group header. If no app matches, it
         * tries the previous letter. Example: in the 27-entry string, section 3 is 'C'. With no
         * matching app it tries 'B', then 'A', then reaches index 0 and returns 0.
         */
        @Override
        public int getPositionForSection(int section) {
            if (languageType == 1) {
                currentSections = sectionsChinese;
            } else {
                currentSections = sectionsEnglish;
            }
            for (int index = section; index >= 0; index--) {
                int count = this.getChildrenCount(0);
                for (int i = 0; i < count; i++) {
                    if (index == 0) {
                        return 0;
                    }
                    // With languageType 1, section 1 is "#", which returns count + 1 on the first
                    // child. Example: 40 apps give 41, just past the last row.
                    if (languageType == 1
                            && index == 1) {
                        return i + count + 1;
                    }
                    AppInfo child = (AppInfo) getChild(0, i);
                    if (child.lockFlag != 0) {
                        String name = child.name.toUpperCase();
                        if (!name.isEmpty()) {
                            if (LetterMatcher.matches(String.valueOf(name.charAt(0)),
                                    String.valueOf(currentSections.charAt(index)))) {
                                return i + 1;
                            }
                        }
                    }
                }
            }
            // Reached only when group 0 has no children, because with any children index 0 returns
            // 0 inside the loop.
            return 0;
        }

        /**
         * Picks the section string by languageType and returns each character as a one-character
         * string: 28 entries for languageType 1 and 27 otherwise. getPositionForSection indexes
         * the same string, so the two stay aligned.
         */
        @Override
        public Object[] getSections() {
            if (languageType == 1) {
                currentSections = sectionsChinese;
            } else {
                currentSections = sectionsEnglish;
            }
            String[] sections = new String[currentSections.length()];
            for (int i = 0, length = currentSections.length(); i < length; i++) {
                sections[i] = String.valueOf(currentSections.charAt(i));
            }
            return sections;
        }
    }

    /**
     * The pinned header uses the same list_group layout as a group row, stretched to the list's
     * width, so updateHeaderView can find the same title view.
     */
    @Override
    public View createHeaderView() {

        View view = (ViewGroup) getLayoutInflater().inflate(AppResources.LayoutRes.list_group, null);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Copies the title of the group at the top of the list into the pinned header. The adapter
     * returns null for a position past groupList.
     */
    @Override
    public void updateHeaderView(View headerView, int groupPosition) {

        AppGroup itemList = (AppGroup) adapter.getGroup(groupPosition);
        TextView txtTitle = ((TextView) headerView
                .findViewById(AppResources.IdRes.group));
        txtTitle.setText(itemList.getTitle());
    }

    /**
     * Hides the cover button when a touch x lies outside its left and right edges. The y
     * coordinate is not used.
     */
    @Override
    public void hideCoverOnTouch(float x, float y) {
        if (coverButton != null) {
            float coverX = coverButton.getX();
            float coverY = coverButton.getY();
            if (x < coverButton.getLeft() || x > coverButton.getRight()) {
                coverButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Tells StickyLayout to take the touch only when the list is at its very top, meaning the
     * first item is visible and its top is not scrolled above the list.
     */
    @Override
    public boolean shouldGiveUpTouch(MotionEvent ev) {
        if (expandableList.getFirstVisiblePosition() == 0) {
            View view = expandableList.getChildAt(0);
            if (view != null && view.getTop() >= 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Handles the global switch. Turning it on either asks for usage permission or restores
     * locking at once. Turning it off opens a confirmation dialog that cannot be dismissed by an
     * outside tap or Back, and only its lock button actually turns locking off.
     */
    private void setupSlideButton() {
        lockSlideButton
                .setOnSlideChangeListener(new SlideButton.OnSlideChangeListener() {
                    @Override
                    public void onSlideChanged(boolean checked) {
                        // Reads the button's own state, not the listener's checked argument, to
                        // choose the branch.
                        if (lockSlideButton.isChecked()) {
                            if (UsageStatUtils.needsUsagePermission() && !UsageStatUtils.hasUsagePermission(LockEncryActivity.this)) {
                                UsageStatPrivilegeConfirmDlg confirmDlg = new UsageStatPrivilegeConfirmDlg(LockEncryActivity.this);
                                confirmDlg.setCanceledOnTouchOutside(false);
                                confirmDlg.setOnConfirmListener(new UsageStatPrivilegeConfirmDlg.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        usageStatGuard = new UsageStatUtils.UsageStatGuard(LockEncryActivity.this);
                                        usageStatGuard.start();
                                    }
                                });
                                confirmDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        refreshSwitchState();
                                    }
                                });
                                confirmDlg.show();
                            } else {
                                restoreLockMode();
                            }
                        } else {
                            // The intent is built before the dialog opens and only sent from the
                            // confirm button, with tag 0 meaning locking off.
                            final Intent confirmIntent = new Intent(
                                    LockPreferences
                                            .getLockChangedAction(getApplicationContext()));
                            final AlertDialog noticeDialog = new AlertDialog.Builder(
                                    LockEncryActivity.this,
                                    AppResources.StyleRes.dialogmsg).create();
                            noticeDialog.show();
                            final Window window = noticeDialog.getWindow();
                            window.setContentView(AppResources.LayoutRes.unlock_dangerous_notice);
                            final Button btnLock = (Button) window
                                    .findViewById(AppResources.IdRes.notice_lock_btn_yes);
                            final Button btnCancel = (Button) window
                                    .findViewById(AppResources.IdRes.notice_lock_btn_no);
                            noticeDialog.setCanceledOnTouchOutside(false);// 点击屏幕不让对话框消失
                            noticeDialog.setCancelable(false);// 点击back(menu)不让对话框消失
                            noticeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog,
                                                     int keyCode, KeyEvent event) {
                                    // Swallows the search key so it cannot act on the dialog.
                                    // Every other key returns false and gets default handling.
                                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            btnLock.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Turning locking off stores the flag, disables list
                                    // interaction, shows the overlay, moves the count into
                                    // savedLockedAppCount, redraws and broadcasts. These are the
                                    // same steps handleMessage repeats after a reload while
                                    // locking is off.
                                    noticeDialog.dismiss();
                                    LockPreferences.setLockDisabled(getApplicationContext(),
                                            true);
                                    confirmIntent.putExtra("tag", 0);
                                    encryptListEnabled = false;
                                    enableView.setVisibility(View.VISIBLE);
                                    savedLockedAppCount = lockedAppCount;
                                    lockedAppCount = 0;
                                    adapter.notifyDataSetChanged();
                                    sendBroadcast(confirmIntent);
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling puts the slide button back to on. Locking stays
                                    // enabled and nothing is broadcast.
                                    noticeDialog.dismiss();
                                    lockSlideButton.setCheck(true);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Turns global locking back on. It clears the lock-off flag, re-enables list interaction,
     * hides the overlay, returns the parked count to lockedAppCount, redraws, and broadcasts the
     * lock-changed action with tag 1.
     */
    private void restoreLockMode() {
        final Intent confirmIntent = new Intent(LockPreferences
                .getLockChangedAction(getApplicationContext()));
        LockPreferences.setLockDisabled(getApplicationContext(), false);
        confirmIntent.putExtra("tag", 1);
        encryptListEnabled = true;
        enableView.setVisibility(View.GONE);
        lockedAppCount = savedLockedAppCount;
        savedLockedAppCount = 0;

        adapter.notifyDataSetChanged();
        sendBroadcast(confirmIntent);
    }

    /**
     * The lock screen is offered only once usage-stats permission has been granted. Without it
     * this returns false, whether or not the platform needs that permission.
     */
    @Override
    protected boolean shouldShowLock() {

        if (!UsageStatUtils.hasUsagePermission(this)) {
            return false;
        }

        return true;
    }
}
