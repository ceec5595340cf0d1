package app.core.message;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.lanvedor.util.Log;

import java.io.File;
import java.io.IOException;

import app.call.signal.MessageSidecarHolder;
import app.call.signal.message.AlbumMessage;
import app.media.MediaCategory;

/**
 * What is known of a media message's file beyond its metadata: whether a streaming sidecar is
 * held for it, and the details of its content, read from the file once asked for.
 */
public class MediaInfo {
    public final AlbumMessage message;
    private Details details;

    public MediaInfo(AlbumMessage message) {
        this.message = message;
    }

    public boolean hasStreamingSidecar() {
        MessageSidecarHolder holder = this.message.getSidecarHolder();
        if (holder == null) {
            return false;
        }
        synchronized (holder) {
            return holder.sidecarData != null;
        }
    }

    /**
     * Keeps data as the streaming sidecar of the message, over the chunk layout of its kind; a
     * kind that doesn't stream keeps none, which turns its auto-download off. Marked unsaved, so
     * the sidecar store writes it.
     */
    public void setStreamingSidecar(byte[] data, MediaCategory category) {
        MessageSidecarHolder holder = this.message.getSidecarHolder();
        if (holder == null) {
            return;
        }
        holder.replaceSidecar(category.sidecarLayout == null ? null : data, category.sidecarLayout);
    }

    /**
     * Read from the file on first use; a file that is missing or unreadable has no details.
     */
    public synchronized Details getDetails() {
        if (this.details == null) {
            File file = this.message.mediaMetadata == null ? null : this.message.mediaMetadata.file;
            this.details = Details.read(file);
        }
        return this.details;
    }

    /**
     * sampleRates: the sample rate of each audio track, in track order; null when the file could
     * not be read.
     */
    public static class Details {
        public final int[] sampleRates;

        public Details(int[] sampleRates) {
            this.sampleRates = sampleRates;
        }

        public static Details read(File file) {
            if (file == null || !file.exists()) {
                return new Details(null);
            }
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(file.getAbsolutePath());
                int[] rates = new int[extractor.getTrackCount()];
                int count = 0;
                for (int i = 0; i < rates.length; i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime != null && mime.startsWith("audio/") && format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        rates[count++] = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }
                }
                int[] sampleRates = new int[count];
                System.arraycopy(rates, 0, sampleRates, 0, count);
                return new Details(sampleRates);
            } catch (IOException e) {
                Log.w("mediainfo/read " + file, e);
                return new Details(null);
            } finally {
                extractor.release();
            }
        }
    }
}
