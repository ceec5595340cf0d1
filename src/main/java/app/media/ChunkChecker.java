package app.media;

import app.ProtocolContext;
import app.system.ConnectionState;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Looks at the part of an MP4 file that has arrived and decides whether it can play before the
 * rest comes: that is when its index (the moov box) comes before its media data (mdat). Until
 * the boxes up to one of those two have arrived nothing is decided.
 */
public class ChunkChecker {
    public static final int UNKNOWN = 0;
    /** The index comes first: playback can start once threshold bytes are there. */
    public static final int STREAMABLE = 1;
    /** A sound MP4 whose index comes after its data: it plays only once complete. */
    public static final int NOT_STREAMABLE = 2;
    /** Not an MP4, or its boxes do not add up. */
    public static final int INVALID = 3;

    public final ConnectionState config;
    public final ProtocolContext settings;
    public final File file;
    public final long fileSize;
    /** Bytes that must be there before playback can start; the whole file until decided. */
    public long threshold;
    public int state = UNKNOWN;
    /** Where the next box header is read. */
    public long scanOffset;

    public ChunkChecker(ConnectionState config, ProtocolContext settings, File file, long fileSize) {
        this.config = config;
        this.settings = settings;
        this.file = file;
        this.fileSize = fileSize;
        this.threshold = fileSize;
    }

    public boolean isChecked() {
        return this.state != UNKNOWN;
    }

    public boolean isValid() {
        return this.state == STREAMABLE;
    }

    public boolean isVerified() {
        return this.state == STREAMABLE;
    }

    /** A file that plays once complete may be kept while its index has not arrived. */
    public boolean allowsUnverified() {
        return this.state == NOT_STREAMABLE;
    }

    /**
     * Checks the first length bytes; false once they show the file cannot stream, true while
     * nothing is wrong so far.
     */
    public boolean verifyUpTo(long length) throws IOException {
        check(length);
        return this.state == STREAMABLE || this.state == UNKNOWN;
    }

    /** Reads the box headers that lie wholly within the first available bytes of the file. */
    public void check(long available) throws IOException {
        if (this.state != UNKNOWN) {
            return;
        }
        try (RandomAccessFile in = new RandomAccessFile(this.file, "r")) {
            while (this.state == UNKNOWN && this.scanOffset + 8 <= available) {
                in.seek(this.scanOffset);
                long size = in.readInt() & 0xffffffffL;
                byte[] type = new byte[4];
                in.readFully(type);
                int header = 8;
                if (size == 1) {
                    if (this.scanOffset + 16 > available) {
                        return;
                    }
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = this.fileSize - this.scanOffset;
                }
                String name = new String(type, "ISO-8859-1");
                if (size < header || this.scanOffset + size > this.fileSize || (this.scanOffset == 0 && !"ftyp".equals(name))) {
                    this.state = INVALID;
                } else if ("mdat".equals(name)) {
                    this.state = NOT_STREAMABLE;
                } else if ("moov".equals(name)) {
                    if (this.scanOffset + size > available) {
                        return;
                    }
                    this.threshold = this.scanOffset + size;
                    this.state = STREAMABLE;
                } else {
                    this.scanOffset += size;
                }
            }
        }
    }
}
