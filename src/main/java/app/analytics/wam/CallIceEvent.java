package app.analytics.wam;

import app.fieldstats.WamEvent;

/** Connection setup (ICE) figures of a call (event 1698); field N goes out under id N. */
public final class CallIceEvent extends WamEvent {
    public Long field1;
    public Long field2;
    public Long field3;
    public Long field4;
    public Long field5;

    public CallIceEvent() {
        super(1698);
    }
}
