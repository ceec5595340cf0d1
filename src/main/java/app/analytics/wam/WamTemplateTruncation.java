/*
 * Holds nullable details of a template truncation: a button index, an original length and an
 * Integer component code. toString prints the set ones.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamTemplateTruncation extends WamEvent {

    public Long buttonIndex;
    public Long originalLength;
    public Integer templateComponent;

    public WamTemplateTruncation() {
        // Event code 1946, the default sampling rate and a false flag.
        super(1946, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamTemplateTruncation {");
        // buttonIndex=0 still prints, because only null is skipped. With originalLength=140 as
        // well, the output lists buttonIndex=0, originalLength=140.
        if (this.buttonIndex != null) {
            stringBuilder.append("buttonIndex=");
            stringBuilder.append(this.buttonIndex);
        }
        if (this.originalLength != null) {
            stringBuilder.append(", originalLength=");
            stringBuilder.append(this.originalLength);
        }
        if (this.templateComponent != null) {
            stringBuilder.append(", templateComponent=");
            LogUtil.appendValue(this.templateComponent, stringBuilder);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
