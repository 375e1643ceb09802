/*
 * Reacts to system broadcasts for package installs, package removals and phone state. An install
 * adds the app's row to the lock app table and a removal deletes it, lowering the stored
 * appPageCount when the removed row's flag is 0. Both then send a refresh broadcast carrying the
 * package name and type -1. Phone-state broadcasts set the static inCall flag that other code
 * reads through isInCall.
 */
package com.wellevex.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import com.wellevex.base.LockPreferences;
import com.wellevex.model.AppInfo;
import com.wellevex.security.AppInfoStore;
import com.wellevex.store.PackageContentValues;

import java.util.HashMap;

public class GeneralBroadcastReceiver extends BroadcastReceiver {

    //是否处于来电或通话中
    private static boolean inCall = false;

    /**
     * Reflects only the last phone-state broadcast this receiver handled, and stays false until
     * one arrives.
     */
    public static boolean isInCall() {
        return inCall;
    }

    private static HashMap<String, Integer> packageTypes;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppInfoStore appInfoStore = new AppInfoStore(context);
        String action = intent.getAction();

        //获取了新装好的应用,插入到应用表中
        if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED)) {
            boolean isReplace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            // Updates that replace an existing package are ignored, so only fresh installs add
            // rows.
            if (!isReplace) {
                // Strips the 8-character package: scheme prefix from the data string, e.g.
                // package:com.example.app becomes com.example.app.
                String packageName = intent.getDataString().substring(8);//截取包名
                AppInfo info = appInfoStore.getAppInfo(packageName);//查询应用返回应用对象
                if (info == null) {
                    return;
                }
                //列表为空时不处理
                if (appInfoStore.getAppsByType(0).size() == 0) {
                    return;
                }

                //新安装应用,插入到应用表中.
                ContentValues values = PackageContentValues.toContentValues(info);
                context.getContentResolver().insert(LockPreferences.getAppContentUri(context), values);

                //插入行,重新刷新
                Intent rlintent = new Intent(LockPreferences.getRefreshAction(context));
                rlintent.putExtra("packageName", packageName);
                rlintent.putExtra("type", -1);
                context.sendBroadcast(rlintent);

            }
        } else if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED)) { //卸载应用
            boolean isReplace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (!isReplace) {
                String packageName = intent.getDataString().substring(8);
                // The flag is read before the delete below because it comes from the row being
                // removed; once that row is gone the lookup would return the default 1.
                if (getPackageFlag(context, packageName) == 0) { //标记为0时
                    decrementAppPageCount(context);//应用页减数,
                }

                //删除应用
                context.getContentResolver().delete(LockPreferences.getAppContentUri(context), "packageName=?", new String[]{packageName});

                //更新页面
                Intent rmintent = new Intent(LockPreferences.getRefreshAction(context));
                rmintent.putExtra("packageName", packageName);
                rmintent.putExtra("type", -1);
                context.sendBroadcast(rmintent);
            }
        } else if (action.equalsIgnoreCase(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            String number = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            // A missing state extra is treated as the call ending.
            if (number == null) {
                //通话挂断
                inCall = false;
                return;
            }

            if (number.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                inCall = true;
            } else if (number.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                //通话中
                inCall = true;
            } else {
                //通话挂断
                inCall = false;
            }
        }
    }

    //查询应用表第7列的标记,查不到时返回1
    public int getPackageFlag(Context context, String packageName) {
        // A null cursor or a thrown exception also leaves the default 1.
        int flag = 1;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(LockPreferences.getAppContentUri(context), null, "packageName=?", new String[]{packageName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Reads column index 7 of the first matching row; the query uses a null
                // projection, so this index depends on the table's column order.
                flag = cursor.getInt(7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return flag;
    }

    private void decrementAppPageCount(Context context) {//应用页计数减一
        // Clamps to a minimum of 0: e.g. 3 becomes 2, 0 stays 0, and -4 is stored as 0.
        int count = LockPreferences.getInt(context, "appPageCount");
        if (count < 0)
            count = 0;
        if (count > 0)
            count--;
        LockPreferences.putInt(context, "appPageCount", count);
    }
}
