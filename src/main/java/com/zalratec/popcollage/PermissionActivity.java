/*
 * Abstract base activity that checks a set of permissions, asks for the missing ones and reports
 * the outcome to a PermissionResultListener. On Android 6.0 and above, missing permissions are
 * requested at runtime. Each listener waits in a SparseArray under its request code until
 * onRequestPermissionsResult takes it out and calls it. On older systems a dialog points the user
 * to the app's settings page instead, and the listener is not called. The dialog helpers share
 * settingDialog and dialogType, and recordDialogResult reads dialogType to choose whether to
 * report the camera event or the storage event.
 */
package com.zalratec.popcollage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.utils.Logger;
import com.zalratec.popcollage.utils.PermissionChecker;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.view.PermissionSettingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PermissionActivity extends BaseActivity {

    /**
     * Camera plus both storage permissions; STORAGE_PERMISSIONS below is the storage subset alone.
     */
    public static final String[] ALL_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Maps each in-flight request code to the listener that waits for its result; entries are
     * removed as results arrive.
     */
    private SparseArray<PermissionResultListener> pendingCallbacks = new SparseArray<>();
    /**
     * Time of the last permission result. It starts at 0, so the first request is never throttled.
     */
    private long lastRequestTime = 0;
    /**
     * Stays -1 until showSettingsGuide or showRationale runs; while it matches neither type,
     * recordDialogResult reports nothing.
     */
    private int dialogType = -1;
    /**
     * Set by showRationale and called when the confirm button of the first-denied dialog is
     * pressed.
     */
    private GrantCallback grantCallback;
    //Dialog显示类型
    private int TYPE_CAMERA = 0;
    private int TYPE_STORAGE = 1;

    /**
     * Holds whichever dialog was shown last; each show replaces it, and onDestroy cancels it.
     */
    private PermissionSettingDialog settingDialog;

    @Override
    protected void onDestroy() {
        // Cancel a dialog that may still be showing so it is not left attached to the destroyed
        // activity's window.
        if (settingDialog != null) {
            settingDialog.cancel();
            settingDialog = null;
        }
        if (pendingCallbacks != null) {
            pendingCallbacks.clear();
            pendingCallbacks = null;
        }
        super.onDestroy();
    }

    /**
     * 核查、请求权限，并通过listener回调
     */
    public void requestPermissions(String[] permissions, final PermissionResultListener listener) {
        Logger.i("PermissionActivity", "需要申请权限 " + Arrays.asList(permissions).toString());
        // An empty array counts as all granted at once, before the throttle check.
        if (permissions.length == 0) {
            if (listener != null) {
                listener.onAllGranted();
            }
            return;
        }
        long time = System.currentTimeMillis();
        // A call within 300 ms of the last result is dropped without any callback. For example,
        // with a result at t=1000 a call at t=1250 is ignored, but a call at t=1300 goes on.
        if ((time - lastRequestTime) < 300) {
            return;
        }

        List<String> needDangerousRequest = new ArrayList<>();
        // Only permissions not yet held are requested; those already granted are filtered out
        // here.
        for (String perm : permissions) {
            if (!PermissionChecker.hasPermission(this, perm)) {
                needDangerousRequest.add(perm);
            }
        }
        if (needDangerousRequest.isEmpty()) {
            Logger.i("PermissionActivity", "权限被授予" + Arrays.asList(permissions).toString());
            if (listener != null) {
                listener.onAllGranted();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0以上，对危险权限动态请求
            int requestCode = 0;
            // For example, with codes 0 and 1 still pending the loop stops at 2.
            while (pendingCallbacks.indexOfKey(requestCode) >= 0) {
                requestCode++;
            }
            // The request code is the lowest code with no pending listener, so it starts at 0.
            // With a null listener nothing is stored, and the result is later ignored.
            if (listener != null) {
                pendingCallbacks.put(requestCode, listener);
            }
            Logger.i("PermissionActivity", "需要动态申请权限 " + needDangerousRequest.toString());
            String[] permissionsToRequest = needDangerousRequest.toArray(new String[needDangerousRequest.size()]);
            // The outcome arrives asynchronously in onRequestPermissionsResult under this
            // requestCode.
            ActivityCompat.requestPermissions(this, permissionsToRequest, requestCode);
        } else {
            // Android 6.0以下时,直接弹出权限引导页
            Logger.i("PermissionActivity", "系统在Android6.0以下时,直接弹出权限引导页" + needDangerousRequest.toString());
            // Below 6.0 permissions cannot be requested at runtime, so only the settings guide is
            // shown.
            showSettingsGuide(needDangerousRequest);
        }
    }

    /**
     * The listener is removed before it is called, which frees its code for reuse. Each permission
     * is checked again with hasPermission instead of reading grantResults. An empty grantResults
     * removes the listener without calling it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        lastRequestTime = System.currentTimeMillis();

        PermissionResultListener listener = pendingCallbacks.get(requestCode);
        if (null == listener) return;

        pendingCallbacks.remove(requestCode);

        if (grantResults.length > 0) {
            List<String> declinedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; ++i) {
                String permission = permissions[i];
                if (!PermissionChecker.hasPermission(this, permission)) {
                    declinedPermissions.add(permission);
                }
            }
            if (!declinedPermissions.isEmpty()) {
                // The denial is treated as permanent only if no declined permission still warrants
                // a rationale. For example, if camera wants a rationale but storage does not,
                // onRationaleNeeded gets both.
                boolean permanentlyDenied = true;
                for (String permission : declinedPermissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        permanentlyDenied = false;
                        break;
                    }
                }
                if (permanentlyDenied) {
                    // final denied
                    listener.onPermanentlyDenied(declinedPermissions);
                } else {
                    listener.onRationaleNeeded(declinedPermissions);
                }
            } else {
                listener.onAllGranted();
            }
        }
    }

    /**
     * 权限申请完毕的回调
     */
    public interface PermissionResultListener {
        /**
         * 所有危险权限被准予
         */
        void onAllGranted();

        /**
         * 有危险权限被拒绝且为最终拒绝
         *
         * @param permissions 所有最终被拒绝的危险权限
         */
        void onPermanentlyDenied(List<String> permissions);

        /**
         * 有危险权限被拒绝，但不是最终拒绝
         *
         * @param permissions permissions 所有临时被拒绝的危险权限
         */
        void onRationaleNeeded(List<String> permissions);
    }

    /**
     * Confirm opens the app settings and reports value 1, cancel reports 2 and the back key
     * reports 3. Each of them dismisses the dialog.
     */
    public void showFinalDeniedDialog(String content, Integer icon) {
        settingDialog = new PermissionSettingDialog.Builder(this).setContent(content)
                .setIcon(icon).setListener(new PermissionSettingDialog.ButtonListener() {
                    @Override
                    public void onSaveClick() {
                        openAppSettings();
                        settingDialog.dismiss();
                        //统计到坚决不允许结果
                        recordDialogResult("cpgrk", "cpgr", 1, "spgrk", "spgr", 1);
                    }

                    @Override
                    public void onCancelClick() {
                        settingDialog.dismiss();
                        //统计到坚决不允许取消按钮点击
                        recordDialogResult("cpgrk", "cpgr", 2, "spgrk", "spgr", 2);
                    }
                }).build();

        settingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of a non-repeated back press counts, so each press is reported
                // once.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    //统计到坚决不允许点击返回键按钮上报
                    recordDialogResult("cpgrk", "cpgr", 3, "spgrk", "spgr", 3);
                }
                // Returning false lets the dialog's own back handling run as well.
                return false;
            }
        });

        settingDialog.show();
    }


    //打开系统设置权限界面
    private void openAppSettings() {
        // Opens this package's details page in system settings, where the user can grant the
        // permission by hand.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null); // 　跳转到应用详细设置页面
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Camera takes priority: any list that contains CAMERA gets the camera text and icon. A null
     * icon keeps the builder's default.
     */
    public void showSettingsGuide(List<String> permissions) {
        if (permissions.contains(Manifest.permission.CAMERA)) {
            dialogType = TYPE_CAMERA;
            showFinalDeniedDialog(getString(R.string.dialog_permission_final_no_grant), R.drawable.camera);
        } else {
            dialogType = TYPE_STORAGE;
            showFinalDeniedDialog(getString(R.string.dialog_permission_final_stroage_no_grant), null);
        }
    }

    /**
     * The callback is stored before the dialog is shown because the dialog's confirm button calls
     * it later.
     */
    public void showRationale(List<String> needCheckPermissions, GrantCallback callback) {
        grantCallback = callback;
        if (needCheckPermissions.contains(Manifest.permission.CAMERA)) {
            dialogType = TYPE_CAMERA;
            showFirstDeniedDialog(getString(R.string.dialog_permission_first_no_grant), R.drawable.camera);
        } else {
            dialogType = TYPE_STORAGE;
            showFirstDeniedDialog(getString(R.string.dialog_permission_write_storage), null);
        }
    }

    /**
     * The cancel button is hidden, so the dialog closes only through confirm or back. Back reports
     * value 2 and does not call grantCallback.
     */
    public void showFirstDeniedDialog(String content, Integer icon) {
        settingDialog = new PermissionSettingDialog.Builder(PermissionActivity.this)
                .setContent(content)
                .setIcon(icon)
                .setShowCancel(false)
                .setListener(new PermissionSettingDialog.ButtonListener() {
                    @Override
                    public void onSaveClick() {
                        // The callback runs before dismiss; it is the caller's path for continuing
                        // the flow, for example by asking again.
                        grantCallback.onGranted();
                        settingDialog.dismiss();
                        //统计到临时不允许结果
                        recordDialogResult("cark", "car", 1, "sark", "sar", 1);
                    }

                    @Override
                    public void onCancelClick() {
                        settingDialog.dismiss();
                    }
                }).build();

        settingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    //统计到临时不允许点击返回键按钮上报
                    recordDialogResult("cark", "car", 2, "sark", "sar", 2);
                }
                return false;
            }
        });
        settingDialog.show();
    }

    /**
     * dialogType picks the camera or storage triple, and each report carries a single key. For
     * example, a storage final-denied dialog closed with cancel reports event "spgrk" with
     * {"spgr":2}.
     */
    private void recordDialogResult(String cameraEventId, String cameraKey, int cameraValue, String storageEventId, String storageKey, int storageValue) {
        try {
            JSONObject eventValue = new JSONObject();
            if (dialogType == TYPE_CAMERA) {
                eventValue.put(cameraKey, cameraValue);
                StatsReporter.reportEvent(cameraEventId, eventValue);
            } else if (dialogType == TYPE_STORAGE) {
                eventValue.put(storageKey, storageValue);
                StatsReporter.reportEvent(storageEventId, eventValue);
            }
        } catch (JSONException e) {
            // A JSON failure is only printed; no event is sent.
            e.printStackTrace();
        }
    }

    //Dialog关闭后回调 用来继续Acitivity的流程
    public interface GrantCallback {
        void onGranted();
    }
}
