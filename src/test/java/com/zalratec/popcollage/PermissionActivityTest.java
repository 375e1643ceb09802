package com.zalratec.popcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.Settings;
import android.widget.TextView;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.gif.GifCameraActivity;
import com.zalratec.popcollage.utils.GifPrefs;
import com.zalratec.popcollage.view.PermissionSettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private final List<String> results = new ArrayList<>();
    private GifCameraActivity activity;

    private final PermissionActivity.PermissionResultListener listener = new PermissionActivity.PermissionResultListener() {
        @Override
        public void onAllGranted() {
            results.add("granted");
        }

        @Override
        public void onPermanentlyDenied(List<String> permissions) {
            results.add("denied " + permissions);
            activity.showSettingsGuide(permissions);
        }

        @Override
        public void onRationaleNeeded(List<String> permissions) {
            results.add("rationale " + permissions);
        }
    };

    @Before
    public void setUp() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        GifPrefs.setGuideShown();
        activity = Robolectric.buildActivity(GifCameraActivity.class).setup().get();
    }

    private void deny(String... permissions) {
        int[] denied = new int[permissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, permissions, denied);
    }

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(PermissionActivity.ALL_PERMISSIONS);
        activity.requestPermissions(PermissionActivity.ALL_PERMISSIONS, listener);
        assertEquals("[granted]", results.toString());
    }

    @Test
    public void permanentDenialShowsTheSettingsDialog() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.requestPermissions(PermissionActivity.ALL_PERMISSIONS, listener);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        deny(Manifest.permission.CAMERA);

        assertEquals("[denied [android.permission.CAMERA]]", results.toString());
        PermissionSettingDialog dialog = (PermissionSettingDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_permission_final_no_grant),
                ((TextView) dialog.findViewById(R.id.permission_dialog_content)).getText().toString());
        dialog.findViewById(R.id.permission_dialog_save).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A request within 300 ms of the last result is dropped.
        activity.requestPermissions(PermissionActivity.ALL_PERMISSIONS, listener);
        assertEquals(1, results.size());
    }

    @Test
    public void aDenialThatMayBeAskedAgainNeedsARationale() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, listener);
        deny(Manifest.permission.CAMERA);
        assertEquals("[rationale [android.permission.CAMERA]]", results.toString());
    }
}
