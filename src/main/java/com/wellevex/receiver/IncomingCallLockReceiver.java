/*
 * Locks the incoming-call screen and hides call-log entries for private numbers, acting only at
 * API level 15 or lower. onReceive first runs updateCallState, which compares the current
 * telephony call state with lastCallState. When the system lock is enabled, that method opens a
 * pattern or PIN unlock activity on ringing, and on hang-up it removes the overlay and returns to
 * the home screen. handleCallStateChange then keeps the first number seen and, on idle, posts it
 * to mHandler five seconds later. All of this state is static and shared across receiver
 * instances.
 */
package com.wellevex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.daldato.applock.utils.AppLog;
import com.wellevex.AppContextHolder;
import com.wellevex.activity.base.PasswordActivity;
import com.wellevex.activity.unlock.UnlockIncomingCall9ViewActivity;
import com.wellevex.activity.unlock.UnlockIncomingCallNumberActivity;
import com.wellevex.base.LockPreferences;
import com.wellevex.data.LockRecordManager;
import com.wellevex.service.ServiceLocator;
import com.wellevex.service.impl.calllog.PrivacyFeatureService;

import java.util.ArrayList;
import java.util.List;

public class IncomingCallLockReceiver extends BroadcastReceiver {

    private static String logTag = "systemLockDebug";
    // 上一次的通话状态, -1表示尚未记录
    private static int lastCallState = -1;

    // 记录来电或去电号码，挂断后用于处理此条通话记录
    private static String pendingPhoneNumber = "";

    // 是否为来电
    private static boolean ringing;

