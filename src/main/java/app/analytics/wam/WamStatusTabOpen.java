/*
 * Holds nullable counters and timings for a status tab open, including a session id that the tab
 * close event also carries, and prints the set ones in alphabetical order.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamStatusTabOpen extends WamEvent {

    public Long statusAvailableUpdatesCount;
    public Long statusRankT;
    public Long statusSessionId;
    public Long statusTabOpenT;

    public WamStatusTabOpen() {
        // Event code 1172, the default sampling rate and a false flag.
        super(1172, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamStatusTabOpen {");
        // All four fields are Long and appended as plain numbers. statusAvailableUpdatesCount=3
        // with statusTabOpenT=210 appends statusAvailableUpdatesCount=3, statusTabOpenT=210.
        if (this.statusAvailableUpdatesCount != null) {
            stringBuilder.append("statusAvailableUpdatesCount=");
            stringBuilder.append(this.statusAvailableUpdatesCount);
        }
        if (this.statusRankT != null) {
            stringBuilder.append(", statusRankT=");
            stringBuilder.append(this.statusRankT);
        }
        if (this.statusSessionId != null) {
            stringBuilder.append(", statusSessionId=");
            stringBuilder.append(this.statusSessionId);
        }
        if (this.statusTabOpenT != null) {
            stringBuilder.append(", statusTabOpenT=");
            stringBuilder.append(this.statusTabOpenT);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
