package com.dl.shell.video;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Video and gif settings of a sid or ad code, kept in the "grid_video_config" prefs: whether the
 * media plays, on which networks ("wifi|mobile", empty for any) and how many are pre-downloaded.
 */
public class VideoAdHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("grid_video_config", Context.MODE_PRIVATE);
    }

    public static boolean isVideoEnabled(Context context, int adCode) {
        return prefs(context).getBoolean("video_enabled_" + adCode, true);
    }

    public static String getVideoNetworks(Context context, int adCode) {
        return prefs(context).getString("video_networks_" + adCode, "");
    }

    public static boolean isVideoPreDownloadEnabled(Context context, int sid) {
        return prefs(context).getBoolean("video_predownload_" + sid, true);
    }

    public static int getVideoPreDownloadCount(Context context, int sid) {
        return prefs(context).getInt("video_predownload_count_" + sid, 1);
    }

    public static String getVideoPreDownloadNetwork(Context context, int sid) {
        return prefs(context).getString("video_predownload_network_" + sid, "wifi");
    }

    public static boolean isGifEnabled(Context context, int adCode) {
        return prefs(context).getBoolean("gif_enabled_" + adCode, true);
    }

    public static String getGifNetworks(Context context, int adCode) {
        return prefs(context).getString("gif_networks_" + adCode, "");
    }

    public static int getGifPlayCount(Context context, int adCode) {
        return prefs(context).getInt("gif_play_count_" + adCode, 3);
    }

    public static boolean isGifPreDownloadEnabled(Context context, int sid) {
        return prefs(context).getBoolean("gif_predownload_" + sid, true);
    }

    public static int getGifPreDownloadCount(Context context, int sid) {
        return prefs(context).getInt("gif_predownload_count_" + sid, 1);
    }

    public static String getGifPreDownloadNetwork(Context context, int sid) {
        return prefs(context).getString("gif_predownload_network_" + sid, "wifi");
    }
}
