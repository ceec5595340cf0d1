package d.g.Z.transcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.call.signal.Message2;
import app.call.signal.content.ImageMessage;
import app.call.signal.message.AlbumMessage;
import app.core.media.MediaKey;
import app.core.media.model.MediaTarget;
import app.core.media.request.JobSpec;
import app.ui.AccountInfo;
import app.ui.GroupInfo;
import app.ui.MediaMetadata;
import app.ui.jid.UserJid;
import app.velrevo.MessageStore;
import d.g.t.AppContext;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Transcode tasks built from an album being sent, and the jobs made of them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TranscodeTaskTest {
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");

    @Before
    public void setUp() throws Exception {
        AppContext.INSTANCE.context = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"app.velrevo.MessageStore", "app.velrevo.DbHelper", "app.velrevo.DatabaseProvider", "app.velrevo.MessageCacheHolder"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    static AlbumMessage sent(String id, File file) {
        AlbumMessage message = new ImageMessage(new Message2.MessageKey(ANA, true, id), 1000L, (byte) 1);
        message.mediaMetadata = new MediaMetadata();
        message.mediaMetadata.file = file;
        message.mediaMetadata.jobId = "job-" + id;
        message.mediaKeyData = new byte[32];
        message.caption = "caption " + id;
        return message;
    }

    @Test
    public void albumWithAMessageWhoseFileIsGoneIsNotCompressed() throws Exception {
        File photo = Files.createTempFile("photo", ".jpg").toFile();
        AlbumMessage first = sent("a", photo);
        AlbumMessage second = sent("b", photo);
        GroupInfo whole = new GroupInfo(Arrays.asList(first, second));
        GroupInfo broken = new GroupInfo(Arrays.asList(first, sent("c", new File(photo.getPath() + ".gone"))));
        MediaTarget target = new MediaTarget(ANA);

        TranscodeTask task = TranscodeTask.createFromChat(MessageStore.getInstance(), target, whole, AccountInfo.getInstance(), null, false);
        TranscodeTask other = TranscodeTask.createFromChat(MessageStore.getInstance(), target, broken, AccountInfo.getInstance(), null, false);

        assertFalse(task.params.persistent);
        assertTrue(other.params.persistent);
        assertEquals("job-a", task.jobId);
        assertEquals(photo, task.options.sourceFile);
        assertEquals("caption a", task.options.description);
        assertArrayEquals(first.mediaKeyData, task.params.mediaKey.key);
        assertEquals("mms", task.params.mode);
    }

    @Test
    public void textAndUploadJobsTakeTheFastPathCompressionDoesNot() {
        TranscodeTask task = TranscodeTask.createOptimistic(new MediaTarget(ANA), 80, (byte) 1, "photo", null, false, false, true, new MediaKey(new byte[32], null), false);
        JobSpec spec = new JobSpec(task);

        MediaJob text = new TextJob(task.params, spec, () -> 0, "hello");
        MediaJob upload = new UploadJob(task.params, spec, () -> 1, null);
        MediaJob compress = new CompressJob(task.params, spec, null, () -> 0);

        assertTrue(text.isFastPath());
        assertTrue(upload.isFastPath());
        assertFalse(compress.isFastPath());
        assertFalse(new MediaJob(task.params, spec, () -> 0).isFastPath());
        // the optimistic task has no job id: its jobs share one made for the spec
        assertEquals(text.identity.jobId, compress.identity.jobId);
        assertEquals(1, upload.uploadState.state);
        assertTrue(task.params.audioFlag);
        assertFalse(task.params.videoFlag);
    }
}
