package com.zalratec.popcollage.floatnotify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.StartActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the float notify config the remote config delivers ("float_notify" prefs) and posts the
 * float notification it asks for: while its "switch" is on, up to "per_day_num" a day.
 */
public class FloatNotifyManager {
    public static final int FLOAT_NOTIFY_ID = 107;
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final FloatNotifyManager INSTANCE = new FloatNotifyManager();

    public static FloatNotifyManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return PopCollageApplication.getInstance().getSharedPreferences("float_notify", Context.MODE_PRIVATE);
    }

    public void applyConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            prefs().edit().putString("config", json).apply();
        }
    }

    /** Called on each home page resume; posts the float notification when the config allows. */
    public void checkShow() {
        long today = System.currentTimeMillis() / DAY;
        int dayCount = prefs().getLong("day", -1) == today ? prefs().getInt("day_count", 0) : 0;
        try {
            JSONObject config = new JSONObject(prefs().getString("config", "{}"));
            if (!config.optBoolean("switch") || dayCount >= config.optInt("per_day_num", 2)) {
                return;
            }
        } catch (JSONException e) {
            return;
        }
        prefs().edit().putLong("day", today).putInt("day_count", dayCount + 1).apply();
        postNotification();
    }

    private void postNotification() {
        Context context = PopCollageApplication.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.collage_banner_title);
        Intent intent = new Intent(context, StartActivity.class).putExtra("is_from", "float_notify");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, FLOAT_NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.dy);
        remoteViews.setImageViewResource(R.id.sd, R.drawable.ug);
        remoteViews.setTextViewText(R.id.se, title);
        remoteViews.setTextViewText(R.id.sf, context.getString(R.string.collage_banner_desc));
        remoteViews.setTextViewText(R.id.sg, context.getString(R.string.bu));
        remoteViews.setOnClickPendingIntent(R.id.sg, pendingIntent);
        Notification notification = new Notification();
        notification.icon = R.drawable.ug;
        notification.tickerText = title;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;
        try {
            // Posting may throw SecurityException, as in LockScreenNotifier.
            manager.notify(FLOAT_NOTIFY_ID, notification);
        } catch (SecurityException e) {
        }
    }
}
