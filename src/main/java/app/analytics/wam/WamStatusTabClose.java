/*
 * Carries nullable summary values for a status tab session at close time and prints the set ones.
 * Four Long counters or ids and two Integer codes are stored. The Integers are rendered through
 * LogUtil.appendValue.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamStatusTabClose extends WamEvent {

    /**
     * The declared order differs from the print order, because toString emits the fields
     * alphabetically starting with statusSessionFbShareError. Reordering these declarations
     * therefore leaves the output unchanged.
     */
    public Long statusSessionId;
    public Long statusSessionTimeSpent;
    public Long statusSessionViewCount;
    public Long statusSessionReplyCount;
    public Integer statusSessionFbShareError;
    public Integer statusSessionShareStatusCtaTap;

    public WamStatusTabClose() {
        // Fixed event code 1174, one above the status tab open event's 1172 less two.
        super(1174, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamStatusTabClose {");
        // Only this first block has no leading separator. For example, statusSessionId=7 alone
        // appends , statusSessionId=7.
        if (this.statusSessionFbShareError != null) {
            stringBuilder.append("statusSessionFbShareError=");
            LogUtil.appendValue(this.statusSessionFbShareError, stringBuilder);
        }
        if (this.statusSessionId != null) {
            stringBuilder.append(", statusSessionId=");
            stringBuilder.append(this.statusSessionId);
        }
        if (this.statusSessionReplyCount != null) {
            stringBuilder.append(", statusSessionReplyCount=");
            stringBuilder.append(this.statusSessionReplyCount);
        }
        if (this.statusSessionShareStatusCtaTap != null) {
            stringBuilder.append(", statusSessionShareStatusCtaTap=");
            LogUtil.appendValue(this.statusSessionShareStatusCtaTap, stringBuilder);
        }
        if (this.statusSessionTimeSpent != null) {
            stringBuilder.append(", statusSessionTimeSpent=");
            stringBuilder.append(this.statusSessionTimeSpent);
        }
        if (this.statusSessionViewCount != null) {
            stringBuilder.append(", statusSessionViewCount=");
            stringBuilder.append(this.statusSessionViewCount);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
