/*
 * Job of type 1 carrying a text string. MediaJob.isFastPath returns true for this type.
 */
package d.g.Z.transcode;

import app.core.media.request.JobSpec;
import app.core.state.StateProvider;

public class TextJob extends MediaJob {
    public final String text;

    public TextJob(JobParams params, JobSpec params1, StateProvider stateProvider, String text) {
        super(params, params1, stateProvider);
        this.text = text;
    }

    @Override
    public int getType() {
        return 1;
    }
}
