/*
 * Records opening the starred-messages view with one Integer entry-point code, and prints that
 * code when it is set.
 */
package app.analytics.wam;

import app.util.LogUtil;
import app.fieldstats.WamEvent;

public final class WamViewStarredMessages
    extends WamEvent {

    public Integer viewStarredMessagesEntryPoint;

    public WamViewStarredMessages() {
        super(1938, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = LogUtil.newBuilder(256, "WamViewStarredMessages {");
        // The code is rendered by LogUtil.appendValue. When it is null, only the header and the
        // closing brace are produced.
        if (viewStarredMessagesEntryPoint != null) {
            sb.append("viewStarredMessagesEntryPoint=");
            LogUtil.appendValue(viewStarredMessagesEntryPoint, sb);
        }
        sb.append("}");
        return sb.toString();
    }
}
