/*
 * Records one business-search impression as three nullable strings that tie it to a query and a
 * session. Whichever strings are set are printed for logs.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.WamEvent;

public final class WamBizSearchImpression
    extends WamEvent {

    /**
     * A single String printed verbatim, so whatever list of businesses the caller encodes here
     * appears in the log exactly as given.
     */
    public String bizSearchBusinessesShown;

    public String bizSearchQueryId;

    public String bizSearchSessionId;

    public WamBizSearchImpression() {
        super(1896, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // Prints the fields in alphabetical order and skips any that are null.
        StringBuilder sb = LogUtil.newBuilder(256, "WamBizSearchImpression {");
        if (bizSearchBusinessesShown != null) {
            sb.append("bizSearchBusinessesShown=");
            sb.append(bizSearchBusinessesShown);
        }
        if (bizSearchQueryId != null) {
            sb.append(", bizSearchQueryId=");
            sb.append(bizSearchQueryId);
        }
        if (bizSearchSessionId != null) {
            sb.append(", bizSearchSessionId=");
            sb.append(bizSearchSessionId);
        }
        sb.append("}");
        return sb.toString();
    }
}
