package app.media;

import java.io.File;

/**
 * A media file split into chunks, with the state of each: whether its bytes have arrived. The
 * state is saved beside the file, so a download that stopped part way goes on where it was.
 */
public abstract class ChunkBase {
    public static final int STATE_MISSING = 0;
    public static final int STATE_COMPLETE = 1;

    public final long length;
    public final int chunkCount;
    public final int[] chunkStates;

    public ChunkBase(long length, int chunkCount, int[] chunkStates) {
        this.length = length;
        this.chunkCount = chunkCount;
        this.chunkStates = chunkStates;
    }

    public abstract int chunkSize(int index);

    public abstract void save(File file);

    public long chunkOffset(int index) {
        long offset = 0;
        for (int i = 0; i < index; i++) {
            offset += chunkSize(i);
        }
        return offset;
    }

    /** The index of the chunk that holds the byte at offset; chunkCount past the end. */
    public int chunkIndex(long offset) {
        long start = 0;
        for (int i = 0; i < this.chunkCount; i++) {
            start += chunkSize(i);
            if (offset < start) {
                return i;
            }
        }
        return this.chunkCount;
    }

    /** The start of the chunk that holds the byte at offset, e.g. 25 in chunks of 10 gives 20. */
    public long alignOffset(long offset) {
        return chunkOffset(Math.min(chunkIndex(offset), this.chunkCount));
    }

    /** The start of the first chunk at or after offset whose bytes are missing; -1 when none is. */
    public long firstMissingOffset(long offset) {
        for (int i = chunkIndex(offset); i < this.chunkCount; i++) {
            if (this.chunkStates[i] != STATE_COMPLETE) {
                return chunkOffset(i);
            }
        }
        return -1;
    }
}
