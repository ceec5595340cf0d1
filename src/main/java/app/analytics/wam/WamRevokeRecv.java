/*
 * Reports a received revoke as an analytics event with two optional Boolean flags. toString prints
 * each flag that is set as true or false.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamRevokeRecv extends WamEvent
{
    /** Nullable. */
    public Boolean outOfOrder;

    /** Nullable. */
    public Boolean statusDecryptFailWithNoContactHasStatus;

    public WamRevokeRecv()
    {
        super(1294, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamRevokeRecv {");
        // A flag left null is dropped rather than shown as false, so an unset outOfOrder never
        // appears in the text.
        if(outOfOrder != null)
        {
            s.append("outOfOrder=");
            s.append(outOfOrder);
        }
        if(statusDecryptFailWithNoContactHasStatus != null)
        {
            s.append(", statusDecryptFailWithNoContactHasStatus=");
            s.append(statusDecryptFailWithNoContactHasStatus);
        }
        s.append("}");
        return s.toString();
    }
}
