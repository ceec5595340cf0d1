package app.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns one chunk of a downloaded media file into its place in the playable file. The input
 * starts 16 bytes before the chunk, except for the first chunk, so a block cipher can chain on.
 */
public interface ChunkWriter {
    /**
     * @param progressBase where this chunk's progress starts, ten steps per chunk.
     */
    void write(long offset, long size, InputStream in, OutputStream out, int progressBase) throws IOException, WriteException;

    /** The chunk's bytes could not be turned into media, e.g. they fail their check. */
    class WriteException extends Exception {
        public WriteException(String message) {
            super(message);
        }
    }
}
