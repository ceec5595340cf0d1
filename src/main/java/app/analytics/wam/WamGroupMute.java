/*
 * Holds two nullable numbers, groupMuteT and groupSize, for a group mute event and prints the set
 * ones.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamGroupMute extends WamEvent {

    public Long groupMuteT;
    public Long groupSize;

    public WamGroupMute() {
        // Event code 466, the lowest in this package.
        super(466, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamGroupMute {");
        // With groupMuteT=8 and groupSize=25, the appended part is groupMuteT=8, groupSize=25.
        if (this.groupMuteT != null) {
            stringBuilder.append("groupMuteT=");
            stringBuilder.append(this.groupMuteT);
        }
        if (this.groupSize != null) {
            stringBuilder.append(", groupSize=");
            stringBuilder.append(this.groupSize);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
