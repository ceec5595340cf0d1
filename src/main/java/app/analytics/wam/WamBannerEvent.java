/*
 * Carries two nullable Integer codes for a banner analytics record, registered with WamEvent under
 * the fixed value 1578, and prints whichever of the two are set.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.WamEvent;

public final class WamBannerEvent
    extends WamEvent {

    public Integer bannerOperation;

    public Integer bannerType;

    public WamBannerEvent() {
        super(1578, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        // Both codes are written through LogUtil.appendValue; bannerType is prefixed with a comma
        // and space, and a null code is skipped.
        StringBuilder sb = LogUtil.newBuilder(256, "WamBannerEvent {");
        if (bannerOperation != null) {
            sb.append("bannerOperation=");
            LogUtil.appendValue(bannerOperation, sb);
        }
        if (bannerType != null) {
            sb.append(", bannerType=");
            LogUtil.appendValue(bannerType, sb);
        }
        sb.append("}");
        return sb.toString();
    }
}
