/*
 * Holds one optional Integer, experimentGroup, for a welcome banner event and formats it for
 * logging.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamAndroidWelcomeBannerEvent extends WamEvent {

    public Integer experimentGroup;

    public WamAndroidWelcomeBannerEvent() {
        super(1678, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamAndroidWelcomeBannerEvent {");
        if (this.experimentGroup != null) {
            stringBuilder.append("experimentGroup=");
            // The Integer goes through LogUtil.appendValue instead of a plain append, so that
            // helper decides how the value is written.
            LogUtil.appendValue(this.experimentGroup, stringBuilder);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
