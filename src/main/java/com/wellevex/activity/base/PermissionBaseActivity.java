/*
 * Gives activities a permission check that reports through a PermissionCallback.
 * checkAndRequestPermissions reports a grant at once when nothing is missing. Otherwise, on API 23
 * and up, it stores the callback under a request code and asks the system.
 * onRequestPermissionsResult takes that callback back out, rechecks each permission and calls one
 * of the three callback methods. lastRequestTime, set on each result, makes any call within 300 ms
 * of the last result return without doing anything.
 */
package com.wellevex.activity.base;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;

import com.duapps.ad.base.LogHelper;
import com.wellevex.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionBaseActivity extends Activity {
  public static final String[] REQUIRED_PERMISSIONS = {
      "android.permission.GET_ACCOUNTS",
  };

  /**
   * Cleared and set to null in onDestroy, so it must not be used after the activity is destroyed.
   */
  private SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<PermissionCallback>();//请求码 -> 回调


  @Override
  protected void onDestroy() {
    if (pendingCallbacks != null) {
      pendingCallbacks.clear();
      pendingCallbacks = null;
    }
    super.onDestroy();
  }

  private long lastRequestTime = 0;


  public void checkAndRequestPermissions(String[] permissions, PermissionCallback callback) {
    LogHelper.i("PermissionActivity", "需要申请权限 " + Arrays.asList(permissions).toString());
    if (permissions.length == 0) {
      if (callback != null) {
        callback.onPermissionGranted();
      }
      return;
    }
    // 两次请求调用的时间间隔
    if (System.currentTimeMillis() - lastRequestTime < 300) {
      return;
    }

    List<String> pendingPermissionList = new ArrayList<String>();
    for (String permission : permissions) {
      if (!PermissionUtils.hasPermission(this,permission)) {
        pendingPermissionList.add(permission);
      }
    }

    if (pendingPermissionList.isEmpty()) {
      //所有权限都已获取
      LogHelper.i("PermissionActivity", "权限被授予" + Arrays.asList(permissions).toString());
      if (callback != null) {
        callback.onPermissionGranted();
      }
    } else {
      //至少一个权限没有获取
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //如果 Sdk版本大于等于23时，提示动态申请权限
        // The key is the number of stored callbacks, for example 0 when none are pending. A null
        // callback is not stored, so its result is ignored later.
        int pendingCallbackKey = pendingCallbacks.size(); //以当前回调数作为请求码
        if (callback != null) {
          pendingCallbacks.put(pendingCallbackKey, callback);
        }
        LogHelper.i("PermissionActivity", "需要动态申请权限 " +pendingPermissionList.toString());
        ActivityCompat.requestPermissions(this,
            pendingPermissionList.toArray(new String[pendingPermissionList.size()]),
            pendingCallbackKey);
      } else { //Sdk版本小于23时只打印日志
        // Below API 23, missing permissions are only logged and the callback is not called.
        LogHelper.i("PermissionActivity", "系统在Android6.0以下时,直接弹出权限引导页" +pendingPermissionList.toString());
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Recorded before the lookup, so even a result with no stored callback starts the 300 ms
    // window.
    lastRequestTime = System.currentTimeMillis();
    PermissionCallback callback = pendingCallbacks.get(requestCode);
    if (callback == null) { //如果拿到的callback为空就返回
      return;
    }
    pendingCallbacks.remove(requestCode);

    // An empty grantResults skips all three callback methods, even though the entry has already
    // been removed.
    if (grantResults.length > 0) {
      List<String> pendingPermissionList = new ArrayList<String>(); //没有获取到的权限列表
      for (int i = 0; i < grantResults.length; i++) {
        String permission = permissions[i];
        // The outcome is read back through PermissionUtils.hasPermission rather than from
        // grantResults, and permissions is indexed up to grantResults' length.
        if (!PermissionUtils.hasPermission(this, permission)) {//判断权限
          pendingPermissionList.add(permission); //如果没有权限，就添加到pendingPermissionList集合中
        }
      }

      if (!pendingPermissionList.isEmpty()) { //判断未授权的权限中是否有需要显示说明的
        boolean showRationable = false;
        for (String permission : pendingPermissionList) {
          if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showRationable = true;//如果有一个为真，就为真
            break;
          }
        }
        if (showRationable) {
          //用户拒绝了。
          callback.onPermissionDenied(pendingPermissionList);
        } else {
          //用户拒绝了，并勾上了 “don't ask me again”
          callback.onPermissionPermanentlyDenied(pendingPermissionList);
        }

      } else {
        callback.onPermissionGranted(); //成功后调用这方法
      }
    }
  }

  /**
   * Each answered request with a stored callback and non-empty results calls exactly one of these
   * three methods.
   */
  public interface PermissionCallback {

    void onPermissionGranted();
    //下面两个分别对应不同时的提示
    void onPermissionDenied(List<String> permissionList);

    void onPermissionPermanentlyDenied(List<String> permissionList);

  }
}
