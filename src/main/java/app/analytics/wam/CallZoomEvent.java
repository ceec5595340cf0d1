package app.analytics.wam;

import app.fieldstats.WamEvent;

/** Video zoom use in a call (event 1630); field N goes out under id N. */
public final class CallZoomEvent extends WamEvent {
    public Long field1;
    public Long field2;
    public Long field4;
    public Long field5;
    public Long field6;
    public Long field7;

    public CallZoomEvent() {
        super(1630);
    }
}
