package app.media;

import app.transfer.MediaDownloader;

import java.nio.charset.StandardCharsets;

/**
 * The kind of a media file as its encryption and streaming see it. Each kind expands a media key
 * with its own info, so a key given for an image cannot open a video; images and videos stream,
 * their streaming sidecar holding a MAC per chunk of the chunk layout.
 */
public enum MediaCategory {
    IMAGE("Image Keys", MediaDownloader.CHUNK_LAYOUT),
    VIDEO("Video Keys", MediaDownloader.CHUNK_LAYOUT),
    AUDIO("Audio Keys", null),
    DOCUMENT("Document Keys", null);

    public final byte[] keyInfo;
    /** Sizes of the chunks a streaming sidecar covers, the last repeating; null for kinds that don't stream. */
    public final int[] sidecarLayout;

    MediaCategory(String keyInfo, int[] sidecarLayout) {
        this.keyInfo = keyInfo.getBytes(StandardCharsets.UTF_8);
        this.sidecarLayout = sidecarLayout;
    }

    /**
     * Images and stickers (1, 20, 23, 25), videos and animated images (3, 13, 28, 29), audio (2);
     * documents and everything else are documents.
     */
    public static MediaCategory fromType(byte mediaType) {
        switch (mediaType) {
            case 1:
            case 20:
            case 23:
            case 25:
                return IMAGE;
            case 3:
            case 13:
            case 28:
            case 29:
                return VIDEO;
            case 2:
                return AUDIO;
            default:
                return DOCUMENT;
        }
    }
}
