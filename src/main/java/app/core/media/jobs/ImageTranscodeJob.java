package app.core.media.jobs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.core.SessionStorage;
import app.core.media.request.MediaRequest;
import app.system.ConnectionState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes an image ready to send: decoded from its URI (or as edited), scaled down to the config's longest edge and
 * written as JPEG at the config's quality; with createThumbnail also a small JPEG of it.
 */
public class ImageTranscodeJob extends ProcessJob {
    public static final int THUMBNAIL_EDGE = 100;

    public final String sourceUri;
    public final ProcessingConfig config;
    public final boolean createThumbnail;
    /** The thumbnail's JPEG bytes once made. */
    public byte[] thumbnail;
    /** The picture as edited, made ready in place of the one the URI holds; null for none. */
    public Bitmap editedPicture;

    public ImageTranscodeJob(MediaRequest request, String sourceUri, SessionStorage storage, ResultListener resultListener,
                             ProgressListener progressListener, StatusListener statusListener, File outputFile,
                             ProcessingConfig config, boolean createThumbnail) {
        super(request, storage, resultListener, progressListener, statusListener, outputFile);
        this.sourceUri = sourceUri;
        this.config = config;
        this.createThumbnail = createThumbnail;
    }

    @Override
    public String getOperation() {
        return "image";
    }

    @Override
    public long getSourceSize() {
        return -1;
    }

    public final InputStream open() throws IOException, ProcessException {
        InputStream in = ConnectionState.INSTANCE.context.getContentResolver().openInputStream(Uri.parse(this.sourceUri));
        if (in == null) {
            throw new ProcessException("no_source");
        }
        return in;
    }

    public Bitmap decode() throws IOException, ProcessException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open()) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new ProcessException("not_an_image");
        }
        // Decodes at the largest power-of-two reduction that still covers the longest edge.
        BitmapFactory.Options options = new BitmapFactory.Options();
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= this.config.maxEdge) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open()) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new ProcessException("decode_failed");
        }
        return bitmap;
    }

    @Override
    public File process() throws IOException, ProcessException {
        Bitmap bitmap = this.editedPicture != null ? this.editedPicture : decode();
        reportProgress(1, 2);
        Bitmap scaled = scaleToEdge(bitmap, this.config.maxEdge);
        try (OutputStream out = new FileOutputStream(this.outputFile)) {
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, this.config.quality, out)) {
                throw new ProcessException("encode_failed");
            }
        }
        if (this.createThumbnail) {
            ByteArrayOutputStream thumb = new ByteArrayOutputStream();
            scaleToEdge(scaled, THUMBNAIL_EDGE).compress(Bitmap.CompressFormat.JPEG, 80, thumb);
            this.thumbnail = thumb.toByteArray();
        }
        reportProgress(2, 2);
        return this.outputFile;
    }

    public static Bitmap scaleToEdge(Bitmap bitmap, int maxEdge) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxEdge) {
            return bitmap;
        }
        float scale = maxEdge / (float) longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
