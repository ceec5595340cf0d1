/*
 * Job of type 2, which MediaJob.isFastPath treats as not fast. It adds an AudioMessage and a
 * volatile finished flag, so a write from one thread is visible to readers on other threads.
 */
package d.g.Z.transcode;

import app.core.media.request.JobSpec;
import app.core.message.media.AudioMessage;
import app.core.state.StateProvider;

public class CompressJob extends MediaJob {
    public volatile boolean finished;
    public final AudioMessage callback;

    public CompressJob(JobParams params, JobSpec params1, AudioMessage audioMessage, StateProvider stateProvider) {
        super(params, params1, stateProvider);
        this.callback = audioMessage;
    }

    @Override
    public int getType() {
        return 2;
    }
}
