// Stand-in for the DU ad network SDK's NetworkUtil: connectivity, slot registration (which only
// the network's server would use) and the one-way encoding of an account name.
package com.duapps.ad.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;

public class NetworkUtil {
    public static void registerSlot(int slotId) {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** MD5 hex of the account, so no mail address is stored. */
    public static String encodeAccount(String account) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(account.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
