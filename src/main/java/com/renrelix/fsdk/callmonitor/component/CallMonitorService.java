package com.renrelix.fsdk.callmonitor.component;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renrelix.fsdk.callmonitor.handler.CallEventHandler;
import com.renrelix.fsdk.callmonitor.model.CallMessage;

/**
 * Turns the phone-state and new-outgoing-call broadcasts into CallMessages for CallEventHandler,
 * which runs on its own thread because the chain asks the number server.
 */
public class CallMonitorService extends Service {
    private HandlerThread thread;
    private Handler handler;
    /** The number of the current call, from the outgoing-call or ringing broadcast. */
    private String callNumber;
    private int lastState = -1;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallMessage message;
            if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
                callNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                message = new CallMessage(3, callNumber);
            } else {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                int callState;
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    callState = TelephonyManager.CALL_STATE_RINGING;
                } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                    callState = TelephonyManager.CALL_STATE_OFFHOOK;
                } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                    callState = TelephonyManager.CALL_STATE_IDLE;
                } else {
                    return;
                }
                String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // Android 9+ sends each state twice, once without the number: a state is passed
                // on once, and ringing only with its number.
                if (callState == lastState || (callState == TelephonyManager.CALL_STATE_RINGING && TextUtils.isEmpty(number))) {
                    return;
                }
                if (callState == TelephonyManager.CALL_STATE_RINGING) {
                    callNumber = number;
                }
                message = new CallMessage(callState, TextUtils.isEmpty(number) ? callNumber : number);
                if (callState == TelephonyManager.CALL_STATE_IDLE) {
                    callNumber = null;
                }
            }
            lastState = message.callState;
            handler.obtainMessage(0, message).sendToTarget();
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, CallMonitorService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread("renrelix_call_monitor");
        thread.start();
        handler = new Handler(thread.getLooper(), new CallEventHandler(this));
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        thread.quit();
        super.onDestroy();
    }
}