    /**
     * Created at class initialization with no Looper argument, so it is bound to the looper of the
     * thread that first loads this class. Message 1000 carries a phone number in obj. An empty
     * number, or one the PrivacyFeatureService does not report as private, is dropped. Otherwise
     * the number is recorded, its call-log entries are hidden and the call-log-hidden preference
     * is set.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    // 从消息池中取出参数对象
                    String callNumber = (String) msg.obj;
                    if (TextUtils.isEmpty(callNumber)) {
                        return;
                    }

                    PrivacyFeatureService service = (PrivacyFeatureService) ServiceLocator.getInstance().getService(PrivacyFeatureService.class);

                    boolean flag = service.isPrivateNumber(callNumber);
                    if (!flag) {
                        return;
                    }
                    List<String> numberList = new ArrayList<String>();
                    numberList.add(callNumber);

                    service.recordNumber(callNumber);

                    //尝试从通话记录中隐藏
                    service.hideCallLogs(numberList, null);

                    LockPreferences.setCallLogHidden(AppContextHolder.getInstance().getApp(), true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // On API levels above 15 this receiver does nothing.
        if (Build.VERSION.SDK_INT <= 15) {
            // The outgoing-call broadcast is passed only to handleCallStateChange; every other
            // action first drives the lock-screen logic in updateCallState.
            if (!action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                //处理电话状态
                updateCallState(context);
            }
            handleCallStateChange(context, intent);
        }
    }

    /**
     * 记录通话号码，挂断后延迟处理该号码的通话记录
     */
    public static void handleCallStateChange(Context context, Intent intent) {
        String action = intent.getAction();

        // 主动拨号
        if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            ringing = false;
            // Only the first number is kept; later broadcasts leave it unchanged until the idle
            // case clears it.
            if (TextUtils.isEmpty(pendingPhoneNumber)) {
                pendingPhoneNumber = intent
                        .getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            }
        } else {
            // Reads the live call state from TelephonyManager rather than the intent; an offhook
            // state changes nothing here.
            switch (((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE))
                    .getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    // 挂断后延迟处理刚才的号码
                    Message message = new Message();
                    message.what = 1000;
                    message.obj = pendingPhoneNumber;
                    // The number is captured in the message before pendingPhoneNumber is reset, so
                    // the next call starts empty. An idle broadcast with no pending number still
                    // posts a message, which the handler drops as empty.
                    mHandler.sendMessageDelayed(message, 5000L);
                    pendingPhoneNumber = "";
                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING:
                    ringing = true;
                    if (TextUtils.isEmpty(pendingPhoneNumber)) {
                        pendingPhoneNumber = intent
                                .getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public static void updateCallState(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        final LockRecordManager lockRecordManager = LockRecordManager
                .getInstance(context);
        final boolean systemLock = lockRecordManager.isSystemLockEnabled();
        if (AppLog.DEBUG_LOG)
            AppLog.i(logTag, "getCallState():" + String.valueOf(tm
                    .getCallState()));
        // Repeated broadcasts for an unchanged state are ignored. The previous state is copied
        // before lastCallState is overwritten because the ringing and idle branches decide on it.
        if (tm.getCallState() == lastCallState) {
            return;
        }
        int copy_last_phone_state = lastCallState;
        lastCallState = tm.getCallState();
        // TelephonyManager.CALL_STATE_RINGING收到来电的广播
        // TelephonyManager.CALL_STATE_IDLE收到挂断的广播
        if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
            if (AppLog.DEBUG_LOG)
                AppLog.i(logTag,"接收到来电广播");
            if (systemLock) {
                // 调起解锁界面
                if (AppLog.DEBUG_LOG)
                    AppLog.i(logTag, "copy_last_phone_state："
                            + copy_last_phone_state);
                // When the state goes from offhook straight to ringing, the home screen is
                // launched before the unlock screen.
                if (copy_last_phone_state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (AppLog.DEBUG_LOG)
                        AppLog.i(logTag, "上次状态是通话中，先返回桌面");
                    // 重置手机到桌面
                    returnToHome(context);
                }
                showUnlockIncomingCall(context);
                if (AppLog.DEBUG_LOG)
                    AppLog.i(logTag, "已调起解锁界面");
            }
        } else if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            if (AppLog.DEBUG_LOG)
                AppLog.i(logTag, "挂掉电话");
            // An idle state seen with no earlier state recorded, e.g. the first broadcast after
            // the process starts, triggers no overlay removal or home launch.
            if (copy_last_phone_state == -1) {
                if (AppLog.DEBUG_LOG)
                    AppLog.i(logTag, "新安装完，来电，先收到挂断广播，直接return");
                return;
            }
            if (systemLock) {
                // In PIN mode the number screen is the unlock screen; it is handled the same way.
                if (LockPreferences.getPasswordType(context) != 0) {
                    UnlockIncomingCallNumberActivity pinScreen = UnlockIncomingCallNumberActivity.instance;
                    // With no live PIN screen instance there is nothing to dismiss, and the home
                    // screen is not launched either.
                    if (pinScreen == null) {
                        return;
                    }
                    if (pinScreen.overlayAttached) {
                        // Removal and finish are wrapped so that a failure is only logged and the
                        // return to home still happens.
                        try {
                            pinScreen.removeOverlay();
                            pinScreen.finish();
                        } catch (Exception e) {
                            if (AppLog.DEBUG_LOG)
                                AppLog.e("IncomingCallLockReceiver", e);
                        }
                    }
                    returnToHome(context);
                    return;
                }
                // Pattern mode mirrors the PIN branch, except that it logs when the overlay is not
                // attached before going home.
                if (UnlockIncomingCall9ViewActivity.instance == null) {
                    return;
                }
                boolean is_showing_float = UnlockIncomingCall9ViewActivity.instance.overlayAttached;
                if (is_showing_float) {
                    if (AppLog.DEBUG_LOG)
                        AppLog.i(logTag, "移除解锁界面浮层");
                    try {
                        UnlockIncomingCall9ViewActivity.instance.removeOverlay();
                        UnlockIncomingCall9ViewActivity.instance.finish();
                    } catch (Exception e) {
                        if (AppLog.DEBUG_LOG)
                            AppLog.e("IncomingCallLockReceiver", e);
                    }
                } else {
                    if (AppLog.DEBUG_LOG)
                        AppLog.i(logTag, "挂掉电话，没有移除浮层，此时is_showing_float为:"
                                + is_showing_float);
                }
                // 重置手机到桌面
                returnToHome(context);
            }

        }
    }

    public static void showUnlockIncomingCall(Context context) {
        // Password type 0 opens the pattern activity and any other value opens the PIN activity,
        // matching the pw_style extra set below.
        Intent intent = new Intent(context, LockPreferences.getPasswordType(context) == 0
                ? UnlockIncomingCall9ViewActivity.class : UnlockIncomingCallNumberActivity.class);
        // NEW_TASK is required to start an activity from a receiver's non-activity context;
        // NO_ANIMATION skips the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // 0表示九宫格密码
        PasswordActivity.PasswordStyle pwStyle = (0 == LockPreferences
                .getPasswordType(context)) ? PasswordActivity.PasswordStyle.NINE_PWD
                : PasswordActivity.PasswordStyle.NUM_PWD;
        intent.putExtra("pw_style", pwStyle);
        intent.putExtra("from_incoming_call_lock", true);
        context.startActivity(intent);
    }

    public static void returnToHome(Context context) {
        // Launches the home screen through a MAIN intent in the HOME category, using the same
        // flags as the unlock launch.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
    }
}
