package app.core.media.jobs;

import com.lanvedor.util.MediaFileUtils;

import app.core.SessionStorage;
import app.core.media.request.MediaRequest;
import app.core.transport.model.TransportInfo;

import java.io.File;
import java.io.IOException;

/**
 * Makes an animated image ready to send as a silent MP4. An MP4 source is copied, or cut to its
 * trim range without decoding; a GIF has to be encoded, which needs a video encoder, and without
 * one the job fails.
 */
public class VideoConvertJob extends ProcessJob {
    public final long rangeStart;
    public final long rangeEnd;
    public final TransportInfo transportInfo;
    public final boolean highQuality;
    /** The prepared source; null when storage could not prepare it. */
    public final File sourceFile;

    public VideoConvertJob(MediaRequest request, SessionStorage storage, ResultListener resultListener,
                           ProgressListener progressListener, StatusListener statusListener, File outputFile,
                           long rangeStart, long rangeEnd, TransportInfo transportInfo, boolean highQuality, File sourceFile) {
        super(request, storage, resultListener, progressListener, statusListener, outputFile);
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.transportInfo = transportInfo;
        this.highQuality = highQuality;
        this.sourceFile = sourceFile;
    }

    @Override
    public String getOperation() {
        return "gif";
    }

    @Override
    public long getSourceSize() {
        return this.sourceFile != null ? this.sourceFile.length() : -1;
    }

    @Override
    public File process() throws IOException, ProcessException {
        if (this.sourceFile == null || !this.sourceFile.exists()) {
            throw new ProcessException("no_source");
        }
        if (!"video/mp4".equals(MediaFileUtils.getMimeType(this.sourceFile.getAbsolutePath()))) {
            if (!ProcessJob.hasEncoder(VideoTranscodeJob.AVC)) {
                throw new ProcessException("no_codec");
            }
            // Encoding runs through a codec pipeline that this build does not carry.
            throw new ProcessException("transcode_unsupported");
        }
        if (!this.transportInfo.fits(this.sourceFile.length())) {
            throw new ProcessException("too_large");
        }
        if (this.rangeStart > 0 || this.rangeEnd > 0) {
            return remux(this.sourceFile, "video/", this.rangeStart, this.rangeEnd);
        }
        return copyFile(this.sourceFile);
    }
}
