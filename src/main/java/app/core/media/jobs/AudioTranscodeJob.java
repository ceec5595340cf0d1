package app.core.media.jobs;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import app.core.SessionStorage;
import app.core.media.request.MediaRequest;

import java.io.File;
import java.io.IOException;

/**
 * Makes a voice or audio file ready to send as AAC. AAC audio is carried over as it is; any other
 * audio needs an AAC encoder, and without one the job fails.
 */
public class AudioTranscodeJob extends ProcessJob {
    public static final String AAC = "audio/mp4a-latm";

    public final File sourceFile;
    public final boolean highQuality;

    public AudioTranscodeJob(MediaRequest request, SessionStorage storage, ResultListener resultListener,
                             ProgressListener progressListener, StatusListener statusListener, File sourceFile,
                             boolean highQuality, File outputFile) {
        super(request, storage, resultListener, progressListener, statusListener, outputFile);
        this.sourceFile = sourceFile;
        this.highQuality = highQuality;
    }

    @Override
    public String getOperation() {
        return "audio";
    }

    @Override
    public long getSourceSize() {
        return this.sourceFile.length();
    }

    @Override
    public File process() throws IOException, ProcessException {
        String mime = audioMime(this.sourceFile);
        if (mime == null) {
            throw new ProcessException("no_track");
        }
        if (AAC.equals(mime)) {
            return remux(this.sourceFile, "audio/", 0, 0);
        }
        if (!hasEncoder(AAC)) {
            throw new ProcessException("no_codec");
        }
        // Re-encoding runs through a codec pipeline that this build does not carry.
        throw new ProcessException("transcode_unsupported");
    }

    public static String audioMime(File file) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(file.getAbsolutePath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    return mime;
                }
            }
            return null;
        } finally {
            extractor.release();
        }
    }
}
