/*
 * Persists and restores per-chunk state: save writes the total length followed by one int state
 * per chunk, and load reads them back, rebuilding the chunk sizes from the caller's layout and the
 * stored length rather than from the file. The layout given to load must therefore yield the same
 * chunk count as when the file was saved, or the states read will not line up with their chunks.
 */
package app.media;

import com.lanvedor.util.Log;

import app.common.arrays.ArrayUtils;
import app.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ChunkFile extends ChunkBase {

    public final List<Integer> chunkSizes;

    public ChunkFile(long length, List<Integer> chunkSizes, int[] chunkStates) {
        super(length, chunkSizes.size(), chunkStates);
        this.chunkSizes = chunkSizes;
    }

    public static ChunkBase load(File file, int[] layout) {
        try (DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            long readLong = dataInputStream.readLong();
            // Sizes are never stored; they come from the layout and the stored length, and their
            // count decides how many state ints are read next.
            List sizes = ArrayUtils.splitIntoChunks(layout, Long.valueOf(readLong));
            int size = sizes.size();
            int[] states = new int[size];
            for (int i = 0; i < size; i++) {
                states[i] = dataInputStream.readInt();
            }
            ChunkFile chunkFile = new ChunkFile(readLong, sizes, states);
            return chunkFile;
        } catch (IOException e) {
            LogUtil.logError("ChunkStore/chunk object not found: ", file, e);
            // Any read failure, including a file shorter than the expected number of states,
            // yields null, so callers must handle a missing store.
            return null;
        }
    }

    @Override
    public int chunkSize(int i) {
        return this.chunkSizes.get(i);
    }

    @Override
    public void save(File file) {
        try (DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            dataOutputStream.writeLong(this.length);
            for (int i = 0; i < this.chunkCount; i++) {
                dataOutputStream.writeInt(this.chunkStates[i]);
            }
            dataOutputStream.flush();
        } catch (IOException e) {
            Log.e("ChunkStore/chunk store write failed", e);
        }
    }
}
