package app.core.media.jobs;

/**
 * How an image is made ready to send: its longest edge in pixels and the JPEG quality (0-100).
 */
public class ProcessingConfig {
    public final int maxEdge;
    public final int quality;

    public ProcessingConfig(int maxEdge, int quality) {
        this.maxEdge = maxEdge;
        this.quality = quality;
    }
}
