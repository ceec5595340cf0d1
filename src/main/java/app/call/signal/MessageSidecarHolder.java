/*
 * Keeps the sidecar bytes and index array for an AlbumMessage, and sets that message's media
 * autoDownload flag to match. Every state change goes through applySidecar under the instance
 * lock. loadIfAbsent applies only the first time, while replaceSidecar always applies and marks
 * the holder as replaced. getSidecar returns a snapshot of the current data and indices as a
 * Sidecar pair.
 */
package app.call.signal;

import com.lanvedor.util.Log;

import app.ui.MediaMetadata;
import app.call.signal.message.AlbumMessage;

import app.util.Preconditions;

public class MessageSidecarHolder {
    public final AlbumMessage message;
    public boolean loaded;
    public byte[] sidecarData;
    public int[] sidecarIndices;
    public boolean replaced;

    public static class Sidecar {
        public final byte[] data;
        public final int[] indices;

        public Sidecar(byte[] sidecarData, int[] sidecarIndices) {
            this.data = sidecarData;
            this.indices = sidecarIndices;
        }
    }

    public MessageSidecarHolder(AlbumMessage message) {
        this.message = message;
    }

    /**
     * Three outcomes. Null or empty data turns autoDownload off and clears the data. Non-empty
     * data on a message with sidecar disabled and no indices ever set does the same. Any other
     * data is kept and turns autoDownload on. All three branches require the message to have
     * mediaMetadata.
     */
    public void applySidecar(byte[] data, int[] indices) {
        synchronized (this) {
            // Null indices keep the earlier array, so a later call with data can still rely on
            // indices set before.
            if (indices != null) {
                this.sidecarIndices = indices;
            }

            if (data == null || (data.length <= 0)) {
                MediaMetadata metadata = this.message.mediaMetadata;
                Preconditions.checkNotNull(metadata);
                metadata.autoDownload = false;
                this.sidecarData = null;
            } else if (!this.message.isSidecarEnabled() && this.sidecarIndices == null) {
                MediaMetadata metadata = this.message.mediaMetadata;
                Preconditions.checkNotNull(metadata);
                metadata.autoDownload = false;
                this.sidecarData = null;
            } else {
                MediaMetadata metadata = this.message.mediaMetadata;
                Preconditions.checkNotNull(metadata);
                metadata.autoDownload = true;
                this.sidecarData = data;
            }

            // loaded becomes true in every branch, even when the data was discarded.
            this.loaded = true;
        }
    }

    public static boolean isSidecarMediaType(byte mediaType) {
        // Five media type codes count as sidecar types.
        return (mediaType == 3 || mediaType == 28 || mediaType == 1 || mediaType == 25 || (mediaType == 23));
    }

    public Sidecar getSidecar() {
        Sidecar sidecar;
        synchronized (this) {
            if (!this.loaded) {
                // Reading before a load only logs an error with a stack trace. It still returns a
                // Sidecar, which may hold nulls.
                Log.e("sidecar not loaded", new Throwable());
            }
            sidecar = new Sidecar(this.sidecarData, this.sidecarIndices);
        }
        return sidecar;
    }

    public void loadIfAbsent(byte[] data, int[] indices) {
        synchronized (this) {
            if (!this.loaded) {
                // applySidecar takes the same monitor again. Java monitors are reentrant, so this
                // nesting does not block.
                applySidecar(data, indices);
            }
        }
    }

    public void replaceSidecar(byte[] data, int[] indices) {
        synchronized (this) {
            applySidecar(data, indices);
            this.replaced = true;
        }
    }

    /**
     * Passing null indices keeps whatever indices were set before.
     */
    public void setData(byte[] data) {
        replaceSidecar(data, null);
    }

    /**
     * Reads the flag without taking the holder's lock.
     */
    public boolean isAutoDownload() {
        MediaMetadata metadata = this.message.mediaMetadata;
        Preconditions.checkNotNull(metadata);
        return metadata.autoDownload;
    }

    public boolean isLoaded() {
        synchronized (this) {
            return this.loaded;
        }
    }
}
