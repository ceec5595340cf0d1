/*
 * Marks a group creation banner click as an analytics event with no fields of its own.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;

public final class WamGroupCreateBannerClick extends WamEvent {

    public WamGroupCreateBannerClick() {
        super(596, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // The result is always WamGroupCreateBannerClick {}.
        StringBuilder stringBuilder = new StringBuilder(256);
        stringBuilder.append("WamGroupCreateBannerClick {");
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
