package app.core.media.request;

import app.core.media.identity.JobIdentity;
import d.g.Z.transcode.TranscodeTask;

import java.util.UUID;

/**
 * A media job as asked for: its task. A task without a job id (an optimistic upload) gets one
 * of its own, made once.
 */
public class JobSpec {
    public final TranscodeTask task;
    public JobIdentity identity;

    public JobSpec(TranscodeTask task) {
        this.task = task;
    }

    public synchronized JobIdentity getIdentity() {
        if (this.identity == null) {
            this.identity = new JobIdentity(this.task.jobId != null ? this.task.jobId : UUID.randomUUID().toString());
        }
        return this.identity;
    }
}
