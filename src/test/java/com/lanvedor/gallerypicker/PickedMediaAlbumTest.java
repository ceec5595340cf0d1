package com.lanvedor.gallerypicker;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.lanvedor.AppSingletons;
import com.lanvedor.R;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.core.JobDispatcher;
import app.core.media.share.ShareNotifier;
import app.core.media.storage.StorageManager;
import app.transfer.MediaDownloader;
import app.ui.AccountInfo;
import app.ui.BlockStore;
import app.ui.crypto.keys.KeyRecord;
import app.ui.jid.UserJid;
import app.velrevo.ChatIdMapper;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.DeliveryTracker;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageStore;

import d.g.Z.processing.MediaProcessManager;
import d.g.t.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import media.standin.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The media picked for a chat go to it as an album, which goes up to the media server in one request. */
@RunWith(RobolectricTestRunner.class)
public class PickedMediaAlbumTest {
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");

    AppSingletons singletons;
    MediaServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(MediaProcessManager.class, StorageManager.class, JobDispatcher.class, ShareNotifier.class,
                DatabaseProvider.class, DbHelper.class, ChatIdMapper.class, MessageBinder.class, MessageCacheHolder.class, MessageStore.class,
                DeliveryTracker.class, BlockStore.class, AccountInfo.class, AppPreferences.class);
        app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").commit();
        AccountInfo.getInstance().load();
        server = new MediaServer(0, Files.createTempDirectory("album").toFile());
        server.start();
        System.setProperty(MediaDownloader.SERVER_PROPERTY, "localhost:" + server.port());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty(MediaDownloader.SERVER_PROPERTY);
        singletons.putBack();
    }

    private ArrayList<Uri> pick(int count) throws Exception {
        ArrayList<Uri> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File photo = new File(app.getFilesDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(16 + i, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(Uri.fromFile(photo));
        }
        return picked;
    }

    private MediaPreviewActivity send(ArrayList<Uri> picked) {
        MediaPreviewActivity activity = Robolectric.buildActivity(MediaPreviewActivity.class,
                MediaPreviewActivity.createIntent(app, ANA, picked)).setup().visible().get();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.media_preview_send).performClick();
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static List<AlbumMessage> album() {
        List<AlbumMessage> album = new ArrayList<>();
        for (Message2 message : MessageStore.getInstance().getChatMessages(ANA, 50)) {
            if (message instanceof AlbumMessage && message.key.fromMe) {
                album.add((AlbumMessage) message);
            }
        }
        return album;
    }

    @Test
    public void twoPickedPhotosGoUpEncryptedEachWithItsOwnKeyAndStayInTheChat() throws Exception {
        ArrayList<Uri> picked = pick(2);
        send(picked);
        waitFor(() -> album().size() == 2 && !album().get(0).mediaMetadata.pending && !album().get(1).mediaMetadata.pending);

        for (AlbumMessage message : album()) {
            assertEquals("/media/" + message.fileEncHash, message.directPath);
            // The server keeps the file as encrypted with the message's key: it decrypts to the photo picked.
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            new KeyRecord(message.mediaKeyData).cipher(message.mediaType).decrypt(server.fileFor(message.fileEncHash), plain);
            assertArrayEquals(Files.readAllBytes(message.mediaMetadata.file.toPath()), plain.toByteArray());
        }
        assertTrue(!java.util.Arrays.equals(album().get(0).mediaKeyData, album().get(1).mediaKeyData));
    }

    @Test
    public void moreMediaThanTheServerTakesAreRefusedWithTheLimitAndLeftFailed() throws Exception {
        send(pick(31));
        waitFor(() -> album().size() == 31 && album().stream().allMatch(m -> m.mediaMetadata.failed && !m.mediaMetadata.pending));
        assertEquals("You can send up to 30 items at a time.", ShadowToast.getTextOfLatestToast());
    }

    private MediaPreviewActivity open(ArrayList<Uri> picked) {
        MediaPreviewActivity activity = Robolectric.buildActivity(MediaPreviewActivity.class,
                MediaPreviewActivity.createIntent(app, ANA, picked)).setup().visible().get();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void leavingWithMediaPickedAsksFirstAndDiscardLeavesWithoutSending() throws Exception {
        MediaPreviewActivity activity = open(pick(2));
        activity.onBackPressed();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Discard the 2 items picked?", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.isFinishing());

        activity.onBackPressed();
        dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(album().isEmpty());
    }

    @Test
    public void aTapOnAThumbnailOfTheStripShowsItsMedium() throws Exception {
        ArrayList<Uri> picked = pick(3);
        MediaPreviewActivity activity = open(picked);
        android.view.ViewGroup strip = activity.findViewById(R.id.media_preview_strip);
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(2).performClick();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked.get(2), activity.getCurrentMediaId());
        assertEquals(picked.get(2), activity.fragment.getArguments().getParcelable(MediaPreviewFragment.ARG_URI));
        assertTrue(strip.getChildAt(2).isSelected());
    }
}
