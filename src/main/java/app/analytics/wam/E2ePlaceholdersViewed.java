/*
 * Reports a single count of decryption placeholders viewed as an analytics event, along with a log
 * rendering of that count.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class E2ePlaceholdersViewed extends WamEvent {
    /**
     * The number of decryption placeholders viewed
     **/
    public Long decryptionPlaceholderViews;

    public E2ePlaceholdersViewed() {
        // Passes WamEvent the fixed code 1136, DEFAULT_SAMPLING_RATE and false.
        super(1136, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamE2ePlaceholdersViewed {");
        // When the count is null, nothing is appended between the header and the closing brace.
        if (this.decryptionPlaceholderViews != null) {
            stringBuilder.append("decryptionPlaceholderViews=");
            stringBuilder.append(this.decryptionPlaceholderViews);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
