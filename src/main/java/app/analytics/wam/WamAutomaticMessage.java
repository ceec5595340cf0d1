/*
 * Records three nullable Integer codes for an automatic message event and prints the ones that are
 * set. Every field is rendered through LogUtil.appendValue.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamAutomaticMessage extends WamEvent {

    public Integer automaticMessageAction;
    public Integer awayMessageSubSource;
    public Integer source;

    public WamAutomaticMessage() {
        // Fixed event code 1520, shared by every instance.
        super(1520, DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = LogUtil.newBuilder(256, "WamAutomaticMessage {");
        // Order of appending: automaticMessageAction, awayMessageSubSource, source. Only the first
        // has no leading comma.
        if (this.automaticMessageAction != null) {
            stringBuilder.append("automaticMessageAction=");
            LogUtil.appendValue(this.automaticMessageAction, stringBuilder);
        }
        if (this.awayMessageSubSource != null) {
            stringBuilder.append(", awayMessageSubSource=");
            LogUtil.appendValue(this.awayMessageSubSource, stringBuilder);
        }
        if (this.source != null) {
            stringBuilder.append(", source=");
            LogUtil.appendValue(this.source, stringBuilder);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
