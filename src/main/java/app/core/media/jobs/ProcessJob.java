package app.core.media.jobs;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.SystemClock;

import com.lanvedor.util.Log;

import app.core.SessionStorage;
import app.core.media.request.MediaRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * One step of media processing, run on a queue of the job dispatcher: it makes its output file,
 * reports progress and state, leaves an event in the session's storage and hands its result on.
 */
public abstract class ProcessJob implements Runnable {
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_DONE = 2;

    public final MediaRequest request;
    public final SessionStorage storage;
    public final ResultListener resultListener;
    /** May be null: the job then reports no progress. */
    public final ProgressListener progressListener;
    public final StatusListener statusListener;
    public final File outputFile;

    public ProcessJob(MediaRequest request, SessionStorage storage, ResultListener resultListener,
                      ProgressListener progressListener, StatusListener statusListener, File outputFile) {
        this.request = request;
        this.storage = storage;
        this.resultListener = resultListener;
        this.progressListener = progressListener;
        this.statusListener = statusListener;
        this.outputFile = outputFile;
    }

    /** Why a job could not make its output. */
    public static class ProcessException extends Exception {
        public ProcessException(String reason) {
            super(reason);
        }
    }

    public abstract String getOperation();

    /** Length of the source in bytes, or -1 when it is not known. */
    public abstract long getSourceSize();

    /** Makes the output file and returns it. */
    public abstract File process() throws IOException, ProcessException;

    @Override
    public void run() {
        this.statusListener.onStatus(STATUS_STARTED);
        long start = SystemClock.elapsedRealtime();
        ProcessResult result;
        try {
            result = new ProcessResult(true, process(), null);
        } catch (IOException | ProcessException | RuntimeException e) {
            Log.w("mediajob/" + getOperation() + "/failed " + this.request + " " + e);
            this.outputFile.delete();
            result = new ProcessResult(false, null, e instanceof ProcessException ? e.getMessage() : e.getClass().getSimpleName());
        }
        this.storage.record(this, result, getSourceSize(), SystemClock.elapsedRealtime() - start);
        this.statusListener.onStatus(STATUS_DONE);
        this.resultListener.onResult(result);
    }

    public final void reportProgress(long done, long total) {
        if (this.progressListener != null && total > 0) {
            this.progressListener.onProgress((int) Math.min(100, done * 100 / total));
        }
    }

    /** Copies in to out, reporting progress against total (-1 when unknown). */
    public final void copy(InputStream in, OutputStream out, long total) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            done += read;
            reportProgress(done, total);
        }
    }

    public final File copyFile(File source) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(this.outputFile)) {
            copy(in, out, source.length());
        }
        return this.outputFile;
    }

    /** Whether this device has an encoder for the MIME type. */
    public static boolean hasEncoder(String mimeType) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Copies the tracks of source whose MIME type starts with trackPrefix (all when null) from
     * startMs to endMs (0: to the end) into an MP4 output, without decoding: the cut falls on the
     * sync sample at or before startMs.
     */
    public final File remux(File source, String trackPrefix, long startMs, long endMs) throws IOException, ProcessException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source.getAbsolutePath());
            muxer = new MediaMuxer(this.outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            Map<Integer, Integer> tracks = new HashMap<>();
            int maxInput = 64 * 1024;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (trackPrefix == null || mime.startsWith(trackPrefix))) {
                    extractor.selectTrack(i);
                    tracks.put(i, muxer.addTrack(format));
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        maxInput = Math.max(maxInput, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            if (tracks.isEmpty()) {
                throw new ProcessException("no_track");
            }
            long startUs = startMs * 1000;
            long endUs = endMs > 0 ? endMs * 1000 : Long.MAX_VALUE;
            if (startUs > 0) {
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(maxInput);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                long timeUs = extractor.getSampleTime();
                if (info.size < 0 || timeUs > endUs) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                info.offset = 0;
                info.presentationTimeUs = timeUs - firstUs;
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(tracks.get(extractor.getSampleTrackIndex()), buffer, info);
                if (endMs > 0) {
                    reportProgress(Math.max(0, timeUs - startUs), endUs - startUs);
                }
                extractor.advance();
            }
            muxer.stop();
            return this.outputFile;
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
