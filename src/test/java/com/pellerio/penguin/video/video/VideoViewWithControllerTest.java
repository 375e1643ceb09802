package com.pellerio.penguin.video.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;

import com.pellerio.penguin.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoViewWithControllerTest {

    @Test
    public void streamsOnceSurfaceExistsAndTogglesPlayPauseAndMute() {
        String url = "http://127.0.0.1/ad.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoViewWithController controller = new VideoViewWithController(activity);
        controller.setVideoUrl(url);
        activity.setContentView(controller);
        shadowOf(Looper.getMainLooper()).idle();

        View playPause = controller.findViewById(ResourceIds.ViewIds.play_or_pause);
        View mute = controller.findViewById(ResourceIds.ViewIds.video_mute);
        SeekBar seekBar = controller.findViewById(ResourceIds.ViewIds.video_seekBar);

        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(controller.videoView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        playPause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playPause.isSelected());
        assertTrue(mute.isSelected());
        assertEquals(View.INVISIBLE, controller.findViewById(ResourceIds.ViewIds.video_cover).getVisibility());
        assertEquals(30000, seekBar.getMax());

        mute.performClick();
        assertFalse(mute.isSelected());
        playPause.performClick();
        assertFalse(playPause.isSelected());
        playPause.performClick();
        assertTrue(playPause.isSelected());
    }
}
