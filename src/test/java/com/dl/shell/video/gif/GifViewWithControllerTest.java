package com.dl.shell.video.gif;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.view.View;

import com.dl.shell.grid.GridSdk;
import com.dl.shell.video.download.GifDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GifViewWithControllerTest.ShadowGifMovie.class)
public class GifViewWithControllerTest {
    // 1x1 GIF89a of two 100 ms frames: red, then blue.
    private static final byte[] RED_BLUE_GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
            (byte) 0xff, 0, 0, 0, 0, (byte) 0xff,
            0x21, (byte) 0xf9, 4, 0, 10, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0,
            0x21, (byte) 0xf9, 4, 0, 10, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4c, 1, 0, 0x3b};

    /** Robolectric has no native Movie; this one decodes the gif with ImageIO. */
    @Implements(Movie.class)
    public static class ShadowGifMovie {
        private final List<Bitmap> frames = new ArrayList<>();
        private final List<Integer> frameEnds = new ArrayList<>();
        private int time;

        @Implementation
        protected static Movie decodeFile(String pathName) throws Exception {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(ImageIO.createImageInputStream(new File(pathName)));
            Constructor<Movie> constructor = Movie.class.getDeclaredConstructor(long.class);
            constructor.setAccessible(true);
            Movie movie = constructor.newInstance(1L);
            ShadowGifMovie shadow = Shadow.extract(movie);
            for (int i = 0; i < reader.getNumImages(true); i++) {
                BufferedImage image = reader.read(i);
                IIOMetadataNode control = (IIOMetadataNode) ((IIOMetadataNode) reader.getImageMetadata(i)
                        .getAsTree("javax_imageio_gif_image_1.0")).getElementsByTagName("GraphicControlExtension").item(0);
                shadow.frames.add(Bitmap.createBitmap(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0,
                        image.getWidth()), image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888));
                shadow.frameEnds.add(shadow.duration() + 10 * Integer.parseInt(control.getAttribute("delayTime")));
            }
            return movie;
        }

        @Implementation
        protected int duration() {
            return frameEnds.isEmpty() ? 0 : frameEnds.get(frameEnds.size() - 1);
        }

        @Implementation
        protected boolean setTime(int relativeMilliseconds) {
            time = relativeMilliseconds;
            return true;
        }

        @Implementation
        protected void draw(Canvas canvas, float x, float y) {
            int frame = 0;
            while (frame < frames.size() - 1 && time >= frameEnds.get(frame)) {
                frame++;
            }
            canvas.drawBitmap(frames.get(frame), x, y, null);
        }
    }

    /** The top left colour of the last bitmap that the view drew, null when it drew none. */
    private static Integer drawnColor(View view) {
        final Integer[] color = {null};
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                color[0] = bitmap.getPixel(0, 0);
            }
        });
        return color[0];
    }

    @Test
    public void gifPlaysCountTimesWithAutoPlayElseKeepsFirstFrame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GridSdk.init(context, 33);
        String url = "https://example.com/red_blue.gif";
        FileOutputStream out = new FileOutputStream(GifDownloader.getInstance().getFile(url));
        out.write(RED_BLUE_GIF);
        out.close();
        GifViewWithController view = new GifViewWithController(context, null);
        view.setCount(2);
        view.setGifSource(url, true);
        view.layout(0, 0, 10, 10);

        assertEquals(2, view.getDisplayCase());
        assertEquals(Integer.valueOf(Color.RED), drawnColor(view));
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        assertEquals(Integer.valueOf(Color.BLUE), drawnColor(view));
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        assertEquals(Integer.valueOf(Color.RED), drawnColor(view));
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        assertEquals(Integer.valueOf(Color.BLUE), drawnColor(view));
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        assertEquals(Integer.valueOf(Color.BLUE), drawnColor(view));

        GifViewWithController still = new GifViewWithController(context, null);
        still.setCount(2);
        still.setGifSource(url, false);
        still.layout(0, 0, 10, 10);
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        assertEquals(Integer.valueOf(Color.RED), drawnColor(still));
    }
}
