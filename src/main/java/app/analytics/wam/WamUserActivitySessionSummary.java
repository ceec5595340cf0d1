/*
 * Holds six nullable Long values that summarize a user activity session and prints the set ones in
 * declaration order. Callers assign the fields, and toString only reads them.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamUserActivitySessionSummary extends WamEvent {

    /**
     * Every field is a Long printed as a plain decimal. No relation between duration, start time
     * and sequence is checked here.
     */
    public Long userActivityDuration;
    public Long userActivityForeground;
    public Long userActivitySessionsLength;
    public Long userActivityStartTime;
    public Long userActivityTimeChange;
    public Long userSessionSummarySequence;

    public WamUserActivitySessionSummary() {
        // Fixed event code 1502 with the default sampling rate and a false flag.
        super(1502, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamUserActivitySessionSummary {");
        // For example, userActivityDuration=600 and userSessionSummarySequence=9 append
        // userActivityDuration=600, userSessionSummarySequence=9.
        if (this.userActivityDuration != null) {
            stringBuilder.append("userActivityDuration=");
            stringBuilder.append(this.userActivityDuration);
        }
        if (this.userActivityForeground != null) {
            stringBuilder.append(", userActivityForeground=");
            stringBuilder.append(this.userActivityForeground);
        }
        if (this.userActivitySessionsLength != null) {
            stringBuilder.append(", userActivitySessionsLength=");
            stringBuilder.append(this.userActivitySessionsLength);
        }
        if (this.userActivityStartTime != null) {
            stringBuilder.append(", userActivityStartTime=");
            stringBuilder.append(this.userActivityStartTime);
        }
        if (this.userActivityTimeChange != null) {
            stringBuilder.append(", userActivityTimeChange=");
            stringBuilder.append(this.userActivityTimeChange);
        }
        if (this.userSessionSummarySequence != null) {
            stringBuilder.append(", userSessionSummarySequence=");
            stringBuilder.append(this.userSessionSummarySequence);
        }
        // The brace is appended unconditionally, so an empty event ends the label with {}.
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
