package app.fieldstats;

import com.lanvedor.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;

import app.analytics.wam.WamClientErrors;
import app.sampling.ChatListener;
import d.g.t.AppContext;

/**
 * Keeps the events the app logs in a buffer file in its files directory, where they wait for
 * upload. The file starts with a header (magic, version, event count, checksum of the events,
 * checksum of the header before it); each event follows as its code, weight, the length of its
 * fields and the fields as EventWriter encodes them. A buffer found damaged is started anew. What
 * goes wrong with the file, and the events that could not be kept, are counted in a
 * WamClientErrors event that is kept after the next event.
 */
public class ReceiptQueue {
    public static final String BUFFER_FILE_NAME = "fieldstats.buf";
    public static final int MAGIC = 0x46534231;
    public static final int VERSION = 1;
    public static final int HEADER_SIZE = 18;
    public static final int RECORD_HEADER_SIZE = 10;
    public static final int MAX_BUFFER_SIZE = 256 * 1024;

    public static volatile ReceiptQueue instance;

    public final File bufferFile;
    public RandomAccessFile file;
    public long bufferSize;
    public int eventCount;
    public CRC32 bufferChecksum = new CRC32();
    public WamClientErrors errors = new WamClientErrors();

    public ReceiptQueue(File bufferFile) {
        this.bufferFile = bufferFile;
    }

    public static ReceiptQueue getInstance() {
        if (instance == null) {
            synchronized (ReceiptQueue.class) {
                if (instance == null) {
                    instance = new ReceiptQueue(new File(AppContext.INSTANCE.context.getFilesDir(), BUFFER_FILE_NAME));
                }
            }
        }
        return instance;
    }

    /** Keeps the event if it falls in the sample: by the given rate, or by its own when null. */
    public void logEvent(WamEvent event, ChatListener samplingRate) {
        if (samplingRate == null) {
            samplingRate = event.getSamplingRate();
        }
        if (samplingRate.shouldSample()) {
            logEventWithWeight(event, samplingRate.rate);
        }
    }

    /** Keeps the event without sampling; the weight says how many events it stands for. */
    public synchronized void logEventWithWeight(WamEvent event, int weight) {
        write(event, weight);
        if (!errors.isAllUnset()) {
            WamClientErrors clientErrors = errors;
            errors = new WamClientErrors();
            write(clientErrors, 1);
        }
    }

    public void logEventForUser(WamEvent event, String users) {
        Log.i("fieldstats/logged for " + users + " " + event);
    }

    private void write(WamEvent event, int weight) {
        EventWriter writer = new EventWriter();
        event.serialize(writer);
        byte[] fields = writer.out.toByteArray();
        ByteBuffer record = ByteBuffer.allocate(RECORD_HEADER_SIZE + fields.length);
        record.putShort((short) event.code).putInt(weight).putInt(fields.length).put(fields);
        if (!open() || HEADER_SIZE + bufferSize + record.capacity() > MAX_BUFFER_SIZE) {
            drop(event, record.capacity());
            return;
        }
        try {
            file.seek(HEADER_SIZE + bufferSize);
        } catch (IOException e) {
            errors.setWamErrorFseekFile();
            drop(event, record.capacity());
            return;
        }
        try {
            file.write(record.array());
        } catch (IOException e) {
            errors.setWamErrorWriteEventBuffer();
            drop(event, record.capacity());
            return;
        }
        bufferSize += record.capacity();
        eventCount++;
        bufferChecksum.update(record.array());
        writeHeader();
    }

    private void drop(WamEvent event, int size) {
        if (event.isRealtime) {
            errors.wamClientRealtimeDroppedEventCount = add(errors.wamClientRealtimeDroppedEventCount, 1);
            errors.wamClientRealtimeDroppedEventSize = add(errors.wamClientRealtimeDroppedEventSize, size);
        } else {
            errors.wamClientDroppedEventCount = add(errors.wamClientDroppedEventCount, 1);
            errors.wamClientDroppedEventSize = add(errors.wamClientDroppedEventSize, size);
        }
    }

    private static Long add(Long total, long value) {
        return total == null ? value : total + value;
    }

    /** Opens the buffer once; a new, empty or damaged buffer is started with an empty header. */
    private boolean open() {
        if (file != null) {
            return true;
        }
        boolean exists = bufferFile.exists();
        try {
            file = new RandomAccessFile(bufferFile, "rw");
        } catch (IOException e) {
            if (exists) {
                errors.setWamErrorOpenWamFile();
            } else {
                errors.setWamErrorCreateWamFile();
            }
            return false;
        }
        try {
            if (exists && readHeader()) {
                return true;
            }
            file.setLength(0);
        } catch (IOException e) {
            errors.setWamErrorReadFile();
            close();
            return false;
        }
        bufferSize = 0;
        eventCount = 0;
        bufferChecksum = new CRC32();
        if (!writeHeader()) {
            close();
            return false;
        }
        return true;
    }

    private void close() {
        try {
            file.close();
        } catch (IOException e) {
            errors.setWamErrorCloseFile();
        }
        file = null;
    }

    private boolean readHeader() throws IOException {
        long length = file.length();
        if (length < HEADER_SIZE) {
            errors.setWamErrorBadFileSize();
            return false;
        }
        byte[] header = new byte[HEADER_SIZE];
        file.seek(0);
        file.readFully(header);
        ByteBuffer buffer = ByteBuffer.wrap(header);
        if (buffer.getInt() != MAGIC || buffer.getShort() != VERSION) {
            errors.setWamErrorBadFileHeader();
            return false;
        }
        int count = buffer.getInt();
        int checksum = buffer.getInt();
        CRC32 headerChecksum = new CRC32();
        headerChecksum.update(header, 0, HEADER_SIZE - 4);
        if ((int) headerChecksum.getValue() != buffer.getInt()) {
            errors.setWamErrorBadHeaderChecksum();
            return false;
        }
        byte[] events = new byte[(int) (length - HEADER_SIZE)];
        file.readFully(events);
        CRC32 eventsChecksum = new CRC32();
        eventsChecksum.update(events);
        if ((int) eventsChecksum.getValue() != checksum) {
            errors.setWamErrorBadCurrentEventBufferChecksum();
            return false;
        }
        bufferSize = events.length;
        eventCount = count;
        bufferChecksum = eventsChecksum;
        return true;
    }

    private boolean writeHeader() {
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE);
        header.putInt(MAGIC).putShort((short) VERSION).putInt(eventCount).putInt((int) bufferChecksum.getValue());
        CRC32 headerChecksum = new CRC32();
        headerChecksum.update(header.array(), 0, HEADER_SIZE - 4);
        header.putInt((int) headerChecksum.getValue());
        try {
            file.seek(0);
            file.write(header.array());
            return true;
        } catch (IOException e) {
            errors.setWamErrorWriteHeader();
            return false;
        }
    }
}
