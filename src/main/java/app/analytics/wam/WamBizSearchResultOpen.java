/*
 * Records the opening of one business-search result as three nullable strings: the business plus
 * the query and session it came from. The set strings are printed for logs.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.WamEvent;

public final class WamBizSearchResultOpen
    extends WamEvent {

    public String businessId;

    public String bizSearchQueryId;

    public String bizSearchSessionId;

    public WamBizSearchResultOpen() {
        super(1894, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // Prints the fields in alphabetical order, so businessId comes last in the text even
        // though it is declared first; null fields are skipped.
        StringBuilder sb = LogUtil.newBuilder(256, "WamBizSearchResultOpen {");
        if (bizSearchQueryId != null) {
            sb.append("bizSearchQueryId=");
            sb.append(bizSearchQueryId);
        }
        if (bizSearchSessionId != null) {
            sb.append(", bizSearchSessionId=");
            sb.append(bizSearchSessionId);
        }
        if (businessId != null) {
            sb.append(", businessId=");
            sb.append(businessId);
        }
        sb.append("}");
        return sb.toString();
    }
}
