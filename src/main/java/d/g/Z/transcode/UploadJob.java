/*
 * Job of type 3 carrying a participant jid. MediaJob.isFastPath returns true for it, as it does
 * for TextJob.
 */
package d.g.Z.transcode;

import app.jid.ParticipantJid;
import app.core.media.request.JobSpec;
import app.core.state.StateProvider;

public class UploadJob extends MediaJob {
    public final ParticipantJid participant;

    public UploadJob(JobParams params, JobSpec params1, StateProvider jobProperAccessor, ParticipantJid participant) {
        super(params, params1, jobProperAccessor);
        this.participant = participant;
    }

    @Override
    public int getType() {
        return 3;
    }
}
