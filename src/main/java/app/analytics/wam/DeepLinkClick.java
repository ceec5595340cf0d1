/*
 * Records two optional flags about a clicked deep link as an analytics event, and turns whichever
 * flags are set into a log string.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class DeepLinkClick extends WamEvent {
    /**
     * True if the deep link specifies a phone number
     **/
    public Boolean deepLinkHasPhoneNumber;
    /**
     * True if the deep link specifies some text
     **/
    public Boolean deepLinkHasText;

    public DeepLinkClick() {
        // Hands WamEvent the fixed code 1156 along with DEFAULT_SAMPLING_RATE and false.
        super(1156, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamDeepLinkClick {");
        // A null flag is left out entirely; with both set, the text after the header reads
        // deepLinkHasPhoneNumber=true, deepLinkHasText=false}.
        if (this.deepLinkHasPhoneNumber != null) {
            stringBuilder.append("deepLinkHasPhoneNumber=");
            stringBuilder.append(this.deepLinkHasPhoneNumber);
        }
        if (this.deepLinkHasText != null) {
            stringBuilder.append(", deepLinkHasText=");
            stringBuilder.append(this.deepLinkHasText);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
