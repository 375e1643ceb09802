package com.baidu.simeji.common.push;

import android.app.IntentService;
import android.content.Intent;

import com.baidu.simeji.IMEManager;

public class MessageIntentService extends IntentService {

    public MessageIntentService() {
        super("MessageService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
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

    @Override
    protected void onHandleIntent(Intent intent) {
        MessageManager.getInstance().handleMessages(this);
    }
}
