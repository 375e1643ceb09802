package com.zalratec.popcollage.mainrecpip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalratec.pipcamera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MainRecDownloadDialogTest {
    private HttpServer server;
    private final AtomicInteger uses = new AtomicInteger();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pip/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = new byte[20000];
                boolean known = exchange.getRequestURI().getPath().endsWith("/t1");
                exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
                if (known) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        com.zalratec.popcollage.pip.download.DownloadConfig.serverUrl =
                "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private MainRecDownloadDialog open(String id) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendItem item = new RecommendItem();
        item.id = id;
        MainRecDownloadDialog dialog = new MainRecDownloadDialog(activity);
        dialog.bindRecommend(item, new MainRecDownloadDialog.DownloadDialogListener() {
            @Override
            public void onUseClicked() {
                uses.incrementAndGet();
            }

            @Override
            public void onDismissed() {
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialog_main_rec_btn).performClick();
        return dialog;
    }

    private static void waitFor(MainRecDownloadDialog dialog, String text) throws InterruptedException {
        TextView button = (TextView) dialog.findViewById(R.id.dialog_main_rec_btn);
        for (int i = 0; i < 500 && dialog.isShowing() && !text.contentEquals(button.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadShowsProgressThenUseOpensTheTemplate() throws Exception {
        MainRecDownloadDialog dialog = open("t1");
        waitFor(dialog, "Use");

        assertTrue(com.zalratec.popcollage.pip.template.DownloadConfig.isDownloaded("t1"));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.dialog_main_rec_process)).getProgress());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.ldialog_main_rec_process_tip)).getText().toString());
        dialog.findViewById(R.id.dialog_main_rec_btn).performClick();
        assertEquals(1, uses.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedDownloadTellsTheUserAndCloses() throws Exception {
        MainRecDownloadDialog dialog = open("missing");
        waitFor(dialog, "Use");

        assertFalse(dialog.isShowing());
        assertEquals("Download failed, please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(com.zalratec.popcollage.pip.template.DownloadConfig.isDownloaded("missing"));
        assertEquals(0, uses.get());
    }
}
