/*
 * Reports four daily Long counts about statuses in one analytics event, covering available and
 * viewed statuses, each as both a count and a rows count. toString lists the ones that are set, in
 * declaration order.
 */
package app.analytics.wam;

import app.fieldstats.WamEvent;
import app.util.LogUtil;

public final class WamStatusDaily extends WamEvent
{
    /** Nullable. */
    public Long statusAvailableCountDaily;

    /** Nullable. */
    public Long statusAvailableRowsCountDaily;

    /** Nullable. */
    public Long statusViewedCountDaily;

    /** Nullable. */
    public Long statusViewedRowsCountDaily;

    public WamStatusDaily()
    {
        super(1676, WamEvent.DEFAULT_SAMPLING_RATE, false);
    }

    @Override
    public String toString()
    {
        StringBuilder s = LogUtil.newBuilder(256, "WamStatusDaily {");
        // Each count appends in plain decimal, so 7 available statuses give
        // statusAvailableCountDaily=7.
        if(statusAvailableCountDaily != null)
        {
            s.append("statusAvailableCountDaily=");
            s.append(statusAvailableCountDaily);
        }
        if(statusAvailableRowsCountDaily != null)
        {
            s.append(", statusAvailableRowsCountDaily=");
            s.append(statusAvailableRowsCountDaily);
        }
        // The viewed and available counts are independent fields, and no relation between them is
        // enforced here.
        if(statusViewedCountDaily != null)
        {
            s.append(", statusViewedCountDaily=");
            s.append(statusViewedCountDaily);
        }
        if(statusViewedRowsCountDaily != null)
        {
            s.append(", statusViewedRowsCountDaily=");
            s.append(statusViewedRowsCountDaily);
        }
        s.append("}");
        return s.toString();
    }
}
