package com.baidu.simeji.keyboard.commom;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts an action with its data to the running keyboard.
 */
public class KeyboardGlobalReceiver {

    public static void sendAction(Context context, String action, String data) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }
}
