package app.ui.media;

import android.net.Uri;

import app.call.signal.message.AlbumMessage;

import java.io.File;

/**
 * A chat's media message as an item of the media grid: its file, time and length.
 */
public abstract class MediaItem implements MediaRow {
    public AlbumMessage message;

    /**
     * The file's uri; empty when the message has no file.
     */
    public static Uri fileUri(String path) {
        return path == null ? Uri.EMPTY : Uri.fromFile(new File(path));
    }
}
