package app.core.media.jobs;

import app.core.SessionStorage;
import app.core.media.request.MediaRequest;
import app.core.transport.model.TransportInfo;

import java.io.File;
import java.io.IOException;

/**
 * Makes a video ready to send. A video that fits the transport is copied, or cut to its trim
 * range without decoding; one that must be made smaller, or whose transcode is forced, needs a
 * video encoder, and without one the job fails.
 */
public class VideoTranscodeJob extends ProcessJob {
    public static final String AVC = "video/avc";

    public final File sourceFile;
    public final long rangeStart;
    public final long rangeEnd;
    public final TransportInfo transportInfo;
    public final boolean highQuality;
    public final boolean forceTranscode;

    public VideoTranscodeJob(MediaRequest request, SessionStorage storage, ResultListener resultListener,
                             ProgressListener progressListener, StatusListener statusListener, File sourceFile,
                             File outputFile, long rangeStart, long rangeEnd, TransportInfo transportInfo,
                             boolean highQuality, boolean forceTranscode) {
        super(request, storage, resultListener, progressListener, statusListener, outputFile);
        this.sourceFile = sourceFile;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.transportInfo = transportInfo;
        this.highQuality = highQuality;
        this.forceTranscode = forceTranscode;
    }

    @Override
    public String getOperation() {
        return "video";
    }

    @Override
    public long getSourceSize() {
        return this.sourceFile.length();
    }

    @Override
    public File process() throws IOException, ProcessException {
        if (this.forceTranscode || !this.transportInfo.fits(this.sourceFile.length())) {
            if (!hasEncoder(AVC)) {
                throw new ProcessException("no_codec");
            }
            // Re-encoding runs through a codec pipeline that this build does not carry.
            throw new ProcessException("transcode_unsupported");
        }
        if (this.rangeStart > 0 || this.rangeEnd > 0) {
            return remux(this.sourceFile, null, this.rangeStart, this.rangeEnd);
        }
        return copyFile(this.sourceFile);
    }
}
