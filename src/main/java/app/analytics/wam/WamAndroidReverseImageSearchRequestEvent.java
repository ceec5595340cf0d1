/*
 * Marks a reverse image search request as an analytics event that has no fields of its own.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;

public final class WamAndroidReverseImageSearchRequestEvent extends WamEvent {

    public WamAndroidReverseImageSearchRequestEvent() {
        super(1886, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // With nothing to print, the result is always exactly
        // WamAndroidReverseImageSearchRequestEvent {}.
        StringBuilder stringBuilder = new StringBuilder(256);
        stringBuilder.append("WamAndroidReverseImageSearchRequestEvent {");
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
