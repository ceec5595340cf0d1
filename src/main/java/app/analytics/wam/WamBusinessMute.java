/*
 * Records muting a business as a nullable Long and the mutee's id string, registered with WamEvent
 * under 1376, and prints the set fields.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.WamEvent;

public final class WamBusinessMute
    extends WamEvent {

    public Long muteT;

    public String muteeId;

    public WamBusinessMute() {
        super(1376, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = LogUtil.newBuilder(256, "WamBusinessMute {");
        // For example, muteT = 1500 and muteeId = "abc" append muteT=1500, muteeId=abc} to the
        // header.
        if (muteT != null) {
            sb.append("muteT=");
            sb.append(muteT);
        }
        if (muteeId != null) {
            sb.append(", muteeId=");
            sb.append(muteeId);
        }
        sb.append("}");
        return sb.toString();
    }
}
