/*
 * Wraps a single optional Integer result code in an analytics event for logging.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamSmbVnameCertHealth extends WamEvent
{
    /** Nullable. */
    public Integer smbVnameCertHealthResult;

    public WamSmbVnameCertHealth()
    {
        super(1602, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamSmbVnameCertHealth {");
        if(smbVnameCertHealthResult != null)
        {
            s.append("smbVnameCertHealthResult=");
            // The code is passed to LogUtil.appendValue rather than appended raw. When it is null,
            // only the opening text and closing brace remain.
            LogUtil.appendValue(smbVnameCertHealthResult, s);
        }
        s.append("}");
        return s.toString();
    }
}
