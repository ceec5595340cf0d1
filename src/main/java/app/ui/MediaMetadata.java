package app.ui;

import java.io.File;
import java.io.Serializable;

/**
 * The state of one media message's file: where it lies, its hashes and key, and whether it is
 * downloaded, pending, expired or failed. The message store keeps it serialized with the message.
 */
public class MediaMetadata implements Serializable {
    public static final int STATE_UNAVAILABLE = 1;

    public int state;
    public File file;
    public String filePath;
    public int fileSize;
    public byte[] fileHash;
    public byte[] hashData;
    public byte[] mediaKey;
    public String url;
    public String jobId;
    public int mediaHeight;
    public float aspectRatio;
    public boolean autoDownload;
    public boolean pending;
    public boolean expired;
    public boolean failed;
}
