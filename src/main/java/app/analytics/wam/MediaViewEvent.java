/*
 * Holds four optional Long values on a WamEvent with code 1788, whose second constructor argument
 * is a ChatListener built from 1, 1, 1 and false instead of WamEvent.DEFAULT_SAMPLING_RATE.
 * toString lists the set values in declaration order as name=value.
 */
package app.analytics.wam;

import app.sampling.ChatListener;
import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class MediaViewEvent extends WamEvent {
    public Long senderExperimentGroupId;
    public Long senderMediaQualityClass;
    public Long totalTimeSpentT;
    public Long totalZooms;

    @Override
    public String toString() {
        StringBuilder sb = LogUtil.newBuilder(256, "WamMediaView {");
        if (this.senderExperimentGroupId != null) {
            sb.append("senderExperimentGroupId=");
            sb.append(this.senderExperimentGroupId);
        }
        if (this.senderMediaQualityClass != null) {
            sb.append(", senderMediaQualityClass=");
            sb.append(this.senderMediaQualityClass);
        }
        if (this.totalTimeSpentT != null) {
            sb.append(", totalTimeSpentT=");
            sb.append(this.totalTimeSpentT);
        }
        if (this.totalZooms != null) {
            sb.append(", totalZooms=");
            sb.append(this.totalZooms);
        }
        sb.append("}");
        return sb.toString();
    }

    public MediaViewEvent() {
        // Unlike CrashLogEvent, MediaUploadEvent and the other events in this package, this
        // constructor passes a ChatListener, not WamEvent.DEFAULT_SAMPLING_RATE, in this position.
        super(1788, new ChatListener(1, 1, 1, false), false);
    }
}
