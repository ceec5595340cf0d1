package d.g.Z.processing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.lanvedor.util.MediaFileUtils;

import app.core.JobDispatcher;
import app.core.media.jobs.FileInfo;
import app.core.media.jobs.ProcessOptions;
import app.core.media.jobs.ProcessResult;
import app.core.media.jobs.ProcessingConfig;
import app.core.media.jobs.WorkerPool;
import app.core.media.request.MediaRequest;
import app.core.media.share.ShareNotifier;
import app.core.media.share.ShareTask;
import app.core.media.storage.StorageManager;
import app.fieldstats.ReceiptQueue;
import app.system.ConnectionState;
import app.util.Receiver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** How MediaProcessManager routes a request to its job, by media type and source. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaProcessManagerTest {
    /** Work handed to the pools waits here until the test runs it. */
    private final List<Runnable> work = new ArrayList<>();
    private final Executor later = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            work.add(runnable);
        }
    };

    private Application app;
    private MediaProcessManager manager;
    private File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ConnectionState.INSTANCE.application = app;
        ConnectionState.INSTANCE.context = app;
        dir = Files.createTempDirectory("media").toFile();
        StorageManager storage = new StorageManager(null);
        storage.executor = later;
        manager = new MediaProcessManager(ConnectionState.INSTANCE, new ReceiptQueue(new File(dir, "fs.buf")),
                new MediaFileUtils(app), storage, new JobDispatcher(new WorkerPool(later)), new ShareNotifier(later));
    }

    private void runAll() {
        while (!work.isEmpty()) {
            work.remove(0).run();
        }
    }

    private static ProcessOptions options(File file, String uri, String shareId, byte type, boolean force) {
        return new ProcessOptions(file, uri, null, shareId, null, type, 0, 0, 0, 0, false, true, force, null,
                new ProcessingConfig(1600, 80), false);
    }

    private static <T> List<T> collect(app.core.event.EventSource<T> source) {
        final List<T> values = new ArrayList<>();
        source.add(new Receiver<T>() {
            @Override
            public void accept(T value) {
                values.add(value);
            }
        });
        return values;
    }

    private File file(String name, int size) throws Exception {
        File file = new File(dir, name);
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 7);
        }
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void withoutSourceFileTheUriIsCopiedToATempFileOnTheTypesQueue() throws Exception {
        File source = file("clip.mp4", 20000);
        MediaRequest request = new MediaRequest("copy");
        ProcessingSession session = manager.startTask(options(null, Uri.fromFile(source).toString(), null, (byte) 3, false), request);
        List<ProcessResult> results = collect(session.completions);
        assertTrue(manager.hasPending(request, (byte) 3));

        runAll();
        assertFalse(manager.hasPending(request, (byte) 3));
        assertEquals(1, results.size());
        assertTrue(results.get(0).error, results.get(0).success);
        assertTrue(results.get(0).file.getName().endsWith(".tmp"));
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(results.get(0).file.toPath()));
    }

    @Test
    public void anAnimationFromAUriThatMayNoLongerBeReadFailsInsteadOfStayingPending() throws Exception {
        Uri withdrawn = Uri.parse("content://media.picked/1");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(withdrawn, () -> {
            throw new SecurityException("permission withdrawn");
        });
        MediaRequest request = new MediaRequest("withdrawn");
        ProcessOptions options = new ProcessOptions(null, withdrawn.toString(), null, null, null, (byte) 13, 0, 0, 0, 0,
                false, true, false, null, new ProcessingConfig(1600, 80), true);
        List<ProcessResult> results = collect(manager.startTask(options, request).completions);
        MediaFileUtils kept = MediaFileUtils.instance;
        MediaFileUtils.instance = new MediaFileUtils(app);
        try {
            runAll();
        } finally {
            MediaFileUtils.instance = kept;
        }
        assertFalse(manager.hasPending(request, (byte) 13));
        assertFalse(results.get(0).success);
    }

    @Test
    public void audioGoesToQueueTwoAndFailsWithoutAReadableTrack() throws Exception {
        MediaRequest request = new MediaRequest("audio");
        ProcessingSession session = manager.startTask(options(file("voice.opus", 100), null, null, (byte) 2, false), request);
        List<ProcessResult> results = collect(session.completions);
        assertTrue(manager.workQueue.getQueue((byte) 2).has(request));

        runAll();
        assertFalse(results.get(0).success);
        assertNull(results.get(0).file);
    }

    @Test
    public void unknownTypeWithASourceQueuesNothingAndImageOnlyTaskRefusesOtherTypes() throws Exception {
        MediaRequest request = new MediaRequest("doc");
        manager.startTask(options(file("a.pdf", 10), null, null, (byte) 9, false), request);
        assertTrue(work.isEmpty());
        assertFalse(manager.hasPending(request, (byte) 9));
        assertNull(manager.startImageTask(options(null, "file:///x.mp4", null, (byte) 3, false), request));
    }

    @Test
    public void videoWaitsForItsTransportThenIsCopiedAndItsShareToldWhenItFits() throws Exception {
        File source = file("movie.mp4", 5000);
        MediaRequest request = new MediaRequest("video");
        ProcessingSession session = manager.startTask(options(source, null, "share-1", (byte) 3, false), request);
        List<ProcessResult> results = collect(session.completions);
        assertTrue(manager.notifier.has(request));

        runAll();
        assertTrue(results.get(0).success);
        assertTrue(results.get(0).file.getName().endsWith(".mp4"));
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(results.get(0).file.toPath()));
        Intent told = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ShareTask.ACTION_SHARE_READY, told.getAction());
        assertEquals("share-1", told.getStringExtra(ShareTask.EXTRA_SHARE_ID));
        assertTrue(manager.notifier.store.isEmpty());
    }

    @Test
    public void forcedVideoTranscodeWithoutAnEncoderFailsAndSharesNothing() throws Exception {
        ProcessingSession session = manager.startTask(options(file("movie.mp4", 5000), null, "share-2", (byte) 3, true), new MediaRequest("force"));
        List<ProcessResult> results = collect(session.completions);

        runAll();
        assertFalse(results.get(0).success);
        assertEquals("no_codec", results.get(0).error);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void animatedImageIsPreparedByStorageThenConvertedWhichNeedsAnEncoderForAGif() throws Exception {
        File gif = file("funny.gif", 3000);
        MediaRequest request = new MediaRequest("gif");
        ProcessingSession session = manager.startTask(options(gif, null, null, (byte) 13, false), request);
        List<ProcessResult> results = collect(session.completions);
        List<FileInfo> files = collect(session.fileEvents);

        runAll();
        assertEquals(gif, files.get(0).file);
        assertEquals("image/gif", files.get(0).mimeType);
        assertEquals(3000, files.get(0).length);
        assertFalse(results.get(0).success);
        assertEquals("no_codec", results.get(0).error);
    }

    @Test
    public void imagesGoToQueueOneAsJpegAndStickersToQueueTwentyAsWebp() throws Exception {
        File png = new File(dir, "photo.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(3200, 1600, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        String uri = Uri.fromFile(png).toString();
        MediaRequest image = new MediaRequest("image");
        MediaRequest sticker = new MediaRequest("sticker");
        List<ProcessResult> images = collect(manager.startTask(options(png, uri, null, (byte) 23, false), image).completions);
        List<ProcessResult> stickers = collect(manager.startTask(options(png, uri, null, (byte) 20, false), sticker).completions);
        assertTrue(manager.workQueue.getQueue((byte) 1).has(image));
        assertTrue(manager.workQueue.getQueue((byte) 20).has(sticker));

        runAll();
        assertTrue(images.get(0).error, images.get(0).success);
        assertTrue(images.get(0).file.getName().endsWith(".jpg"));
        assertTrue(stickers.get(0).error, stickers.get(0).success);
        assertTrue(stickers.get(0).file.getName().endsWith(".webp"));
    }
}
