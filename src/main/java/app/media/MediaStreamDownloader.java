/*
 * Fetches streamable media by HTTP byte ranges and turns bytes from a source file into the target
 * file one chunk at a time through a ChunkWriter. The first range response supplies the metadata
 * kept for the whole download. adjustForSeek lets a caller swap its current position for a pending
 * seek aligned to a chunk boundary. writeChunk syncs each written chunk and, for source type 2,
 * verifies the contiguous written prefix. chunkChecker is shared by both methods and must be
 * assigned before either runs for the source types that use it.
 */
package app.media;

import com.lanvedor.Statistics;

import app.common.arrays.ArrayUtils;
import app.system.ConnectionState;
import app.core.Timer;
import app.crypto.ChunkWriter;
import app.crypto.MediaCipher;
import app.media.download.DownloadState;
import app.media.download.MediaDownloadInfo;
import app.media.download.MediaHeader;
import app.media.download.MediaMetadata;
import app.net.HttpResponse;
import app.net.RangeRequester;
import app.request.RequestOptions;
import app.ui.GarvoriaRuntime;
import app.ui.EventLogger;
import app.ui.MediaSendEligibility;
import app.util.Preconditions;
import app.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;

public class MediaStreamDownloader {

    public static class SyncException extends Exception {
    }

    /**
     * Thrown by writeChunk when verification of the written prefix fails and the checker does not
     * accept unverified data.
     */
    public static class CreateFileException extends Exception {
    }

    public final Statistics statistics;

    public final MediaSendEligibility mediaSendEligibility;

    public final ConnectionState connectionState;

    public final EventLogger eventLogger;

    public final GarvoriaRuntime garvoriaRuntime;

    /**
     * Filled lazily by the first requestRange call and never replaced after that.
     */
    public MediaMetadata metadata;

    public final Timer timer;

    public final RangeRequester rangeRequester;

    public final MediaCipher cipher;

    public final MediaDownloadInfo downloadInfo;

    public final DownloadState downloadState;

    public RequestOptions requestOptions;

    public final StreamInfo newsletterManager;

    public final URL url;

    public final File targetFile;

    public final File markerFile;

    public final File chunkStoreFile;

    public final MediaHeader mediaHeader;

    public final int[] chunkLayout;

    public final long expectedLength;

    /**
     * Left null by the constructor; adjustForSeek (unless sourceType is 3) and writeChunk (when
     * sourceType is 2) fail its not-null check if it has not been set first.
     */
    public ChunkChecker chunkChecker;

    public byte[] bytes;

    public Exception error;

    public String message;

    public String detail;

    public MediaStreamDownloader(ConnectionState connectionState, MediaSendEligibility mediaSendEligibility, GarvoriaRuntime contactIconLoader, Statistics statistics, Timer statWriter, EventLogger statMessage, StreamInfo streamInfo, byte[] bytes, int[] chunkLayout, long expectedLength, URL url, File file, File file2, File file3, MediaHeader mediaHeader, MediaDownloadInfo mediaDownloadInfo, DownloadState downloadState, RangeRequester rangeRequester, RequestOptions requestOptions, byte b) {
        // The cipher is built from the media key and message type first, and the streamable check
        // comes last, after every field is assigned.
        this.cipher = ArrayUtils.createCipher(mediaDownloadInfo.mediaKey, ArrayUtils.cipherInfo(mediaDownloadInfo.messageType));
        this.mediaHeader = mediaHeader;
        this.newsletterManager = streamInfo;
        this.url = url;
        this.targetFile = file;
        this.markerFile = file2;
        this.chunkStoreFile = file3;
        this.eventLogger = statMessage;
        this.garvoriaRuntime = contactIconLoader;
        this.statistics = statistics;
        this.timer = statWriter;
        this.mediaSendEligibility = mediaSendEligibility;
        this.bytes = bytes;
        this.downloadInfo = mediaDownloadInfo;
        this.downloadState = downloadState;
        this.chunkLayout = chunkLayout;
        this.expectedLength = expectedLength;
        this.rangeRequester = rangeRequester;
        this.connectionState = connectionState;
        this.requestOptions = requestOptions;
        Preconditions.checkState(mediaDownloadInfo.isStreamable());
    }

