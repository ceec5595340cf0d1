/*
 * Defines an analytics event with no payload fields, so its toString always yields the fixed text
 * "WamE2eRetryAfterDelivery {}".
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;

public final class WamE2eRetryAfterDelivery extends WamEvent
{
    public WamE2eRetryAfterDelivery()
    {
        super(894, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = new StringBuilder(256);
        s.append("WamE2eRetryAfterDelivery {");
        s.append("}");
        return s.toString();
    }
}
