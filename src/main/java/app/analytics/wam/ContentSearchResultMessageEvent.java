/*
 * Defines a field-less analytics event built with code 334 and the default sampling rate; its
 * toString is a fixed header followed directly by a closing brace.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;

public final class ContentSearchResultMessageEvent extends WamEvent {
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(256);
        sb.append("WamContentSearchResultMessageC {");
        sb.append("}");
        return sb.toString();
    }

    public ContentSearchResultMessageEvent() {
        super(334, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }
}
