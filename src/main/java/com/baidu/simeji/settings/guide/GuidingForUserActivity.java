/*
 * Guides the user through enabling this keyboard and making it the current input method, then
 * opens SettingActivity and finishes. computeState turns InputMethodUtils.getImeState values 0, 1
 * and 2 into steps 1, 2 and 4. onResume, and regained focus after the picker, recompute the step:
 * steps 1 and 2 show a theme-specific guide fragment, and step 4 leaves. onGuideAction opens
 * system settings (polled by GuidingHandler every 200 ms until the keyboard is enabled) or the
 * input method picker. onStop sets a reminder alarm and onStart cancels it.
 */
package com.baidu.simeji.settings.guide;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.inputmethod.latin.utils.InputMethodUtils;
import com.android.inputmethod.latin.utils.WeakHandler;
import com.baidu.simeji.IMEManager;
import com.baidu.simeji.autogif.data.network.NetworkEmojiManager;
import com.baidu.simeji.common.network.NetworkUtils;
import com.baidu.simeji.common.report.ReportHelper;
import com.baidu.simeji.common.statistic.StatisticLogger;
import com.baidu.simeji.common.util.CrashReporter;
import com.baidu.simeji.common.util.task.TaskExecutor;
import com.baidu.simeji.components.BaseActivity;
import com.baidu.simeji.dictionary.manager.DictionaryManager;
import com.baidu.simeji.exclusive.ExclusiveManager;
import com.baidu.simeji.inputmethod.state.InputStateCache;
import com.baidu.simeji.preferences.BoolPrefHelper;
import com.baidu.simeji.preferences.LongPrefHelper;
import com.baidu.simeji.preferences.PrefHelper;
import com.baidu.simeji.recommend.core.RecommendManager;
import com.baidu.simeji.recommend.window.RecommendWindowHelper;
import com.baidu.simeji.settings.SettingActivity;
import com.baidu.simeji.util.Logger;
import com.keyboard.R;

/**
 * Guide for User to setup IME
 */
public class GuidingForUserActivity extends BaseActivity implements GuideActionListener {

    private static final String TAG = GuidingForUserActivity.class.getSimpleName();

    /**
     * Set when the picker opens, so that the next gain of window focus rechecks the state once.
     */
    private boolean waitingForImeSelection = false;
    /**
     * Stays true until a guide fragment is shown; finishToSettings stores the launcher flag only
     * while it is still true.
     */
    private boolean openFromLauncher = true;

    /**
     * Starts at 0, which computeState never returns, so the first refreshState always calls
     * updateStep.
     */
    private int currentState;


    /**
     * Taken from the "extra_entry" extra, or -1 when it is absent or cannot be read; it drives
     * reporting, the fragment's entry source and tryShowGuide.
     */
    private int entryType;

    private int mTheme = 1;

    private InputMethodManager inputMethodManager;
    private GuidingForUserActivity.GuidingHandler guidingHandler;

    private GuideDialog guideDialog;

