/*
 * Records two optional counts on a WamEvent with code 1600 and the default sampling rate, and
 * toString prints whichever counts are set.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class CreateLabelBroadcastEvent extends WamEvent {
    public Long contactsAdded;
    public Long noncontactsAdded;

    @Override
    public String toString() {
        StringBuilder sb = LogUtil.newBuilder(256, "WamCreateLabelBroadcastEvent {");
        if (this.contactsAdded != null) {
            sb.append("contactsAdded=");
            sb.append(this.contactsAdded);
        }
        // With contactsAdded 3 and noncontactsAdded 2, the appended part reads contactsAdded=3,
        // noncontactsAdded=2 before the closing brace.
        if (this.noncontactsAdded != null) {
            sb.append(", noncontactsAdded=");
            sb.append(this.noncontactsAdded);
        }
        sb.append("}");
        return sb.toString();
    }

    public CreateLabelBroadcastEvent() {
        super(1600, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }
}
