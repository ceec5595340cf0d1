package app.core.media.identity;

/**
 * What names a media job in logs and in its events: the id of the processing it belongs to.
 */
public class JobIdentity {
    public final String jobId;

    public JobIdentity(String jobId) {
        this.jobId = jobId;
    }
}
