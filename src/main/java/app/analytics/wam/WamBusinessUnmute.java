/*
 * Records unmuting a business by the mutee's id alone and prints that id when it is set.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.WamEvent;

public final class WamBusinessUnmute
    extends WamEvent {

    public String muteeId;

    public WamBusinessUnmute() {
        // Its first WamEvent argument, 1378, differs from the 1376 passed by WamBusinessMute.
        super(1378, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = LogUtil.newBuilder(256, "WamBusinessUnmute {");
        if (muteeId != null) {
            sb.append("muteeId=");
            sb.append(muteeId);
        }
        sb.append("}");
        return sb.toString();
    }
}
