package com.baidu.simeji.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * Base screen of the keyboard's activities. A screen that sets a receiver callback hears when the
 * user leaves it for the home screen or the recent apps (ACTION_CLOSE_SYSTEM_DIALOGS).
 */
public class BaseActivity extends FragmentActivity {

    public interface ReceiverCallback {
        void onReceive(Context context, Intent intent);
    }

    private ReceiverCallback receiverCallback;
    private BroadcastReceiver receiver;

    public void setReceiverCallback(ReceiverCallback callback) {
        receiverCallback = callback;
    }

    protected void initActivity() {
        if (receiverCallback != null && receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    receiverCallback.onReceive(context, intent);
                }
            };
            registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public WindowHelper getWindowHelper() {
        return new WindowHelper();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    public class WindowHelper {
        /** Before setContentView: a screen without a title bar. */
        public void prepareWindow() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
}
