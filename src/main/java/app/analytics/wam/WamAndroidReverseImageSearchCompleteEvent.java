/*
 * Carries one optional number, responseT, for a reverse image search completion event and formats
 * it for logging.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamAndroidReverseImageSearchCompleteEvent extends WamEvent {

    public Long responseT;

    public WamAndroidReverseImageSearchCompleteEvent() {
        // Event code 1888, the default sampling rate and a false flag go to WamEvent unchanged.
        super(1888, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamAndroidReverseImageSearchCompleteEvent {");
        // When responseT is null only the label and brace remain; when it is 420, responseT=420 is
        // appended.
        if (this.responseT != null) {
            stringBuilder.append("responseT=");
            stringBuilder.append(this.responseT);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
