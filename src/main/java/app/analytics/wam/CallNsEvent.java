package app.analytics.wam;

import app.fieldstats.WamEvent;

/** Noise suppression figures of a call (event 1624); field N goes out under id N. */
public final class CallNsEvent extends WamEvent {
    public Long field1;
    public Long field2;
    public Long field3;
    public Long field4;

    public CallNsEvent() {
        super(1624);
    }
}
