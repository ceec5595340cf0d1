package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import app.ui.emoji.data.PreviewEntry;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A shared text's preview, with the preview of the web page it links to. */
@RunWith(RobolectricTestRunner.class)
public class SharedTextPreviewTest {
    HttpServer web;

    @Before
    public void setUp() throws Exception {
        web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        web.createContext("/trail", exchange -> {
            byte[] page = ("<html><head><title>Plain title</title><meta property=\"og:title\" content=\"Ridge &amp; lake trail\">"
                    + "<meta name='og:description' content='Twelve miles along the ridge.'></head><body>...</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        web.start();
    }

    @After
    public void tearDown() {
        web.stop(0);
    }

    @Test
    public void theLinkedPagesPreviewShowsAboveTheText() throws Exception {
        String link = InetAddress.getLoopbackAddress().getHostAddress() + ":" + web.getAddress().getPort() + "/trail";
        SettingsHelp screen = Robolectric.buildActivity(SettingsHelp.class).setup().get();
        SharedTextPreviewDialogFragment dialog = SharedTextPreviewDialogFragment.newInstance("Saturday? " + link);
        dialog.show(screen.getSupportFragmentManager(), null);
        screen.getSupportFragmentManager().executePendingTransactions();
        for (int i = 0; i < 200 && dialog.linkPreview.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, dialog.linkPreview.getVisibility());
        assertEquals("Ridge & lake trail", ((TextView) dialog.linkPreview.findViewById(R.id.shared_text_link_title)).getText().toString());
        assertEquals("Twelve miles along the ridge.", ((TextView) dialog.linkPreview.findViewById(R.id.shared_text_link_description)).getText().toString());
        assertEquals(InetAddress.getLoopbackAddress().getHostAddress(), ((TextView) dialog.linkPreview.findViewById(R.id.shared_text_link_host)).getText().toString());
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPageWithoutOgTagsFallsBackToItsTitleAndOneWithNeitherHasNoPreview() {
        assertEquals("Trail", PreviewEntry.parse("http://a/", "<head><TITLE>\n Trail </TITLE></head>").title);
        assertNull(PreviewEntry.parse("http://a/", "<head></head><body>no title</body>"));
    }
}
