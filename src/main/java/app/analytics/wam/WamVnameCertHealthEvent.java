/*
 * Records one health event for a certificate with a single Integer type code, registered with
 * WamEvent under 1890.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.WamEvent;

public final class WamVnameCertHealthEvent
    extends WamEvent {

    public Integer vnameCertHealthEventType;

    public WamVnameCertHealthEvent() {
        super(1890, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = LogUtil.newBuilder(256, "WamVnameCertHealthEvent {");
        // The type code is printed through LogUtil.appendValue. A null code leaves just the header
        // and the brace.
        if (vnameCertHealthEventType != null) {
            sb.append("vnameCertHealthEventType=");
            LogUtil.appendValue(vnameCertHealthEventType, sb);
        }
        sb.append("}");
        return sb.toString();
    }
}
