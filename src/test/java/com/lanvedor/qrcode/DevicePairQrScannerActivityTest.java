package com.lanvedor.qrcode;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvedor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.reader.XmppConnection;
import app.ui.ConnectionTracker;
import app.ui.jid.UserJid;
import app.ui.pairing.ChooserHelper;
import app.ui.pairing.LinkStore;
import server.chat.ChatServer;
import server.web.LinkedComputer;

/** The device pairing screen, opened from the manifest, reading the QR code a computer shows. */
@RunWith(RobolectricTestRunner.class)
public class DevicePairQrScannerActivityTest {
    ChatServer server;
    LinkedComputer computer;
    XmppConnection foundConnection;
    ChooserHelper foundChooser;
    LinkStore foundLinks;
    String foundServer;

    @Before
    public void setUp() throws Exception {
        foundConnection = XmppConnection.instance;
        foundChooser = ChooserHelper.instance;
        foundLinks = LinkStore.instance;
        foundServer = System.getProperty(XmppConnection.SERVER_SETTING);
        XmppConnection.instance = null;
        ChooserHelper.instance = null;
        LinkStore.instance = null;
        ConnectionTracker.instance.isConnected = false;
        ConnectionTracker.instance.isLoggedIn = false;
        server = new ChatServer(0).start();
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        computer = new LinkedComputer("browser-1").connect(XmppConnection.serverAddress());
    }

    @After
    public void tearDown() throws Exception {
        com.lanvedor.Waits.close(XmppConnection.getInstance());
        computer.close();
        server.stop();
        XmppConnection.instance = foundConnection;
        ChooserHelper.instance = foundChooser;
        LinkStore.instance = foundLinks;
        ConnectionTracker.instance.isConnected = false;
        ConnectionTracker.instance.isLoggedIn = false;
        if (foundServer == null) {
            System.clearProperty(XmppConnection.SERVER_SETTING);
        } else {
            System.setProperty(XmppConnection.SERVER_SETTING, foundServer);
        }
    }

    static DevicePairQrScannerActivity scan(String code) throws Exception {
        DevicePairQrScannerActivity activity = Robolectric.buildActivity(DevicePairQrScannerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Camera.Size size = activity.camera.getParameters().getPreviewSize();
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(activity.camera).invokePreviewCallback(frame);
        return activity;
    }

    @Test
    public void scannedCodeLinksTheComputerAndTheScreenCloses() throws Exception {
        XmppConnection.getInstance().connect(UserJid.fromString("100@user.lanvedor.com"));
        DevicePairQrScannerActivity activity = scan(computer.qrCode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qr_scanner_hint).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.qr_scanner_hint)).getText().toString().contains("web.lanvedor.com"));

        waitFor(activity::isFinishing);
        assertEquals("100:1@user.lanvedor.com", computer.awaitLink(1000));
        assertEquals("100@user.lanvedor.com", computer.phone);
        assertTrue(LinkStore.getInstance().isLinked(UserJid.fromString("100:1@user.lanvedor.com")));
    }

    @Test
    public void unknownRefClosesTheScreenWithTheFailureMessage() throws Exception {
        XmppConnection.getInstance().connect(UserJid.fromString("100@user.lanvedor.com"));
        DevicePairQrScannerActivity activity = scan("ref-99,browser-1");
        waitFor(activity::isFinishing);
        assertEquals("Could not link the device. Open web.lanvedor.com on your computer and try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkedDeviceMayNotLinkAnotherComputer() throws Exception {
        XmppConnection.getInstance().connect(UserJid.fromString("100:1@user.lanvedor.com"));
        DevicePairQrScannerActivity activity = scan(computer.qrCode());
        waitFor(activity::isFinishing);
        assertEquals("This account can't link a computer.", ShadowToast.getTextOfLatestToast());
        assertFalse(LinkStore.getInstance().isLinked(UserJid.fromString("100:1@user.lanvedor.com")));
    }

    @Test
    public void codeOfAnotherFormOrNoConnectionFailsAndScanningResumes() throws Exception {
        DevicePairQrScannerActivity activity = scan("https://example.com/menu");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Could not link the device. Open web.lanvedor.com on your computer and try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.scanner.scanning);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.scanner.scanning);
        assertFalse(activity.isFinishing());

        // Not connected to the chat server: the request is not made; scanning resumes 3 s later.
        ShadowToast.reset();
        activity = scan(computer.qrCode());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qr_scanner_progress).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.qr_scanner_progress).getVisibility());
        assertTrue(activity.scanner.scanning);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void requestWithNoAnswerFailsAfter32Seconds() throws Exception {
        XmppConnection.getInstance().connect(UserJid.fromString("100@user.lanvedor.com"));
        // The request is held, never sent: no answer comes.
        java.util.List<Runnable> held = new java.util.ArrayList<>();
        ChooserHelper.instance = new ChooserHelper(XmppConnection.getInstance(), held::add);
        DevicePairQrScannerActivity activity = scan(computer.qrCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, held.size());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Could not link the device. Open web.lanvedor.com on your computer and try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.scanner.scanning);
        assertFalse(activity.isFinishing());
    }
}
