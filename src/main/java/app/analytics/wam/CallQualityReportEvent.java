package app.analytics.wam;

import app.fieldstats.WamEvent;

/** Call quality report (event 1620); field N goes out under id N. */
public final class CallQualityReportEvent extends WamEvent {
    public Long field1;
    public Long field2;
    public Long field3;
    public Long field4;
    public Long field5;
    public Long field6;
    public Long field7;

    public CallQualityReportEvent() {
        super(1620);
    }
}
