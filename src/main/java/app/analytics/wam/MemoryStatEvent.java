/*
 * Records optional memory figures on a WamEvent with code 1336 and the default sampling rate.
 * Callers set the public boxed fields, and toString appends name=value for each non-null one, in
 * declaration order, with standard string forms.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class MemoryStatEvent extends WamEvent {
    public Boolean hasVerifiedNumber;
    /**
     * All the numeric fields here are Double, numMessages included, so 120 prints as 120.0 and a
     * byte count of 52428800.0 prints as 5.24288E7.
     */
    public Double numMessages;
    public Double privateBytes;
    /**
     * processType is the only String field and is appended verbatim.
     */
    public String processType;
    public Double sharedBytes;
    public Double uptime;
    public Double workingSetPeakSize;
    public Double workingSetSize;

    @Override
    public String toString() {
        StringBuilder sb = LogUtil.newBuilder(256, "WamMemoryStat {");
        if (this.hasVerifiedNumber != null) {
            sb.append("hasVerifiedNumber=");
            sb.append(this.hasVerifiedNumber);
        }
        if (this.numMessages != null) {
            sb.append(", numMessages=");
            sb.append(this.numMessages);
        }
        if (this.privateBytes != null) {
            sb.append(", privateBytes=");
            sb.append(this.privateBytes);
        }
        if (this.processType != null) {
            sb.append(", processType=");
            sb.append(this.processType);
        }
        if (this.sharedBytes != null) {
            sb.append(", sharedBytes=");
            sb.append(this.sharedBytes);
        }
        if (this.uptime != null) {
            sb.append(", uptime=");
            sb.append(this.uptime);
        }
        if (this.workingSetPeakSize != null) {
            sb.append(", workingSetPeakSize=");
            sb.append(this.workingSetPeakSize);
        }
        if (this.workingSetSize != null) {
            sb.append(", workingSetSize=");
            sb.append(this.workingSetSize);
        }
        sb.append("}");
        return sb.toString();
    }

    public MemoryStatEvent() {
        // Fixes code 1336 and the default sampling rate for every instance.
        super(1336, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }
}
