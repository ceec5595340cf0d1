package app.ui.video.transcode;

import com.lanvedor.util.MediaFileUtils;

import app.core.media.jobs.ProcessJob;
import app.ui.JobQueue;

import java.io.File;

/**
 * What re-encoding a video before it goes out would take: whether this device can (an H.264
 * encoder, and a file with a picture), and the bits per pixel each second it would spend.
 */
public class VideoTranscoder {
    public static volatile VideoTranscoder instance;

    public static VideoTranscoder getInstance() {
        if (instance == null) {
            synchronized (VideoTranscoder.class) {
                if (instance == null) {
                    instance = new VideoTranscoder();
                }
            }
        }
        return instance;
    }

    /** Video (3) and animated images (13) are re-encoded to H.264. */
    public boolean canTranscode(byte mediaType, File file) {
        if ((mediaType != 3 && mediaType != 13) || file == null || !file.exists() || !ProcessJob.hasEncoder("video/avc")) {
            return false;
        }
        try {
            return new MediaFileUtils.VideoInfo(file).hasVideo;
        } catch (MediaFileUtils.InvalidMediaException e) {
            return false;
        }
    }

    /**
     * Bits per pixel each second at quality (1 to 10, half a bit a step), lowered for a long video
     * so that it fits the media size limit, to one bit at least.
     */
    public static float estimateBitrate(int width, int height, long durationMs, int quality) {
        float bitsPerPixel = quality / 2.0f;
        long seconds = Math.max(1, durationMs / 1000);
        float limitBits = JobQueue.mediaSizeLimitMb * 1048576L * 8.0f;
        float fitting = limitBits / ((float) width * height * seconds);
        return Math.max(1.0f, Math.min(bitsPerPixel, fitting));
    }
}
