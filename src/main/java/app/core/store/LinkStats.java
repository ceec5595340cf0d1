package app.core.store;

import android.util.SparseIntArray;

import com.lanvedor.util.Log;

/**
 * Counts the errors met while reading a chat's links, by kind (1: the disk failed).
 */
public class LinkStats {
    public static final LinkStats instance = new LinkStats();

    public final SparseIntArray errors = new SparseIntArray();

    public synchronized void reportError(int kind) {
        this.errors.put(kind, this.errors.get(kind) + 1);
        Log.w("linkstats/error " + kind + " count " + this.errors.get(kind));
    }
}
