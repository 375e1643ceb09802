/*
 * Processes server messages on the IntentService worker thread and acts on each one by its type.
 * Depending on the type it stores switches and configs in preferences, broadcasts to the keyboard,
 * or posts a notification. onHandleIntent throttles itself with the static lastHandleTime: a full
 * run (stat logging, alarm re-arm, network fetch) happens at most once per fifth of INTERVAL, and
 * intents carrying a "data" extra are handled even inside that window. Messages come from that
 * extra or from an HTTP fetch; handleMessages sends each array element to handleMessage, whose
 * switch picks the action. Notification messages end in showNotification or
 * showCustomNotification, which download their images synchronously before building the
 * notification.
 */
package com.baidu.simeji.common.push;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.BigPictureStyle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RemoteViews;

import com.android.inputmethod.latin.utils.InputMethodUtils;
import com.baidu.simeji.AppConfig;
import com.baidu.simeji.IMEManager;
import com.baidu.simeji.alive.KeepAliveCenter;
import com.baidu.simeji.common.http.core.request.HttpRequest;
import com.baidu.simeji.common.http.core.request.JsonHttpTask;
import com.baidu.simeji.common.network.NetworkUtils;
import com.baidu.simeji.common.network.NetworkUtils.ImageDownloadRequest;
import com.baidu.simeji.common.notification.NotificationHelper;
import com.baidu.simeji.common.redpoint.RedPointBean;
import com.baidu.simeji.common.redpoint.RedPointManager;
import com.baidu.simeji.common.statistic.ChannelConfig;
import com.baidu.simeji.common.statistic.StatisticLogger;
import com.baidu.simeji.common.util.AppInstallUtils;
import com.baidu.simeji.common.util.BitmapUtils;
import com.baidu.simeji.common.util.CrashReporter;
import com.baidu.simeji.common.util.FileUtils;
import com.baidu.simeji.common.util.ThreadPools;
import com.baidu.simeji.event.EventFlusher;
import com.baidu.simeji.inputview.convenient.data.ConvenientManager;
import com.baidu.simeji.keyboard.commom.KeyboardGlobalReceiver;
import com.baidu.simeji.popupwindow.update.UpdateInfoBean;
import com.baidu.simeji.preferences.LongPrefHelper;
import com.baidu.simeji.preferences.PreferenceStore;
import com.baidu.simeji.util.Logger;
import com.google.gson.Gson;
import com.keyboard.R;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends IntentService {
    public static final String TAG = MessageService.class.getSimpleName();

    /**
     * These values are matched case-sensitively against each message's "type" field in
     * handleMessage; any other value falls to the default branch and is ignored.
     */
    public static final String MESSAGE_TYPE_EMOJI = "newemoji";
    public static final String MESSAGE_TYPE_PREDICT = "predict";
    public static final String MESSAGE_TYPE_NOTIFICATION = "notification";
    public static final String MESSAGE_TYPE_CLEAR_CACHE = "clearcache";
    public static final String MESSAGE_TYPE_KEYBOARD = "keyboard";
    public static final String MESSAGE_TYPE_VOICE_SDK = "auto_punctuation";
    public static final String MESSAGE_TYPE_UPDATE = "update";
    public static final String MESSAGE_TYPE_OWN_DICT = "OwnDict";
    public static final String MESSAGE_TYPE_RED_POINT = "RedPoint";
    public static final String MESSAGE_TYPE_KEEP_ALIVE_SETTING = "keep_alive_setting";
    public static final String MESSAGE_TYPE_SESSION_LOG_PICKUP = "SessionLogPickup";
    public static final String MESSAGE_TYPE_SESSION_LOG_KEY = "SessionLogKey";
    public static final String MESSAGE_TYPE_SESSION_LOG_DELETE = "SessionLogDelete";

    /**
     * Marks intents sent by the repeating alarm, so that handling them does not cancel and re-arm
     * that same alarm.
     */
    public static final String EXTRA_FROM_ALERT = "extra_from_alert";
    /**
     * Release builds use 4 h = 14,400,000 ms, debug builds use 60,000 ms; it is both the alarm
     * period and, divided by 5, the throttle window.
     */
    public static final long INTERVAL = AppConfig.DEBUG ? 60 * 1000 : 4 * 60 * 60 * 1000;
    /**
     * Static, so it is shared by every instance of this service in the process and starts again
     * from 0 when the process is restarted.
     */
    private static long lastHandleTime = 0;

    public MessageService() {
        // The name passed to the superclass names the worker thread on which onHandleIntent runs.
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as delivered on a restart, is not queued, and START_NOT_STICKY tells the
        // system not to restart the service for it.
        if (intent == null) {
            return START_NOT_STICKY;
        } else {
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IMEManager.watch(this);
    }

    private void scheduleStatTask() {
        // Runs on a shared pool, so onHandleIntent goes on without waiting for the input-method
        // check.
        ThreadPools.getExecutor().execute(new InputMethodStatTask());
    }

    private void showActiveNotification() {
    }

    /**
     * Logs one state value when this keyboard is both enabled and the current input method, and
     * the other value otherwise, including when the check throws.
     */
    private static class InputMethodStatTask implements Runnable {
        @Override
        public void run() {
            try {
                try {
                    InputMethodManager mInputMethodManager = (InputMethodManager) IMEManager.app.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Both conditions are required: a keyboard that is enabled but not selected
                    // counts as inactive.
                    boolean isActive = InputMethodUtils.isThisImeEnabled(IMEManager.app, mInputMethodManager) &&
                            InputMethodUtils.isThisImeCurrent(IMEManager.app, mInputMethodManager);
                    if (isActive) {
                        //激活
                        StatisticLogger.logImeState(20);
                    } else {
                        //非激活
                        StatisticLogger.logImeState(10);
                    }
                } catch (Exception e) {
                    // A failed lookup is logged as the inactive state, so every run of this task
                    // records some state.
                    StatisticLogger.logImeState(10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Within a fifth of the interval only intents carrying pushed data are handled
        long now = SystemClock.elapsedRealtime();
        // In release builds INTERVAL / 5 is 2,880,000 ms (48 min); in debug builds it is 12,000
        // ms. Because lastHandleTime starts at 0 and is compared with elapsedRealtime, a first
        // call less than that long after boot also takes this branch.
        if (now - lastHandleTime < INTERVAL / 5) {
            String data = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(data)) {
                // Inside the window only intents with pushed data go on to the handling step
                // below; alarm ticks and other starts are dropped.
                intent.putExtra("extra_handle_intent", true);
            } else {
                intent.putExtra("extra_handle_intent", false);
            }
        } else {
            intent.putExtra("extra_handle_intent", true);

            // Skipped on the first full run in the process, since lastHandleTime is still 0 there.
            if (lastHandleTime != 0) {
                boolean firstPickKeyboard = LongPrefHelper.getBoolean(this, "key_first_pick_keyboard", true);
                boolean showActiveNotification = PreferenceStore.getBoolean(this, "key_show_active_notification", false);
                if (firstPickKeyboard && !showActiveNotification) {
                    long installTime = LongPrefHelper.getLong(this, "key_install_time", 0);
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms. If no install time was stored, the
                    // default 0 makes the difference the whole epoch time, so the check passes.
                    if (System.currentTimeMillis() - installTime >= 24 * 60 * 60 * 1000) {
                        showActiveNotification();
                        // Saving the flag makes this branch run at most once, since later runs see
                        // showActiveNotification as true.
                        PreferenceStore.saveBoolean(this, "key_show_active_notification", true);
                    }
                }
            }
            scheduleStatTask();
            // Updated only on full runs, so data-only intents inside the window do not push the
            // window forward.
            lastHandleTime = now;
            // Only starts that did not come from the alarm re-arm it, so the alarm's own ticks
            // keep the existing repeating schedule.
            if (intent != null && !intent.getBooleanExtra(MessageService.EXTRA_FROM_ALERT, false)) {
                if (AppConfig.DEBUG) {
                    Logger.d(TAG, "RESET ALARM");
                }
                AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                Intent resetIntent = new Intent(this, MessageService.class);
                resetIntent.putExtra(MessageService.EXTRA_FROM_ALERT, true);
                // Same component and request code 0 on every call, so this resolves to the same
                // PendingIntent and cancel removes the alarm set by an earlier run.
                PendingIntent mPendingIntent = PendingIntent.getService(this, 0, resetIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    alarmManager.cancel(mPendingIntent);
                    // ELAPSED_REALTIME_WAKEUP counts from boot time and wakes the device; the
                    // first tick comes one INTERVAL from now and then repeats every INTERVAL.
                    alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, mPendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.report(e);
                }
            }
        }

        if (AppConfig.DEBUG) {
            Logger.d(TAG, "MessageServiceStart.");
        }

        // Read back from the flag written above, so this is true for every full run and for
        // data-carrying intents inside the window.
        boolean handleIntent = intent.getBooleanExtra("extra_handle_intent", false);
        if (handleIntent) {
            // Without network nothing is fetched or parsed, but the own-dictionary message is
            // marked as handled before returning.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                setOwnDictUpdated();
                return;
            }
            StringBuffer urlBuffer = new StringBuffer("https://msg.push-service.example/getmsg");
            // The query carries user id, app and OS versions, language, display country,
            // whole-hour time zone offset, install status and the current time.
            urlBuffer.append("?id=").append(LongPrefHelper.getUserId(this));
            urlBuffer.append("&app_ver=").append("2.0.2.2");
            urlBuffer.append("&ver_code=").append(173);
            urlBuffer.append("&os_ver=").append(Build.VERSION.RELEASE);
            urlBuffer.append("&locale=").append(Locale.getDefault().getLanguage());
            urlBuffer.append("&country=").append(Locale.getDefault().getDisplayCountry());
            // getRawOffset ignores daylight saving, so the value sent is the standard offset only.
            urlBuffer.append("&timezone=").append(toHours(TimeZone.getDefault().getRawOffset()));
            urlBuffer.append("&product=").append("android_global");
            int installCode = LongPrefHelper.getInt(this, "key_install_version_code", 0);
            // 1 when the version code stored at install equals the current version code 173,
            // otherwise 0 (including when nothing was stored).
            urlBuffer.append("&user_status=").append(installCode == 173 ? 1 : 0);
            urlBuffer.append("&tm=").append(System.currentTimeMillis());
            String referrer = "unknown";
            urlBuffer.append("&referrer=").append(referrer);
            if (AppConfig.DEBUG) {
                Logger.d(TAG, urlBuffer.toString());
            }

            try {
                // Appended after the debug log above and guarded, so a failure reading the channel
                // only leaves this parameter out.
                urlBuffer.append("&channel=").append(ChannelConfig.current.channel);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String data = intent.getStringExtra("data");
            JSONArray messages = null;
            if (!TextUtils.isEmpty(data)) {
                if (AppConfig.DEBUG) {
                    Logger.d(TAG, "data:" + data);
                }
                try {
                    // Pushed data must be a JSON array; if parsing fails messages stays null and
                    // handleMessages does nothing.
                    messages = new JSONArray(data);
                } catch (Exception e) {
                    Logger.d(TAG, e.toString());
                }
            } else {
                HttpRequest request = new HttpRequest(urlBuffer.toString());
                JsonHttpTask task = new JsonHttpTask(request);
                // The fetched result is cast to JSONArray; a null result reaches handleMessages
                // and is ignored there.
                messages = (JSONArray) task.fetch();
            }
            handleMessages(messages);

            // Runs on each handled intent whether or not any messages arrived.
            JSONObject jsonObject = ConvenientManager.getInstance().requestConfig(this);
            ConvenientManager.getInstance().applyConfig(this, jsonObject);
            EventFlusher.flush();
        }
    }

    private void handleMessages(JSONArray messages) {
        if (messages == null) {
            return;
        }
        if (AppConfig.DEBUG) {
            Logger.d(TAG, "Receive:\n" + messages.toString());
        }
        int size = messages.length();
        for (int i = 0; i < size; i++) {
            // optJSONObject returns null for elements that are not objects, and handleMessage
            // returns at once on null.
            JSONObject object = messages.optJSONObject(i);
            handleMessage(object);
        }
        // Cleared only after the whole batch, so the notification check in handleMessage still
        // sees the old value for messages in this same batch.
        PreferenceStore.saveBoolean(IMEManager.app, "key_ignore_notification", false);
    }

    /**
     * Stored under the same key that setOwnDictUpdated writes, with false when it was never
     * written.
     */
    private boolean isOwnDictUpdated() {
        boolean already = PreferenceStore.getBoolean(IMEManager.app.getApplicationContext(),
                "own_dictionary_switch_already_update", false);
        return already;
    }

    private void setOwnDictUpdated() {
        PreferenceStore.saveBoolean(IMEManager.app.getApplicationContext(),
                "own_dictionary_switch_already_update", true);
    }


    /**
     * Each branch reads its own fields; a missing "data" object makes the branches that need it
     * return without side effects, except where noted.
     */
    private void handleMessage(JSONObject object) {
        if (object == null) {
            return;
        }
        // optString returns "" for a missing type, which matches no case.
        String type = object.optString("type");
        switch (type) {
            case MESSAGE_TYPE_OWN_DICT:
                // The flag is set before "data" is checked, so only the first OwnDict message is
                // acted on, even if it carries no data.
                if (!isOwnDictUpdated()) {
                    setOwnDictUpdated();
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    // A missing field is stored as ""; only the exact value "1" triggers the
                    // immediate download broadcast.
                    String download = data.optString("own_dictionary_switch");
                    LongPrefHelper.saveString(IMEManager.app.getApplicationContext(),
                            "own_dictionary_switch", download);
                    if (download.equals("1")) {
                        Intent intent = new Intent("download.dict.immediately.action");
                        sendBroadcast(intent);
                    }
                }
                break;
            case MESSAGE_TYPE_RED_POINT:
                // The whole message, not only its "data", is mapped onto RedPointBean.
                RedPointBean bean = new Gson().fromJson(object.toString(), RedPointBean.class);
                RedPointManager.getInstance().addRedPoint(this, bean);
                break;
            case MESSAGE_TYPE_SESSION_LOG_PICKUP:
                JSONObject data0 = object.optJSONObject("data");
                if (data0 == null) {
                    return;
                }
                // Missing switch or rate fields are stored as empty strings, replacing earlier
                // values.
                String pickup_switch = data0.optString("session_log_pickup_switch");
                LongPrefHelper.saveString(IMEManager.app.getApplicationContext(),
                        "session_log_pickup_switch", pickup_switch);
                String pickup_rate = data0.optString("session_log_pickup_rate");
                LongPrefHelper.saveString(IMEManager.app.getApplicationContext(),
                        "session_log_pickup_rate", pickup_rate);
                break;
            case MESSAGE_TYPE_SESSION_LOG_KEY:
                data0 = object.optJSONObject("data");
                if (data0 == null) {
                    return;
                }
                String key_switch = data0.optString("session_log_key_switch");
                LongPrefHelper.saveString(IMEManager.app.getApplicationContext(),
                        "session_log_key_switch", key_switch);
                String key_rate = data0.optString("session_log_key_rate");
                LongPrefHelper.saveString(IMEManager.app.getApplicationContext(),
                        "session_log_key_rate", key_rate);
                break;
            case MESSAGE_TYPE_NOTIFICATION:
                // Defaults to true, so if this key has never been written, notification messages
                // are dropped until a batch has finished and cleared it.
                boolean ignoreNotification = PreferenceStore.getBoolean(
                        IMEManager.app, "key_ignore_notification", true);
                boolean enable = LongPrefHelper.getBoolean(IMEManager.app.getApplicationContext(),
                        "key_show_notification", getResources().getBoolean(R.bool.config_default_notification_enabled));
                if (!ignoreNotification && enable) {
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    // Recorded before the title and content check, so a notification message with
                    // a "data" object updates the skin time even when nothing is shown.
                    updateSkinTime();
                    String title = data.optString("title");
                    String content = data.optString("summary");
                    // Field mapping: "banner" becomes the big-picture image, "icon" the large
                    // icon, and "image" the custom-layout banner.
                    String iconUrl = data.optString("banner");
                    String bitmap = data.optString("icon");
                    String bannerUrl = data.optString("image");
                    long time = data.optLong("when", 0);
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                        // The id falls back to "None" and travels with the click broadcast.
                        String tag = data.optString("id", "None");
                        JSONObject intent = data.optJSONObject("intent");
                        // With no "intent" object the string is empty, so the store-link check
                        // below is skipped.
                        String intentData = intent == null ? "" : intent.optString("data");
                        // For a data string like details?id=com.example.app&hl=en, the part after
                        // "?" splits into id=com.example.app and hl=en, giving pkg
                        // com.example.app.
                        if (intentData.contains("play.google.com")) {
                            String[] splits = intentData.split("\\?");
                            if (splits.length >= 2) {
                                String[] values = splits[1].split("&");
                                for (int i = 0; i < values.length; i++) {
                                    if (values[i].startsWith("id=")) {
                                        // replace removes every "id=" in the parameter, not only
                                        // the leading one.
                                        String pkg = values[i].replace("id=", "");
                                        // One package name is exempt; for any other promoted
                                        // package already installed, the whole notification is
                                        // dropped.
                                        if (!pkg.equals("com.simejikeyboard")) {
                                            // Skip the push when the promoted app is already installed
                                            if (AppInstallUtils.isAppInstalled(this, pkg)) {
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // A non-empty "image" selects the custom-layout notification; otherwise
                        // the standard one is used.
                        if (!TextUtils.isEmpty(bannerUrl)) {
                            showCustomNotification(this, tag, title, content, time, iconUrl, bitmap, data.optString("intent"), bannerUrl);
                        } else {
                            // The "intent" object is passed on as its JSON text, which the click
                            // broadcast carries as extra_notification_data.
                            showNotification(this, tag, title, content, time, iconUrl, bitmap, data.optString("intent"));
                        }
                    }
                }
                break;
            case MESSAGE_TYPE_KEYBOARD:
                data0 = object.optJSONObject("data");
                if (data0 == null) {
                    return;
                }
                String id = data0.optString("id");
                String title = data0.optString("title");
                String content = data0.optString("summary");
                String no = data0.optString("cancel");
                String yes = data0.optString("ok");
                String bannerUrl = data0.optString("image");
                // A popup is stored only when id, cancel and ok texts are all non-empty; title and
                // summary may be empty.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(no) && !TextUtils.isEmpty(yes)) {
                    JSONObject intent = data0.optJSONObject("intent");
                    String intentData = intent == null ? "" : intent.optString("data");
                    // Same store-link parsing as for notifications but with no exempt package: any
                    // installed promoted app cancels the popup.
                    if (intentData.contains("play.google.com")) {
                        String[] splits = intentData.split("\\?");
                        if (splits.length >= 2) {
                            String[] values = splits[1].split("&");
                            for (int i = 0; i < values.length; i++) {
                                if (values[i].startsWith("id=")) {
                                    String pkg = values[i].replace("id=", "");
                                    if (AppInstallUtils.isAppInstalled(this, pkg)) {
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(bannerUrl)) {
                        ImageDownloadRequest request = new ImageDownloadRequest();
                        request.url = bannerUrl;
                        // The file name is the banner URL's hashCode, so the same URL always maps
                        // to the same file under message_keyboard.
                        request.path = FileUtils.getExternalFilesDir(IMEManager.app, "message_keyboard") + "/" + String.valueOf(bannerUrl.hashCode());
                        // On success the stored JSON points at the local file instead of the URL;
                        // if the download fails, break leaves the popup unsaved.
                        if (NetworkUtils.download(request)) {
                            try {
                                data0.put("image", request.path);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                    }
                    // Replaces any previously stored popup with this message's data.
                    LongPrefHelper.saveString(IMEManager.app, "key_message_keyboard_popup", data0.toString());
                }
                break;
            case MESSAGE_TYPE_CLEAR_CACHE:
                data0 = object.optJSONObject("data");
                if (data0 == null) {
                    return;
                }
                // optInt returns 0 for a missing or non-numeric request_type, so that also updates
                // the skin time.
                switch (data0.optInt("request_type")) {
                    case 0:
                        updateSkinTime();
                        break;
                }
                break;
            case MESSAGE_TYPE_UPDATE:
                data0 = object.optJSONObject("data");
                String result = "";
                if (data0 == null) {
                    result = "";
                } else {
                    result = data0.toString();
                }
                // A message without "data" passes an empty string.
                UpdateInfoBean.optUpdateBean(result);
                break;
            case MESSAGE_TYPE_KEEP_ALIVE_SETTING:
                String action = object.optString("switch");
                // The new value is saved whatever it is (a missing "switch" saves ""), but
                // keep-alive is started only on a change from a non-"on" value to "on".
                String local = LongPrefHelper.getString(IMEManager.app.getApplicationContext(), "key_keep_alive_switch", "off");
                LongPrefHelper.saveString(IMEManager.app.getApplicationContext(), "key_keep_alive_switch", action);
                if ("on".equals(action) && !"on".equals(local)) {
                    KeepAliveCenter.getInstance().startService(IMEManager.app);
                    KeepAliveCenter.getInstance().startKeepAlive();
                }

                break;
            case MESSAGE_TYPE_EMOJI:
                // Emoji and predict messages are forwarded whole, as JSON text, under the same
                // action.
                KeyboardGlobalReceiver.sendAction(this, "com.baidu.simeji.keyboard.commom.KeyboardGlobalReceiver.push", object.toString());
                break;
            case MESSAGE_TYPE_PREDICT:
                KeyboardGlobalReceiver.sendAction(this, "com.baidu.simeji.keyboard.commom.KeyboardGlobalReceiver.push", object.toString());
                break;
            case MESSAGE_TYPE_VOICE_SDK:
                data0 = object.optJSONObject("data");
                Logger.d(TAG, "MESSAGE_TYPE_VOICE_SDK : " + data0);
                if (data0 != null) {
                    // Compared with the stored JSON text, so the changed flag is set only when the
                    // config text differs; a repeat of the same config writes nothing.
                    if (!TextUtils.equals(LongPrefHelper.getString(IMEManager.app, "key_voice_config_json", ""), data0.toString())) {
                        Logger.d(TAG, "save voice sdk config.");
                        LongPrefHelper.saveString(IMEManager.app, "key_voice_config_json", data0.toString());
                        LongPrefHelper.saveBoolean(IMEManager.app, "key_voice_sdk_changed", true);
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * Integer division truncates toward zero: an offset of 19,800,000 ms (+5:30) gives 5, and
     * -9,000,000 ms (-2:30) gives -2.
     */
    private int toHours(int mills) {
        return mills / (3600 * 1000);
    }

    public void showNotification(Context context, String tag, String title, String content, long time, String iconUrl, String bitmap, String intentData) {
        // Runs on the worker thread, so the image downloads below block it until they finish.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        applyNotificationDefaults(builder);

        builder.setPriority(Notification.PRIORITY_HIGH);
        Bitmap notificationBitmap = null;
        // Each image is cached under the external cache dir with the URL's hashCode as the file
        // name; any failure only leaves that image out.
        if (!TextUtils.isEmpty(iconUrl)) {
            try {
                ImageDownloadRequest request = new ImageDownloadRequest();
                request.url = iconUrl;
                request.path = FileUtils.getExternalCacheDir(this) + "/" + String.valueOf(iconUrl.hashCode());
                if (NetworkUtils.download(request)) {
                    notificationBitmap = BitmapUtils.decodeFile(request.path, -1, -1);
                    if (notificationBitmap != null) {
                        BigPictureStyle big = new BigPictureStyle();
                        big.bigPicture(notificationBitmap);
                        builder.setStyle(big);
                        builder.setWhen(System.currentTimeMillis() + 10 * 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The "icon" URL becomes the large icon shown beside the text.
        if (!TextUtils.isEmpty(bitmap)) {
            try {

                ImageDownloadRequest request = new ImageDownloadRequest();
                request.url = bitmap;
                request.path = FileUtils.getExternalCacheDir(this) + "/" + String.valueOf(bitmap.hashCode());
                if (NetworkUtils.download(request)) {
                    Bitmap bmp = BitmapUtils.decodeFile(request.path, -1, -1);
                    if (bmp != null) {
                        builder.setLargeIcon(bmp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Checked again here, so the notification is not posted if the setting was turned off
        // while images were downloading.
        boolean enable = LongPrefHelper.getBoolean(IMEManager.app.getApplicationContext(), "key_show_notification", getResources().getBoolean(R.bool.config_default_notification_enabled));
        if (enable) {
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setTicker(title);
            builder.setWhen(time);
            Intent intent = new Intent("com.baidu.simeji.common.push.ACTION.NOTIFICATION_CLICK");
            // Limiting the broadcast to this package means only this app's receivers get the
            // click.
            intent.setPackage(context.getPackageName());
            intent.putExtra("id", tag);
            intent.putExtra("extra_notification_data", intentData);
            int notificationId = NotificationHelper.nextId();
            // Using the new notification id as request code gives each notification its own
            // PendingIntent, so FLAG_UPDATE_CURRENT does not replace the id and data extras of one
            // still on screen.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            int deleteRequestCode = 0;
            // The dismiss intent carries no extras, so one shared PendingIntent with request code
            // 0 serves every notification.
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, deleteRequestCode,
                    new Intent("com.baidu.simeji.common.push.ACTION.NOTIFICATION_CANCEL"), PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            builder.setDeleteIntent(deletePendingIntent);
            NotificationHelper.notify(context, notificationId, builder.build());
        }
    }

    /**
     * Builds the same notification as showNotification but also fills a custom RemoteViews layout
     * with the downloaded "image" banner.
     */
    public void showCustomNotification(Context context, String tag, String title, String content, long time, String iconUrl, String bitmap, String intentData, String bannerUrl) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        applyNotificationDefaults(builder);

        builder.setPriority(Notification.PRIORITY_HIGH);

        // Created before the downloads so the banner bitmap can be set into it; it is attached to
        // the builder only when the notification is posted.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_content);
        Bitmap notificationBitmap = null;
        if (!TextUtils.isEmpty(iconUrl)) {
            try {
                ImageDownloadRequest request = new ImageDownloadRequest();
                request.url = iconUrl;
                request.path = FileUtils.getExternalCacheDir(this) + "/" + String.valueOf(iconUrl.hashCode());
                if (NetworkUtils.download(request)) {
                    notificationBitmap = BitmapUtils.decodeFile(request.path, -1, -1);
                    if (notificationBitmap != null) {
                        BigPictureStyle big = new BigPictureStyle();
                        big.bigPicture(notificationBitmap);
                        builder.setStyle(big);
                        builder.setWhen(System.currentTimeMillis() + 10 * 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(bitmap)) {
            try {
                ImageDownloadRequest request = new ImageDownloadRequest();
                request.url = bitmap;
                request.path = FileUtils.getExternalCacheDir(this) + "/" + String.valueOf(bitmap.hashCode());
                if (NetworkUtils.download(request)) {
                    Bitmap bmp = BitmapUtils.decodeFile(request.path, -1, -1);
                    if (bmp != null) {
                        // Here the large icon is set only on API 16 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            builder.setLargeIcon(bmp);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(bannerUrl)) {
            try {
                ImageDownloadRequest request = new ImageDownloadRequest();
                request.url = bannerUrl;
                request.path = FileUtils.getExternalCacheDir(this) + "/" + String.valueOf(bannerUrl.hashCode());

                if (NetworkUtils.download(request)) {
                    Bitmap bannerBitmap = BitmapUtils.decodeFile(request.path, -1, -1);
                    if (bannerBitmap != null) {
                        // If the banner cannot be downloaded or decoded, the layout is posted
                        // without a picture in that view.
                        remoteViews.setImageViewBitmap(R.id.pic, bannerBitmap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean enable = LongPrefHelper.getBoolean(IMEManager.app.getApplicationContext(), "key_show_notification", getResources().getBoolean(R.bool.config_default_notification_enabled));
        if (enable) {
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setTicker(title);
            builder.setWhen(time);
            // setContent replaces the standard collapsed content with the custom layout.
            builder.setContent(remoteViews);
            Intent intent = new Intent("com.baidu.simeji.common.push.ACTION.NOTIFICATION_CLICK");
            intent.setPackage(context.getPackageName());
            intent.putExtra("id", tag);
            intent.putExtra("extra_notification_data", intentData);
            int notificationId = NotificationHelper.nextId();
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            int deleteRequestCode = 0;
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, deleteRequestCode,
                    new Intent("com.baidu.simeji.common.push.ACTION.NOTIFICATION_CANCEL"), PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            builder.setDeleteIntent(deletePendingIntent);
            NotificationHelper.notify(context, notificationId, builder.build());
        }
    }

    /**
     * Shared by both builders: tapping dismisses the notification, default sound, vibration and
     * lights are used, and the content is visible on the lock screen.
     */
    private void applyNotificationDefaults(NotificationCompat.Builder builder) {
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setCategory(NotificationCompat.CATEGORY_RECOMMENDATION);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setColor(Color.parseColor("#46abdb"));
    }

    /**
     * Stores the current wall-clock time; a write failure is reported instead of stopping message
     * handling.
     */
    private void updateSkinTime() {
        try {
            LongPrefHelper.saveLong(IMEManager.app, "key_skin_update_time", System.currentTimeMillis());
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }
}
