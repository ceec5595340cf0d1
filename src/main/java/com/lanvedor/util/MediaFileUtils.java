package com.lanvedor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

import app.util.AsyncTaskRunner;
import d.g.t.AppContext;

import app.ui.DeviceProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Locale;

/**
 * The app's media files: where new ones are made, their MIME types, and what a video file holds.
 */
public class MediaFileUtils {
    public static final String MEDIA_FOLDER = "Media";

    public static volatile MediaFileUtils instance;

    public final Context context;

    public MediaFileUtils(Context context) {
        this.context = context;
    }

    public static MediaFileUtils getInstance() {
        if (instance == null) {
            synchronized (MediaFileUtils.class) {
                if (instance == null) {
                    instance = new MediaFileUtils(AppContext.INSTANCE.context);
                }
            }
        }
        return instance;
    }

    /** Receives a file once it is ready. */
    public interface FileCallback {
        void onFileReady(File file);
    }

    public static class InvalidMediaException extends Exception {
        public InvalidMediaException(String message) {
            super(message);
        }
    }

    /**
     * A new file of the given name in the media folder: on external storage when that has room for
     * sizeHint bytes (-1: unknown, any room will do), else in the app's own files.
     */
    public File createMediaFile(String name, long sizeHint) {
        File external = this.context.getExternalFilesDir(MEDIA_FOLDER);
        File folder;
        if (external != null && (external.isDirectory() || external.mkdirs()) && external.getUsableSpace() > Math.max(0, sizeHint)) {
            folder = external;
        } else {
            folder = new File(this.context.getFilesDir(), MEDIA_FOLDER);
            folder.mkdirs();
        }
        return new File(folder, name);
    }

    /** The MIME type the file's extension names, or null when it names none. */
    /**
     * Copies what the uri holds into a new media file of the given name, off the main thread; the
     * callback then gets the file on the main thread, or null when the uri could not be read.
     */
    public void copyToMediaFile(final Uri uri, final String name, final FileCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        AsyncTaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File file = createMediaFile(name, -1);
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException | RuntimeException e) {
                    Log.w("mediafileutils/copy/failed " + uri, e);
                    file.delete();
                    file = null;
                }
                final File copied = file;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFileReady(copied);
                    }
                });
            }
        });
    }

    public static String getMimeType(String path) {
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return null;
        }
        String extension = path.substring(dot + 1).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(path.toLowerCase(Locale.US));
        }
        if (type == null && ("mp4".equals(extension) || "m4v".equals(extension))) {
            type = "video/mp4";
        }
        return type;
    }

    /** Lets go of the retriever; a failure to is only logged. */
    public static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            Log.w("mediafileutils/release " + e);
        }
    }

    /** A frame from the start of the video, or null when none can be read. */
    public static Bitmap createVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            Log.w("mediafileutils/videothumbnail " + path + " " + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.w("mediafileutils/videothumbnail/release " + e);
            }
        }
    }

    /**
     * What a video file holds: its length in milliseconds, its frame size and rotation, and
     * whether it has a picture.
     */
    public static class VideoInfo {
        public final long duration;
        public final int width;
        public final int height;
        public final int rotation;
        public final String mimeType;
        public final boolean hasVideo;

        public VideoInfo(File file) throws InvalidMediaException {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (duration == null || width == null || height == null) {
                    throw new InvalidMediaException("no video metadata in " + file);
                }
                this.duration = Long.parseLong(duration);
                this.width = Integer.parseInt(width);
                this.height = Integer.parseInt(height);
                this.rotation = rotation != null ? Integer.parseInt(rotation) : 0;
                this.mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                this.hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
            } catch (RuntimeException e) {
                throw new InvalidMediaException(file + ": " + e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    Log.w("mediafileutils/videoinfo/release " + e);
                }
            }
        }

        /** Whether the picture is turned a quarter, so that it shows with width and height swapped. */
        public boolean isRotated(DeviceProfile device) {
            return this.rotation % 180 != 0;
        }

        /**
         * Whether the file can go out as the media type as it is: video (3) and animated image (13)
         * both need an MP4 with a picture.
         */
        public boolean supportsFormat(byte mediaType) {
            if (mediaType != 3 && mediaType != 13) {
                return false;
            }
            return this.hasVideo && "video/mp4".equals(this.mimeType);
        }
    }
}
