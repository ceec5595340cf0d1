/*
 * Records the data and source strings of a deep link conversion as an analytics event, and prints
 * whichever of the two strings are non-null for logging.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class DeepLinkConversion extends WamEvent {
    /**
     * The contents of the deep link (if any)
     **/
    public String deepLinkConversionData;
    /**
     * If there is a deep link, what was its source
     **/
    public String deepLinkConversionSource;

    public DeepLinkConversion() {
        // Passes WamEvent the fixed code 1432, DEFAULT_SAMPLING_RATE and false.
        super(1432, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamDeepLinkConversion {");
        // Strings are appended exactly as they stand, without quotes or escaping; only the second
        // field carries a leading ", " separator.
        if (this.deepLinkConversionData != null) {
            stringBuilder.append("deepLinkConversionData=");
            stringBuilder.append(this.deepLinkConversionData);
        }
        if (this.deepLinkConversionSource != null) {
            stringBuilder.append(", deepLinkConversionSource=");
            stringBuilder.append(this.deepLinkConversionSource);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
