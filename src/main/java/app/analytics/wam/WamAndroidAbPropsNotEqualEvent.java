/*
 * Records three optional strings about an A/B property mismatch as an analytics event. Callers
 * fill the public fields, and toString prints only the non-null ones, in declaration order.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamAndroidAbPropsNotEqualEvent extends WamEvent
{
    /** Nullable. */
    public String abPropsValue;

    /** Nullable. */
    public String abTestName;

    /** Nullable. */
    public String abTestValue;

    public WamAndroidAbPropsNotEqualEvent()
    {
        super(1908, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamAndroidAbPropsNotEqualEvent {");
        if(abPropsValue != null)
        {
            s.append("abPropsValue=");
            s.append(abPropsValue);
        }
        // Every field after the first is prefixed with ", ", so with all three set the text reads
        // abPropsValue=x, abTestName=y, abTestValue=z.
        if(abTestName != null)
        {
            s.append(", abTestName=");
            s.append(abTestName);
        }
        if(abTestValue != null)
        {
            s.append(", abTestValue=");
            s.append(abTestValue);
        }
        s.append("}");
        return s.toString();
    }
}
