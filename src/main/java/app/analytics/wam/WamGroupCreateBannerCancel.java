/*
 * Marks a group creation banner cancel as an analytics event with no fields of its own.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;

public final class WamGroupCreateBannerCancel extends WamEvent {

    public WamGroupCreateBannerCancel() {
        super(598, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // The result is always WamGroupCreateBannerCancel {}.
        StringBuilder stringBuilder = new StringBuilder(256);
        stringBuilder.append("WamGroupCreateBannerCancel {");
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
