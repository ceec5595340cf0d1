package app.core.media.jobs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;

import app.core.SessionStorage;
import app.core.media.request.MediaRequest;
import app.system.ConnectionState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes a sticker: the image behind the URI fitted, centred, into a transparent 512 x 512 square
 * and written as WebP.
 */
public class StickerJob extends ProcessJob {
    public static final int STICKER_EDGE = 512;

    public final String sourceUri;
    public final String description;
    public final String stickerData;

    public StickerJob(MediaRequest request, String sourceUri, String description, String stickerData, SessionStorage storage,
                      ResultListener resultListener, ProgressListener progressListener, StatusListener statusListener,
                      File outputFile) {
        super(request, storage, resultListener, progressListener, statusListener, outputFile);
        this.sourceUri = sourceUri;
        this.description = description;
        this.stickerData = stickerData;
    }

    @Override
    public String getOperation() {
        return "sticker";
    }

    @Override
    public long getSourceSize() {
        return -1;
    }

    @Override
    public File process() throws IOException, ProcessException {
        Bitmap source;
        try (InputStream in = ConnectionState.INSTANCE.context.getContentResolver().openInputStream(Uri.parse(this.sourceUri))) {
            source = in == null ? null : BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            throw new ProcessException("decode_failed");
        }
        Bitmap fitted = ImageTranscodeJob.scaleToEdge(source, STICKER_EDGE);
        Bitmap sticker = Bitmap.createBitmap(STICKER_EDGE, STICKER_EDGE, Bitmap.Config.ARGB_8888);
        new Canvas(sticker).drawBitmap(fitted, (STICKER_EDGE - fitted.getWidth()) / 2f, (STICKER_EDGE - fitted.getHeight()) / 2f, null);
        try (OutputStream out = new FileOutputStream(this.outputFile)) {
            if (!sticker.compress(Bitmap.CompressFormat.WEBP, 90, out)) {
                throw new ProcessException("encode_failed");
            }
        }
        return this.outputFile;
    }
}
