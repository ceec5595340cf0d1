/*
 * Holds optional crash details on a WamEvent created with code 494 and the default sampling rate.
 * Callers assign the public fields directly, and toString lists only the non-null ones, in
 * declaration order.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class CrashLogEvent extends WamEvent {
    public String crashContext;
    public Long crashCount;
    public String crashReason;
    public Integer crashType;

    @Override
    public String toString() {
        StringBuilder sb = LogUtil.newBuilder(256, "WamCrashLog {");
        if (this.crashContext != null) {
            sb.append("crashContext=");
            sb.append(this.crashContext);
        }
        if (this.crashCount != null) {
            sb.append(", crashCount=");
            sb.append(this.crashCount);
        }
        if (this.crashReason != null) {
            sb.append(", crashReason=");
            sb.append(this.crashReason);
        }
        // crashType is the one Integer field, so it is rendered by LogUtil.appendValue instead of
        // a direct append.
        if (this.crashType != null) {
            sb.append(", crashType=");
            LogUtil.appendValue(this.crashType, sb);
        }
        sb.append("}");
        return sb.toString();
    }

    public CrashLogEvent() {
        super(494, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }
}
