package app.media.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.ProtocolContext;
import app.system.ConnectionState;
import app.transfer.MediaDownloader;
import app.util.Receiver;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import media.standin.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Media files fetched back from the media server stand-in, chunk by chunk, checked by hash. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaFileDownloadTaskTest {
    private MediaServer server;
    private File dir;
    private final List<Long> progress = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("media").toFile();
        server = new MediaServer(0, new File(dir, "server"));
        server.start();
        System.setProperty(MediaDownloader.SERVER_PROPERTY, "localhost:" + server.port());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(MediaDownloader.SERVER_PROPERTY);
    }

    /** An MP4 of the given top-level boxes, each of the given total size. */
    private static byte[] mp4(Object... boxes) {
        int total = 0;
        for (int i = 1; i < boxes.length; i += 2) {
            total += (Integer) boxes[i];
        }
        ByteBuffer out = ByteBuffer.allocate(total);
        for (int i = 0; i < boxes.length; i += 2) {
            int size = (Integer) boxes[i + 1];
            out.putInt(size).put(((String) boxes[i]).getBytes(StandardCharsets.ISO_8859_1));
            for (int j = 8; j < size; j++) {
                out.put((byte) (j * 31 + i));
            }
        }
        return out.array();
    }

    private String upload(byte[] data) throws Exception {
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

    private MediaFileDownloadTask start(String key, File file, long size) throws Exception {
        MediaFileDownloadTask task = MediaFileDownloadTask.create(MediaDownloader.getInstance(), ConnectionState.INSTANCE,
                new ProtocolContext(RuntimeEnvironment.getApplication()), key, file, size, new Receiver<Long>() {
                    @Override
                    public void accept(Long bytes) {
                        progress.add(bytes);
                    }
                });
        new Thread(task.future).start();
        assertTrue(task.finished.await(20, TimeUnit.SECONDS));
        return task;
    }

    @Test
    public void brokenTransferGoesOnFromItsChunkAndTheFileMatchesItsHash() throws Exception {
        byte[] video = mp4("ftyp", 24, "moov", 2000, "mdat", 400000);
        String key = upload(video);
        File file = new File(dir, "video.mp4");
        // the link drops part way through the second chunk
        server.dropAfter = 100000;

        MediaFileDownloadTask task = start(key, file, video.length);

        assertEquals(Boolean.TRUE, task.future.get());
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        assertEquals(Arrays.asList("0-65535", "65536-327679", "65536-327679", "327680-402023"), server.served);
        assertFalse(MediaDownloader.chunkStoreFor(file).exists());
        // progress goes out once the index (ending at byte 2024) is there
        assertEquals(Arrays.asList(65536L, 327680L, (long) video.length), progress);
    }

    @Test
    public void fileThatFailsItsHashCheckIsThrownAwayAndTheTaskFails() throws Exception {
        byte[] video = mp4("ftyp", 24, "moov", 100, "mdat", 1000);
        String key = upload(video);
        byte[] other = video.clone();
        other[other.length - 1] ^= 1;
        Files.write(server.fileFor(key).toPath(), other);
        File file = new File(dir, "bad.mp4");

        MediaFileDownloadTask task = start(key, file, video.length);

        try {
            task.future.get();
            fail();
        } catch (ExecutionException e) {
            TransferTiming timing = new TransferTiming(1, 0, 1);
            timing.recordError((Exception) e.getCause());
            assertEquals(MediaDownloader.HashMismatchException.class.getName(), timing.errorClass);
        }
        assertFalse(file.exists());
    }

    @Test
    public void videoThatCannotPlayWhileLoadingIsCancelledAfterItsFirstChunk() throws Exception {
        byte[] video = mp4("ftyp", 24, "mdat", 300000, "moov", 2000);
        File file = new File(dir, "late-index.mp4");

        MediaFileDownloadTask task = start(upload(video), file, video.length);

        assertTrue(task.future.isCancelled());
        assertEquals(Arrays.asList("0-65535"), server.served);
        assertTrue(progress.isEmpty());
    }
}
