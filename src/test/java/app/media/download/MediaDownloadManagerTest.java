package app.media.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.call.signal.Message2;
import app.call.signal.message.AlbumMessage;
import app.common.arrays.ArrayUtils;
import app.crypto.MediaCipher;
import app.ui.MediaMetadata;
import app.ui.jid.UserJid;
import app.ContactRegistry;
import app.system.ConnectionState;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.MediaSendEligibility;
import app.util.AsyncTaskRunner;
import app.velrevo.ChatInfo;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import com.lanvedor.core.NetworkStateManager;
import app.velrevo.ChatIdMapper;
import app.velrevo.ContactStore2;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.MediaFileStore;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageLinkManager;
import app.velrevo.MessageLinkStore;
import app.velrevo.MessageStore;
import app.velrevo.PropertyStore;
import app.velrevo.SidecarMessageStore;
import d.g.t.AppContext;
import d.g.t.AppPreferences;
import app.transfer.MediaDownloader;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import media.standin.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Encrypted media uploaded to the media server stand-in and downloaded into its message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaDownloadManagerTest {
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");

    MediaServer server;
    File dir;
    final List<DownloadItem> finished = new CopyOnWriteArrayList<>();
    final DownloadObserver observer = finished::add;

    static Object reset(Class<?> cls, Object value) throws Exception {
        Field field = cls.getDeclaredField("instance");
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    /** The app's stores as this test found them, put back after it. */
    final Object[] saved = new Object[SINGLETONS.length];
    android.content.Context savedContext;

    /** The app's stores, made anew for each test's database. */
    static final Class<?>[] SINGLETONS = {MediaDownloadManager.class, DownloadManagerHolder.class, ContactRegistry.class,
            ContactStore2.class, AccountInfo.class, AppPreferences.class, DbHelper.class, DatabaseProvider.class,
            ChatIdMapper.class, MessageBinder.class, MessageCacheHolder.class, PropertyStore.class, MessageLinkManager.class,
            MessageLinkStore.class, MessageStore.class, SidecarMessageStore.class, MediaFileStore.class, NetworkStateManager.class, AppGlobals.class, MediaAutoDownloader.class,
            MediaSendEligibility.class, AsyncTaskRunner.class};

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < SINGLETONS.length; i++) {
            saved[i] = reset(SINGLETONS[i], null);
        }
        savedContext = AppContext.INSTANCE.context;
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
        ConnectionState.INSTANCE.context = RuntimeEnvironment.getApplication();
        dir = Files.createTempDirectory("media").toFile();
        server = new MediaServer(0, new File(dir, "server"));
        server.start();
        System.setProperty(MediaDownloader.SERVER_PROPERTY, "localhost:" + server.port());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty(MediaDownloader.SERVER_PROPERTY);
        for (int i = 0; i < SINGLETONS.length; i++) {
            reset(SINGLETONS[i], saved[i]);
        }
        AppContext.INSTANCE.context = savedContext;
    }

    /** The file as a sender encrypts it: AES-CBC with the expanded key, then 10 bytes of HMAC. */
    static byte[] encrypt(byte[] plain, byte[] mediaKey, byte type) throws Exception {
        MediaCipher keys = ArrayUtils.createCipher(mediaKey, ArrayUtils.cipherInfo(type));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys.cipherKey, "AES"), new IvParameterSpec(keys.iv));
        byte[] body = cipher.doFinal(plain);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(keys.macKey, "HmacSHA256"));
        mac.update(keys.iv);
        byte[] tag = Arrays.copyOf(mac.doFinal(body), 10);
        byte[] out = Arrays.copyOf(body, body.length + 10);
        System.arraycopy(tag, 0, out, body.length, 10);
        return out;
    }

    String upload(byte[] data) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/upload").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data);
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A received media message whose file the sender encrypted and uploaded; stored. */
    AlbumMessage message(String id, byte type, byte[] plain) throws Exception {
        byte[] mediaKey = new byte[32];
        new SecureRandom().nextBytes(mediaKey);
        Message2.MessageKey key = new Message2.MessageKey(ANA, false, id);
        AlbumMessage message = (AlbumMessage) MessageStore.newMessage(key, 1000L, type, 0, 0);
        message.mediaMetadata = new MediaMetadata();
        message.mediaMetadata.mediaKey = mediaKey;
        message.mediaMetadata.fileHash = MessageDigest.getInstance("SHA-256").digest(plain);
        message.mediaMetadata.file = new File(dir, id + ".bin");
        message.fileEncHash = upload(encrypt(plain, mediaKey, type));
        message.mediaSize = plain.length;
        MessageStore.getInstance().insertMessage(message);
        return message;
    }

    void awaitFinished(int count) throws Exception {
        for (int i = 0; i < 400 && finished.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(count, finished.size());
    }

    static byte[] bytes(int length) {
        byte[] data = new byte[length];
        new SecureRandom().nextBytes(data);
        return data;
    }

    @Test
    public void encryptedFileIsDownloadedDecryptedAndCheckedIntoItsMessage() throws Exception {
        byte[] plain = bytes(100000);
        AlbumMessage message = message("m1", (byte) 1, plain);

        MediaDownloadManager.getInstance().download(message, false, observer);
        awaitFinished(1);

        assertTrue(finished.get(0).result.isSuccess());
        assertArrayEquals(plain, Files.readAllBytes(message.mediaMetadata.file.toPath()));
        assertFalse(new File(message.mediaMetadata.file.getPath() + ".enc").exists());
        reset(MessageCacheHolder.class, null);
        reset(MessageStore.class, null);
        AlbumMessage stored = (AlbumMessage) MessageStore.getInstance().getMessage(message.key);
        assertEquals(message.mediaMetadata.file.getPath(), stored.mediaMetadata.filePath);
        assertEquals(plain.length, stored.mediaMetadata.fileSize);
        assertArrayEquals(message.mediaMetadata.fileHash, stored.mediaMetadata.hashData);
    }

    @Test
    public void messagesCarryingTheSameFileShareOneDownload() throws Exception {
        byte[] plain = bytes(1000);
        AlbumMessage first = message("m1", (byte) 1, plain);
        AlbumMessage second = message("m2", (byte) 1, plain);
        second.mediaMetadata.mediaKey = first.mediaMetadata.mediaKey;
        second.fileEncHash = first.fileEncHash;

        MediaDownloadManager.getInstance().download(first, false, observer);
        MediaDownloadManager.getInstance().download(second, false, observer);
        awaitFinished(2);

        // 1000 bytes encrypt to 1008, and 10 of MAC: fetched once
        assertEquals(Arrays.asList("0-1017"), server.served);
        assertEquals(first.mediaMetadata.file, second.mediaMetadata.file);
    }

    @Test
    public void fileWithAWrongMacOrHashFailsTheMessageAndIsNotKept() throws Exception {
        AlbumMessage tampered = message("m1", (byte) 1, bytes(5000));
        byte[] stored = Files.readAllBytes(server.fileFor(tampered.fileEncHash).toPath());
        stored[100] ^= 1;
        tampered.fileEncHash = upload(stored);
        AlbumMessage wrongHash = message("m2", (byte) 1, bytes(5000));
        wrongHash.mediaMetadata.fileHash = new byte[32];

        MediaDownloadManager.getInstance().download(tampered, false, observer);
        MediaDownloadManager.getInstance().download(wrongHash, false, observer);
        awaitFinished(2);

        for (AlbumMessage message : Arrays.asList(tampered, wrongHash)) {
            assertTrue(message.mediaMetadata.failed);
            assertNull(message.mediaMetadata.hashData);
            assertFalse(message.mediaMetadata.file.exists());
        }
        assertEquals(MediaDownloadResult.STATUS_INVALID, finished.get(0).result.status);
    }

    @Test
    public void fileTheServerNoLongerHasExpiresTheMedia() throws Exception {
        AlbumMessage message = message("m1", (byte) 1, bytes(2000));
        server.fileFor(message.fileEncHash).delete();

        MediaDownloadManager.getInstance().download(message, false, observer);
        awaitFinished(1);

        assertEquals(MediaDownloadResult.STATUS_GONE, finished.get(0).result.status);
        assertTrue(message.mediaMetadata.expired);
    }

    @Test
    public void streamedVideoKeepsTheSidecarOfItsChunks() throws Exception {
        byte[] plain = bytes(200000);
        AlbumMessage message = message("v1", (byte) 3, plain);

        MediaDownloadManager.getInstance().download(message, false, observer);
        awaitFinished(1);

        byte[] sidecar = message.getSidecarHolder().getSidecar().data;
        assertNotNull(sidecar);
        // 200016 encrypted bytes (+10 MAC) make chunks of 64 KiB and 256 KiB: two MACs
        assertEquals(20, sidecar.length);
        MediaCipher keys = ArrayUtils.createCipher(message.mediaMetadata.mediaKey, ArrayUtils.cipherInfo((byte) 3));
        Mac mac = keys.newMac();
        byte[] encrypted = Files.readAllBytes(server.fileFor(message.fileEncHash).toPath());
        mac.update(encrypted, 65536 - 16, encrypted.length - 65536 + 16);
        assertArrayEquals(Arrays.copyOf(mac.doFinal(), 10), Arrays.copyOfRange(sidecar, 10, 20));
    }

    /** The phone on a mobile network, and Ana in its address book. */
    static void onMobileWithAnaAsContact() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ChatInfo ana = ContactStore2.getInstance().getContactInfo(ANA);
        ana.contactName = "Ana";
        ContactStore2.getInstance().save(ana);
    }

    void awaitIdle(AlbumMessage downloaded) throws Exception {
        for (int i = 0; i < 400 && !downloaded.mediaMetadata.file.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onMobileDataImagesAreFetchedByThemselvesVideosAndDocumentsAreNot() throws Exception {
        onMobileWithAnaAsContact();
        AlbumMessage image = message("i1", (byte) 1, bytes(3000));
        AlbumMessage video = message("v1", (byte) 3, bytes(3000));
        AlbumMessage document = message("d1", (byte) 9, bytes(3000));

        MediaAutoDownloader downloader = MediaAutoDownloader.getInstance();
        downloader.onMessageAdded(video.key);
        downloader.onMessageAdded(document.key);
        downloader.onMessageAdded(image.key);
        awaitIdle(image);

        assertTrue(image.mediaMetadata.file.exists());
        assertFalse(video.mediaMetadata.file.exists());
        assertFalse(document.mediaMetadata.file.exists());
        assertEquals(1, server.served.size());
    }

    @Test
    public void messagesArrivingOfflineWaitForTheCompleteMarker() throws Exception {
        onMobileWithAnaAsContact();
        AlbumMessage image = message("i1", (byte) 1, bytes(3000));
        MediaAutoDownloader downloader = MediaAutoDownloader.getInstance();

        downloader.onOfflineStarted();
        downloader.onMessageAdded(image.key);
        Thread.sleep(300);
        assertTrue(server.served.isEmpty());
        downloader.onOfflineComplete();
        awaitIdle(image);

        assertTrue(image.mediaMetadata.file.exists());
    }
}
