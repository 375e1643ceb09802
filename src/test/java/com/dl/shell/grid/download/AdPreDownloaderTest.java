package com.dl.shell.grid.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dl.shell.grid.GridSdk;
import com.dl.shell.video.download.DownloadManager;
import com.dl.shell.video.download.GifDownloader;
import com.dl.shell.video.download.VideoDownloader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdPreDownloaderTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        GridSdk.init(context, 33);
    }

    private String localFile(String name, byte[] data) throws Exception {
        File file = new File(context.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file.toURI().toString();
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void await(DownloadManager manager, String url) throws InterruptedException {
        for (int i = 0; i < 200 && manager.isDownloading(url); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsVideoAndGifOnAnAllowedNetwork() throws Exception {
        byte[] video = {1, 2, 3, 4};
        String videoUrl = localFile("ad.mp4", video);
        String gifUrl = localFile("ad.gif", new byte[]{'G', 'I', 'F'});
        AdResponse response = new AdResponse("lic", new JSONObject("{\"list\":[{\"id\":1,\"pkg\":\"com.example.a\","
                + "\"video\":\"" + videoUrl + "\",\"gif\":\"" + gifUrl + "\"}]}"));
        AdPreDownloader downloader = new AdPreDownloader(context, response.ads, 33);

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        downloader.preDownloadVideos(false);
        assertFalse(VideoDownloader.getInstance().isDownloading(videoUrl));
        assertFalse(VideoDownloader.getInstance().isDownloaded(videoUrl));

        setNetwork(ConnectivityManager.TYPE_WIFI);
        downloader.preDownloadVideos(false);
        downloader.preDownloadGifs(false);
        await(VideoDownloader.getInstance(), videoUrl);
        await(GifDownloader.getInstance(), gifUrl);

        File cached = VideoDownloader.getInstance().getFile(videoUrl);
        assertTrue(cached.getPath().startsWith(context.getCacheDir().getPath()));
        assertArrayEquals(video, Files.readAllBytes(cached.toPath()));
        assertTrue(GifDownloader.getInstance().isDownloaded(gifUrl));
    }
}
