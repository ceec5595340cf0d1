/*
 * Defines an analytics event with no fields of its own, created through the WamEvent constructor
 * with code 332 and the default sampling rate.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;

public final class ContentSearchResultChatEvent extends WamEvent {
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(256);
        sb.append("WamContentSearchResultChatC {");
        sb.append("}");
        return sb.toString();
    }

    public ContentSearchResultChatEvent() {
        super(332, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }
}
