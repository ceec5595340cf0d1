/*
 * Records which entry point started a group creation, as one nullable Integer, and formats it for
 * logging.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamGroupCreate extends WamEvent {

    public Integer groupCreateEntryPoint;

    public WamGroupCreate() {
        // Event code 594, the default sampling rate and a false flag.
        super(594, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamGroupCreate {");
        // The value is rendered by LogUtil.appendValue. When it is null the output is just the
        // label and the brace.
        if (this.groupCreateEntryPoint != null) {
            stringBuilder.append("groupCreateEntryPoint=");
            LogUtil.appendValue(this.groupCreateEntryPoint, stringBuilder);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
