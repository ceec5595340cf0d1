package app.core.media;

import app.ui.MediaMetadata;

import java.security.SecureRandom;

/**
 * The 32-byte key a media file is encrypted with for sending, with the hash of the plain file.
 */
public class MediaKey {
    public static final int LENGTH = 32;

    public final byte[] key;
    public final byte[] fileHash;

    public MediaKey(byte[] key, byte[] fileHash) {
        this.key = key;
        this.fileHash = fileHash;
    }

    /**
     * The key the media already has (a file sent before keeps its key, so the server's copy
     * serves again), else the key the message carried, else a new random one.
     */
    public static MediaKey create(MediaMetadata metadata, byte[] mediaKeyData) {
        byte[] key = metadata.mediaKey;
        if (key == null) {
            key = mediaKeyData;
        }
        if (key == null) {
            key = new byte[LENGTH];
            new SecureRandom().nextBytes(key);
        }
        return new MediaKey(key, metadata.fileHash);
    }
}
