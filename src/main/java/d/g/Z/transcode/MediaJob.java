/*
 * Base for transcode jobs. It keeps the JobParams, takes the identity and media target from the
 * JobSpec, and copies the StateProvider's current state into a new UploadState once, at
 * construction. Subclasses override only getType, which drives isFastPath.
 */
package d.g.Z.transcode;

import app.core.media.identity.JobIdentity;
import app.core.media.model.MediaTarget;
import app.core.media.model.UploadState;
import app.core.media.request.JobSpec;
import app.core.state.StateProvider;
import app.util.Preconditions;

import java.io.File;

public class MediaJob {
    public final JobParams params;
    public final UploadState uploadState;
    public final JobIdentity identity;
    public final MediaTarget mediaTarget;
    public boolean cancelled;
    public Integer priority;

    public MediaJob(JobParams params, JobSpec params1, StateProvider stateProvider) {
        this.params = params;
        identity = params1.getIdentity();
        mediaTarget = params1.task.mediaTarget;
        this.uploadState = new UploadState();
        this.uploadState.state = stateProvider.getState();
    }

    /**
     * Get job type.
     *
     * @return job type.
     */
    public int getType() {
        // Base jobs report 0. TextJob, CompressJob and UploadJob report 1, 2 and 3.
        return 0;
    }

    /**
     * params.file is null for params built by TranscodeTask.createOptimistic. The value passes
     * through Preconditions.checkNotNull before it is returned.
     */
    public File getFile() {
        File file = params.file;
        Preconditions.checkNotNull(file);
        return file;
    }

    // true only for text (1) and upload (3) jobs
    public boolean isFastPath() {
        switch (getType()) {
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        // For example, a job id of 42 prints as [job_id=42].
        return "[job_id=" + identity.jobId + ']';
    }

    public int[] getSections() {
        // Returns the params array itself, not a copy. createOptimistic leaves it null.
        return params.sampleRates;
    }
}
