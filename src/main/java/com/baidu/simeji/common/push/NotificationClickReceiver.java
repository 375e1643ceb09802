package com.baidu.simeji.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the tap on a pushed notification: MessageService hands the message's `intent` object in
 * `extra_notification_data`, and what its `data` names is opened.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String data;
        try {
            data = new JSONObject(intent.getStringExtra("extra_notification_data")).optString("data");
        } catch (JSONException e) {
            return;
        }
        if (!TextUtils.isEmpty(data)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
