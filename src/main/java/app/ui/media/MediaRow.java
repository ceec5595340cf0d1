package app.ui.media;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One picture, video, sound or document of a media grid.
 */
public interface MediaRow {
    int TYPE_PHOTO = 0;
    int TYPE_VIDEO = 1;
    int TYPE_GIF = 2;
    int TYPE_AUDIO = 3;
    int TYPE_DOCUMENT = 4;

    long getTimestamp();

    /**
     * A picture of it whose larger side is about size pixels, or null when it has none.
     */
    Bitmap getThumbnail(int size);

    String getFilePath();

    Uri getUri();

    String getMimeType();

    /**
     * Its length in seconds, 0 when it has none.
     */
    long getDuration();

    int getType();
}
