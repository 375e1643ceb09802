package com.dl.shell.video.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.dl.shell.grid.GridSdk;
import com.dl.shell.grid.download.AdPreDownloaderTest;
import com.dl.shell.scenerydispatcher.ResourceIds;
import com.dl.shell.video.download.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoViewWithControllerTest {

    @Test
    public void downloadsThenPlaysMutedAndToggles() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridSdk.init(activity, 33);
        File source = new File(activity.getFilesDir(), "clip.mp4");
        FileOutputStream out = new FileOutputStream(source);
        out.write(new byte[]{0, 0, 0, 1});
        out.close();
        String url = source.toURI().toString();
        String cached = DownloadManager.getInstance().getFile(url).getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached), new ShadowMediaPlayer.MediaInfo(3000, 0));

        VideoViewWithController view = new VideoViewWithController(activity);
        activity.setContentView(view);
        VideoView player = null;
        for (int i = 0; player == null; i++) {
            View child = ((android.view.ViewGroup) view.findViewById(ResourceIds.ViewIds.video_container)).getChildAt(i);
            player = child instanceof VideoView ? (VideoView) child : null;
        }
        for (SurfaceHolder.Callback callback : shadowOf(player).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(player.getHolder());
        }
        View playPause = view.findViewById(ResourceIds.ViewIds.play_or_pause);
        View mute = view.findViewById(ResourceIds.ViewIds.video_mute);

        view.setVideoSource(url, true);
        view.startPlayback();
        assertEquals(View.INVISIBLE, playPause.getVisibility());
        AdPreDownloaderTest.await(DownloadManager.getInstance(), url);

        assertTrue(new File(cached).exists());
        assertEquals(2, view.getDisplayCase());
        assertTrue(player.isPlaying());
        assertTrue(mute.isSelected());
        mute.performClick();
        assertFalse(mute.isSelected());

        playPause.performClick();
        assertFalse(player.isPlaying());
        assertFalse(playPause.isSelected());
        playPause.performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void failedDownloadShowsPlayAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridSdk.init(activity, 33);
        String url = new File(activity.getFilesDir(), "missing.mp4").toURI().toString();
        VideoViewWithController view = new VideoViewWithController(activity);
        activity.setContentView(view);
        View playPause = view.findViewById(ResourceIds.ViewIds.play_or_pause);

        view.setVideoSource(url, true);
        view.startPlayback();
        assertEquals(View.INVISIBLE, playPause.getVisibility());
        for (int i = 0; i < 200 && playPause.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, playPause.getVisibility());
    }
}
