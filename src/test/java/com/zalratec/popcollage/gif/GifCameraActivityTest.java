package com.zalratec.popcollage.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.ad.savead.SaveAdDialog;
import com.zalratec.popcollage.ad.savead.SaveAdSwitch;
import com.zalratec.popcollage.gif.view.GifGLSurfaceView;
import com.zalratec.popcollage.gif.view.RecordedButton;
import com.zalratec.popcollage.resultpage.SingleCardResultActivity;
import com.zalratec.popcollage.utils.GifPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GifCameraActivityTest {

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GifPrefs.setGuideShown();
    }

    private static Bitmap frame(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static String gifHeader(Intent result) throws Exception {
        File gif = new File(Uri.parse(result.getStringExtra("share_uri")).getPath());
        byte[] header = new byte[6];
        try (FileInputStream in = new FileInputStream(gif)) {
            assertEquals(6, in.read(header));
        }
        return new String(header, "US-ASCII");
    }

    /** Hands a frame to the camera and taps the shutter for pictures from..9, the result not yet open. */
    private static void takePictures(GifCameraActivity activity, GifGLSurfaceView camera, RecordedButton take, int from) {
        for (int i = from; i < 10; i++) {
            assertNull(shadowOf(activity).getNextStartedActivity());
            camera.onPreviewFrame(frame(0xFF000000 | (i * 0x1A0F07)));
            take.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tenPicturesMakeAGifAndOpenTheResult() throws Exception {
        GifPrefs.setGifMode(1);
        SaveAdSwitch.saveSwitchConfig("{\"save_notorg_switch\":false,\"save_org_switch\":false}");
        GifCameraActivity activity = Robolectric.buildActivity(GifCameraActivity.class).setup().get();
        GifGLSurfaceView camera = (GifGLSurfaceView) activity.findViewById(R.id.camera_surfaceview);
        RecordedButton take = (RecordedButton) activity.findViewById(R.id.camera_take);

        takePictures(activity, camera, take, 0);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleCardResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("activity_enter", 0));
        assertEquals("GIF89a", gifHeader(result));
    }

    @Test
    public void aSecondTapBeforeThePictureIsShownCountsNoPicture() throws Exception {
        GifPrefs.setGifMode(1);
        SaveAdSwitch.saveSwitchConfig("{\"save_notorg_switch\":false,\"save_org_switch\":false}");
        GifCameraActivity activity = Robolectric.buildActivity(GifCameraActivity.class).setup().get();
        GifGLSurfaceView camera = (GifGLSurfaceView) activity.findViewById(R.id.camera_surfaceview);
        RecordedButton take = (RecordedButton) activity.findViewById(R.id.camera_take);

        camera.onPreviewFrame(frame(0xFF000000));
        take.performClick();
        take.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        takePictures(activity, camera, take, 1);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleCardResultActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void tenSecondRecordingShowsTheSaveAdDialogBeforeTheResult() throws Exception {
        GifPrefs.setGifMode(0);
        DuNativeAd.putAd(AppConfig.CODE_34, new NativeAd(1, "dl", "Save Ad", "Body", null, null, "Open", 5f, null));
        GifCameraActivity activity = Robolectric.buildActivity(GifCameraActivity.class).setup().get();
        GifGLSurfaceView camera = (GifGLSurfaceView) activity.findViewById(R.id.camera_surfaceview);

        activity.findViewById(R.id.camera_take).performClick();
        camera.onPreviewFrame(frame(0xFFE53935));
        camera.onPreviewFrame(frame(0xFF1E88E5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10100));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SaveAdDialog);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.findViewById(R.id.c9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleCardResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("GIF89a", gifHeader(result));
    }
}