    public final long adjustForSeek(long position, final ChunkBase chunks) {
        boolean seekPending;
        synchronized (this.newsletterManager.seekRequest) {
            // Only the check runs under the request's lock; -1 means no seek is pending.
            seekPending = this.newsletterManager.seekRequest.pendingPosition != -1;
        }
        if (seekPending) {
            // Source type 3 seeks without waiting for verification; other types keep the current
            // position until the checker reports verified, leaving the request pending for a later
            // call.
            if (this.downloadInfo.sourceType != 3) {
                ChunkChecker checker = this.chunkChecker;
                Preconditions.checkNotNull(checker);
                if (!checker.isVerified()) {
                    return position;
                }
            }
            // Taking the position consumes the request, so a seek whose aligned offset equals the
            // current position is dropped rather than retried.
            long requested = this.newsletterManager.seekRequest.takePosition();
            long aligned = chunks.alignOffset(requested);
            if (aligned != position) {
                LogUtil.appendAndLog(LogUtil.newBuilderWith("StreamMediaDownloadHandler/attempting seek old=", position, ", new="), aligned);
                return aligned;
            }
        }
        return position;
    }

    public final HttpResponse requestRange(URL url, long start, long end) throws IOException {
        HttpResponse response = this.rangeRequester.request(url, start, end, this.requestOptions);
        if (this.metadata == null) {
            this.metadata = new MediaMetadata(response.getHeader("X-WA-Metadata"), response.getContentLength());
        }
        return response;
    }

    public final void writeChunk(ChunkWriter writer, ChunkBase chunks, final RandomAccessFile source, final RandomAccessFile destination, int index) throws IOException, ChunkWriter.WriteException, CreateFileException {
        long offset = chunks.chunkOffset(index);
        long size = chunks.chunkSize(index);
        // These adapters read and write at each file's current pointer, so the seeks below fix
        // where the writer starts on both sides.
        InputStream inputStream = new InputStream() {
            @Override
            public int read() throws IOException {
                return source.read();
            }

            @Override
            public int read(byte[] buffer) throws IOException {
                return source.read(buffer);
            }

            @Override
            public int read(byte[] buffer, int off, int len) throws IOException {
                return source.read(buffer, off, len);
            }
        };
        OutputStream outputStream = new OutputStream() {
            @Override
            public void write(int value) throws IOException {
                destination.write(value);
            }

            @Override
            public void write(byte[] buffer) throws IOException {
                destination.write(buffer);
            }

            @Override
            public void write(byte[] buffer, int off, int len) throws IOException {
                destination.write(buffer, off, len);
            }
        };
        // The progress base grows by ten per chunk, so chunk 3 starts at 30.
        int progressBase = index * 10;
        try {
            destination.seek(offset);
            // every chunk but the first is read starting 16 bytes before its offset
            if (offset == 0) {
                source.seek(0);
            } else {
                source.seek(offset - 16);
            }
            writer.write(offset, size, inputStream, outputStream, progressBase);
            // Syncing the destination's descriptor pushes the chunk to the storage device before
            // verification or return.
            destination.getFD().sync();
            if (this.downloadInfo.sourceType == 2) {
                ChunkChecker checker = this.chunkChecker;
                Preconditions.checkNotNull(checker);
                if (!checker.isVerified()) {
                    // Verification covers only the contiguous prefix: up to the first missing
                    // offset, or the whole length when firstMissingOffset returns -1 because
                    // nothing is missing.
                    long missing = chunks.firstMissingOffset(0);
                    if (!this.chunkChecker.verifyUpTo(missing != -1 ? missing : chunks.length)) {
                        // A failed check is tolerated only when the checker allows unverified
                        // data, and then the marker file records it; createNewFile leaves an
                        // existing marker in place.
                        if (this.chunkChecker.allowsUnverified()) {
                            this.garvoriaRuntime.resolveFile(this.markerFile).createNewFile();
                        } else {
                            throw new CreateFileException();
                        }
                    }
                }
            }
        } catch (ChunkWriter.WriteException e) {
            throw e;
        }
    }

    /**
     * Loops because a single read may return fewer bytes than asked; reaching end of stream early
     * throws instead of returning a short array, and a length of 0 returns an empty array without
     * reading.
     */
    public final byte[] readFully(InputStream inputStream, int length) throws IOException {
        byte[] buffer = new byte[length];
        int offset = 0;
        while (offset < length) {
            int read = inputStream.read(buffer, offset, length - offset);
            if (read != -1) {
                offset += read;
            } else {
                throw new IOException("attempting to read end of file");
            }
        }
        return buffer;
    }
}
