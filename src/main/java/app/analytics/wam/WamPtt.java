/*
 * Holds a result code, a size and a source code as an analytics event. toString prints whichever
 * of the three are non-null.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamPtt extends WamEvent
{
    /**
     * These fields carry no Nullable note, yet all three are boxed and toString treats null as
     * unset.
     */
    public Integer pttResult;
    public Double pttSize;
    public Integer pttSource;

    public WamPtt()
    {
        super(458, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamPtt {");
        if(pttResult != null)
        {
            s.append("pttResult=");
            // Both Integer codes go through LogUtil.appendValue, while the Double size is appended
            // directly.
            LogUtil.appendValue(pttResult, s);
        }
        if(pttSize != null)
        {
            s.append(", pttSize=");
            s.append(pttSize);
        }
        if(pttSource != null)
        {
            s.append(", pttSource=");
            LogUtil.appendValue(pttSource, s);
        }
        s.append("}");
        return s.toString();
    }
}
