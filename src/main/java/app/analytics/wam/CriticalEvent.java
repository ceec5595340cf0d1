/*
 * Carries three optional text fields on a WamEvent with code 1684 and the default sampling rate;
 * toString appends each non-null one verbatim, in declaration order.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class CriticalEvent extends WamEvent {
    public String context;
    public String debug;
    public String name;

    @Override
    public String toString() {
        // Strings are appended as they are, with no quoting or escaping, so a value that contains
        // a comma or brace cannot be split back out of the result by those characters.
        StringBuilder sb = LogUtil.newBuilder(256, "WamCriticalEvent {");
        if (this.context != null) {
            sb.append("context=");
            sb.append(this.context);
        }
        if (this.debug != null) {
            sb.append(", debug=");
            sb.append(this.debug);
        }
        if (this.name != null) {
            sb.append(", name=");
            sb.append(this.name);
        }
        sb.append("}");
        return sb.toString();
    }

    public CriticalEvent() {
        super(1684, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }
}
