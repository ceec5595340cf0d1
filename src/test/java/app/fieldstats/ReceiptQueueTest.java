package app.fieldstats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import app.analytics.wam.MediaViewEvent;
import app.sampling.ChatListener;
import d.g.t.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiptQueueTest {
    private File buffer;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = app;
        ReceiptQueue.instance = null;
        buffer = new File(app.getFilesDir(), ReceiptQueue.BUFFER_FILE_NAME);
        buffer.delete();
    }

    /** Reads the header and returns the buffer placed at the first event; checks the count. */
    private ByteBuffer readBuffer(int eventCount) throws Exception {
        ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(buffer.toPath()));
        assertEquals(ReceiptQueue.MAGIC, file.getInt());
        assertEquals(ReceiptQueue.VERSION, file.getShort());
        assertEquals(eventCount, file.getInt());
        file.position(ReceiptQueue.HEADER_SIZE);
        return file;
    }

    private static byte[] fields(ByteBuffer file, int code, int weight) {
        assertEquals(code, file.getShort());
        assertEquals(weight, file.getInt());
        byte[] fields = new byte[file.getInt()];
        file.get(fields);
        return fields;
    }

    private static byte[] serialized(WamEvent event) {
        EventWriter writer = new EventWriter();
        event.serialize(writer);
        return writer.out.toByteArray();
    }

    @Test
    public void aLoggedEventIsKeptSerializedInTheBuffer() throws Exception {
        // MediaViewEvent's own sampling rate keeps every event.
        MediaViewEvent event = new MediaViewEvent();
        event.totalZooms = 3L;
        event.totalTimeSpentT = 70000L;
        ReceiptQueue.getInstance().logEvent(event, null);

        ByteBuffer file = readBuffer(1);
        assertArrayEquals(serialized(event), fields(file, 1788, 1));
        assertFalse(file.hasRemaining());
    }

    @Test
    public void anEventSampledOutIsNotKept() {
        ReceiptQueue.getInstance().logEvent(new MediaViewEvent(), new ChatListener(0, 0, 0, true));
        assertFalse(buffer.exists());
    }

    @Test
    public void aDamagedBufferIsStartedAnewAndTheErrorKept() throws Exception {
        try (FileOutputStream out = new FileOutputStream(buffer)) {
            out.write(new byte[40]);
        }
        MediaViewEvent event = new MediaViewEvent();
        event.totalZooms = 1L;
        ReceiptQueue.getInstance().logEvent(event, null);

        ByteBuffer file = readBuffer(2);
        assertArrayEquals(serialized(event), fields(file, 1788, 1));
        // The WamClientErrors event follows with only wamErrorBadFileHeader (id 15) set.
        assertArrayEquals(new byte[] {1, 0, 15, 1}, fields(file, 1144, 1));
        assertFalse(file.hasRemaining());
    }
}
