package d.g.Z.transcode;

import app.core.media.MediaKey;

import java.io.File;

/**
 * Job inputs, fixed once built. sampleRates keeps the caller's array, so changes to that array
 * show through here.
 */
public class JobParams {
    public final byte type;
    // NOTE: 'file' field could be null for 'optimistic' case
    public final File file;
    public final MediaKey mediaKey;
    // NOTE: 'mimeType' field could be null for 'optimistic' case
    public final String mimeType;
    /**
     * 0 in the optimistic case.
     */
    public final long size;
    // NOTE: 'label' field could be null for 'optimistic' case
    public final String label;

    public final int quality;
    public final boolean persistent;
    public final boolean audioFlag;
    public final boolean videoFlag;

    // 'mms' or 'optimistic'
    public final String mode;

    public final int[] sampleRates;

    public JobParams(
            byte type, File file, long size,
            MediaKey mediaKey, String mimeType, String label,
            int quality, boolean persistent, String mode, boolean audioFlag, boolean videoFlag, int[] sampleRates) {
        this.type = type;
        this.file = file;
        this.size = size;
        this.mediaKey = mediaKey;
        this.mimeType = mimeType;
        this.label = label;
        this.quality = quality;
        this.persistent = persistent;
        this.mode = mode;

        this.audioFlag = audioFlag;
        this.videoFlag = videoFlag;

        this.sampleRates = sampleRates;
    }
}