    /**
     * Limits tryShowGuide to one display per activity instance.
     */
    private boolean guideShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity's receiver fires, the activity closes if the keyboard is already
        // the current input method, and otherwise may show the extra guide.
        setReceiverCallback(new ReceiverCallback() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (inputMethodManager != null) {
                    if (InputMethodUtils.getImeState(GuidingForUserActivity.this, inputMethodManager) == 2) {
                        GuidingForUserActivity.this.finish();
                    } else {
                        tryShowGuide();
                    }
                }
            }


        });
        initActivity();
        setImmersiveMode();
        parseEntry(getIntent());
        processBundle(getIntent());
        getWindowHelper().prepareWindow();
        setContentView(R.layout.activity_guide_for_user);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The handler's owner is checked for null before use, so poll messages that arrive after
        // the activity is gone are ignored.
        guidingHandler = new GuidingForUserActivity.GuidingHandler(this, inputMethodManager);
		mTheme = PrefHelper.getInt(this, "key_guid_theme", 2);
        IntentFilter password = new IntentFilter();
        // Registered at priority 999 with an unregister in onDestroy, so the receiver lives for
        // the whole life of the activity.
        password.setPriority(999);
        password.addAction("android.intent.action.INPUT_METHOD_CHANGED");
        registerReceiver(imeChangeReceiver, password);
    }

    public void setImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // hide status bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseEntry(intent);
        // Replacing the stored intent means later getIntent calls, including the relaunch in
        // GuidingHandler, see the newest extras.
        setIntent(intent);
        processBundle(intent);
    }

    /**
     * Reacts only when the new input method id contains this keyboard's service name. It always
     * stores the switched flag, and while the activity is not finishing it also records the switch
     * time, marks the language choice done, resets input state, reloads the dictionaries and
     * completes setup.
     */
    private BroadcastReceiver imeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras.get("input_method_id") != null) {
                String imeId = extras.getString("input_method_id");
                if (imeId.contains("com.baidu.simeji.SimejiIME")) {
                    Logger.d(TAG, imeId + "输入法改成默认输入法");
                    BoolPrefHelper.setImeSwitchedToDefault(context, true);

                    if (!isFinishing()) {
                        LongPrefHelper.putLong(context, "key_switch_to_default_ime_time", System.currentTimeMillis());
                        BoolPrefHelper.putBoolean(context, "choose_language", true);
                        InputStateCache.reset();
                        DictionaryManager.reload();
                        onImeSelected(context);
                    }
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(imeChangeReceiver);
    }

    private void parseEntry(Intent intent) {
        // Preset to -1 so that a failed read still leaves the "no entry" value.
        entryType = -1;
        try {
            entryType = intent.getIntExtra("extra_entry", -1);
            Logger.d(TAG + "入口类型为==" + entryType);
        } catch (Exception e) {
            CrashReporter.report(e);
        }
        // Entry types 2, 3 and 4 set the report sampling and record a click. Type 2 with an
        // "extra_entry_detail" value reports that detail and cancels the pending recommendation.
        switch (entryType) {
            case 3:
            case 4:
                ReportHelper.setSampling(getApplicationContext(), 2);
                ReportHelper.reportOpenKeyboardRecommend("click", entryType);
                break;
            case 2:
                int recommentType = intent.getIntExtra("extra_entry_detail", -1);
                ReportHelper.setSampling(getApplicationContext(), 2);
                if (recommentType == -1) {
                    ReportHelper.reportOpenKeyboardRecommend("click", entryType);
                } else {
                    ReportHelper.reportOpenKeyboardRecommendDetail("click", entryType, recommentType);
                    RecommendManager.getInstance(this).cancelRecommend();
                }
                break;
            default:
                break;
        }
    }

    private void processBundle(Intent p) {
        p.getBundleExtra("bundle");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // reset not enable
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // These PendingIntents use the same actions and request code 0 as the ones onStop
        // schedules, so cancel removes any reminder still pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.baidu.simeji.common.push.ACTION_SHOW_NOTIFICATION_NOT_CURRENT"), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.baidu.simeji.common.push.ACTION_SHOW_NOTIFICATION_NOT_ENABLE"), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
        // Records which step was shown; step 4 has usually already finished the activity through
        // refreshState.
        switch (currentState) {
            case 1:
                ReportHelper.reportShow("mainkey_gdfu", "fisrt");
                break;
            case 2:
                ReportHelper.reportShow("mainkey_gdfu", "second");
                break;
        }
        // Closes the dialog that openImeSettings shows over system settings once the user is back
        // here.
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // Skips the flush when setup is complete, because the activity is already moving on to
        // SettingActivity.
        if (currentState != 4) {
            StatisticLogger.flush(getApplicationContext());
        }
        super.onPause();
    }

    private void refreshState() {
        // Cancels any pending settings poll before recomputing, so a poll that is no longer needed
        // cannot relaunch the activity.
        guidingHandler.cancelCheck();
        int BiliBili = computeState();
        if (currentState != BiliBili) {
            currentState = BiliBili;
            updateStep();
        }
    }

    /**
     * Unlike refreshState, this acts on the step even when it has not changed, and step 4 goes
     * through onImeSelected, which also records success and cancels recommendations.
     */
    private void refreshOnFocus() {
        guidingHandler.cancelCheck();
        int BiliBili = computeState();
        if (currentState != BiliBili) {
            currentState = BiliBili;
        }
        navigateToStep();
    }


    /**
     * Steps 1 and 2 share the guide fragment, which refreshes its own contents for the current
     * state. Step 4 only finishes, and step 3 is never produced.
     */
    private void updateStep() {
        switch (currentState) {
            case 1:
            case 2:
                refreshGuideFragment();
                break;
            case 4:
                finishToSettings();
                break;
        }
    }


    private void navigateToStep() {
        switch (currentState) {
            case 1:
                refreshGuideFragment();
                break;

            case 2:
                refreshGuideFragment();
                break;
            case 4:
                onImeSelected(GuidingForUserActivity.this);
                break;
        }
    }

    /**
     * Finishes to settings first and then records completion, cancels and resets the
     * recommendation window, and enables the exclusive feature.
     */
    private void onImeSelected(Context context) {
        finishToSettings();
        PrefHelper.putBoolean(context, "key_had_keyboard_selected", true);
        RecommendManager.getInstance(context).cancelRecommend();
        ReportHelper.reportOpenKeyboardRecommend("opensuccess", entryType);
        RecommendWindowHelper.dismiss();
        RecommendWindowHelper.reset();
        ExclusiveManager.setEnabled(true);

        // Network emoji are prefetched on a background thread only while on Wi-Fi.
        if (NetworkUtils.isWifiConnected(IMEManager.app)) {
            Logger.d("NetworkEmojiProvider", "wifi情况下进行预拉取");
            TaskExecutor.BACKGROUND.execute(new Runnable() {
                @Override
                public void run() {
                    NetworkEmojiManager.getInstance().prefetch();
                }
            });
        } else {
            Logger.d("NetworkEmojiProvider", "非wifi情况下不能进行预拉取");
        }
    }


    // 1: IME not enabled, 2: enabled but not selected, 4: ready
    private int computeState() {
        int imeEnabledState = InputMethodUtils.getImeState(this, inputMethodManager);
        switch (imeEnabledState) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                break;
            default:
                break;
        }
        // Records the moment the keyboard was first seen as current if the receiver never stored
        // it.
        long time = LongPrefHelper.getLong(this, "key_switch_to_default_ime_time", 0);
        if (time == 0) {
            LongPrefHelper.putLong(this, "key_switch_to_default_ime_time", System.currentTimeMillis());
        }
        // Both branches return 4. The first time through, it also sets "choose_language" and
        // resets input state and dictionaries, so that reset happens only once.
        if (BoolPrefHelper.getBoolean(this, "choose_language", false)) {
            return 4;
        } else {
            BoolPrefHelper.putBoolean(this, "choose_language", true);
            //reset state
            InputStateCache.reset();
            DictionaryManager.reload();
            return 4;
        }
    }


    /**
     * Reuses a fragment already found under the theme's tag, or else creates one for the current
     * theme. executePendingTransactions runs first so that isAdded reflects any commit still
     * queued, which keeps a second replace from being stacked.
     */
    private GuideFragment showGuideFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        GuideFragment guideFragment;
        if (mTheme == 1) {
            guideFragment = (GuideFragment) fm.findFragmentByTag(ThemeOneGuideFragment.TAG);
        } else {
			guideFragment = (GuideFragment) fm.findFragmentByTag(ThemeTwoGuideFragment.TAG);
        }

        if (guideFragment == null) {
            if (mTheme == 1) {
                guideFragment = ThemeOneGuideFragment.newInstance();
            } else {
                guideFragment = ThemeTwoGuideFragment.newInstance();
            }
        }
        fm.executePendingTransactions();
        if (!guideFragment.isAdded()) {
            // Entry type 6 marks the fragment's source as 1 before it is added.
            if (entryType == 6) {
                guideFragment.setEntrySource(1);
            }
            // commitAllowingStateLoss lets this run from focus and resume callbacks even if state
            // has already been saved.
            fm.beginTransaction()
                    .replace(R.id.fragment_container, guideFragment, GuideFragment.TAG)
                    .commitAllowingStateLoss();
        }
        openFromLauncher = false;
        return guideFragment;
    }

    private void refreshGuideFragment() {
        GuideFragment mFragment = showGuideFragment();
        mFragment.refresh();
    }


    /**
     * Does nothing once the keyboard is enabled. Otherwise it starts the 200 ms poll and opens
     * system input settings. After 300 ms it shows a GuideDialog built from the application
     * context so that it can appear over those settings. If no activity handles the intent, only a
     * toast is shown.
     */
    void openImeSettings() {
        if (!InputMethodUtils.isImeEnabled(this, inputMethodManager)) {
            guidingHandler.scheduleCheck();
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        guideDialog = new GuideDialog(IMEManager.app.getApplicationContext());
                        guideDialog.show();
                    }
                }, 300);
            } else {
                Toast.makeText(this, R.string.toast_enable_inputmethod, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The picker covers this window, and regaining focus with waitingForImeSelection set triggers
     * refreshOnFocus.
     */
    private void pickInputMethod() {
        Toast.makeText(this, R.string.toast_select_inputmethod_tips, Toast.LENGTH_SHORT).show();
        waitingForImeSelection = true;
        inputMethodManager.showInputMethodPicker();
    }

    /**
     * Always starts SettingActivity and closes the guide, so it is the single way out of a
     * finished setup.
     */
    private void finishToSettings() {
        if (openFromLauncher) {
            LongPrefHelper.putBoolean(IMEManager.app, "key_is_open_from_launcher", true);
        }
        startActivity(new Intent(this, SettingActivity.class));
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        // Immersive flags are applied again after a volume key is released; the method returns
        // false whatever the key.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            setImmersiveMode();
        }

        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setImmersiveMode();
        }
        // Rechecks the state only on the first focus gain after the picker opened, because the
        // flag is cleared before refreshing.
        if (hasFocus && waitingForImeSelection) {
            waitingForImeSelection = false;
            refreshOnFocus();

        }
    }

    private static final class GuidingHandler extends WeakHandler<GuidingForUserActivity> {

        private final InputMethodManager inputMethodManager;

        public GuidingHandler(GuidingForUserActivity ownerInstance, InputMethodManager imm) {
            super(ownerInstance);
            inputMethodManager = imm;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final GuidingForUserActivity outerInstance = getOwnerInstance();
            if (outerInstance != null) {
                switch (msg.what) {
                    // Polls every 200 ms while the keyboard is still not enabled. Once it is, the
                    // guide is started again with CLEAR_TOP and NEW_TASK to bring it back in front
                    // of system settings. A failed start is printed and the poll stops.
                    case MSG_CHECK_AND_REFRESH:
                        if (InputMethodUtils.isImeEnabled(outerInstance, inputMethodManager)) {
                            // once the input method is enabled, bring this activity back
                            try {
                                Intent intent = outerInstance.getIntent();
                                if (intent == null) {
                                    intent = new Intent(outerInstance, GuidingForUserActivity.class);
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                outerInstance.startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            scheduleCheck();
                        }
                        break;
                    default:
                        break;
                }
            }
        }


        public void scheduleCheck() {
            // Each call queues one more check; cancelCheck removes every queued check with this
            // code.
            sendMessageDelayed(obtainMessage(MSG_CHECK_AND_REFRESH), 200);
        }

        public void cancelCheck() {
            removeMessages(MSG_CHECK_AND_REFRESH);
        }

        private static final int MSG_CHECK_AND_REFRESH = 0;
    }

    @Override
    public void onGuideAction(int id) {
        // The action ids follow the step numbers: 1 opens settings, 2 opens the picker and 4
        // leaves to settings.
        switch (id) {
            case 1:
                openImeSettings();
                ReportHelper.reportClick("mainkey_gdfu", "fisrt");
                break;
            case 2:
                pickInputMethod();
                ReportHelper.reportClick("mainkey_gdfu", "second");
                break;
            case 4:
                finishToSettings();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onStop() {
        // If the keyboard is not enabled, the "not enable" reminder fires 30 seconds after
        // leaving. Otherwise the "not current" reminder fires after one hour. Each is cancelled
        // first so that only one is pending, and RTC alarms do not wake the device.
        if (!InputMethodUtils.isImeEnabled(this, inputMethodManager)) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.baidu.simeji.common.push.ACTION_SHOW_NOTIFICATION_NOT_ENABLE"), PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 30000L, pendingIntent);
        } else {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.baidu.simeji.common.push.ACTION_SHOW_NOTIFICATION_NOT_CURRENT"), PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 3600000L, pendingIntent);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The extra guide is attempted before the activity closes.
        tryShowGuide();
        finish();
    }

    private void tryShowGuide() {
        // Shows the guide only once per instance, only when the IME manager says a guide is
        // needed, and only for entry types 0, 1, 2, 3, 5, 6, 7, 8, 21 and 22. The default -1 is
        // excluded.
        if (guideShown) {
            Logger.d(TAG, "在该activity生命周期内已经展示过追加引导，不进行展示");
            return;
        }

        if (!IMEManager.getInstance().needIMEGuide()) {
            return;
        }

        if (entryType != 3
                && entryType != 2
                && entryType != 0
                && entryType != 1
                && entryType != 21
                && entryType != 22
                && entryType != 6
                && entryType != 5
                && entryType != 7
                && entryType != 8) {
            return;
        }

        RecommendManager.getInstance(IMEManager.app).showGuide();
        guideShown = true;
    }

}
