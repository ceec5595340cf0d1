package app.events;

/** The network as it is now: whether the device is online, and whether over Wi-Fi. */
public class StateChangeEvent {
    public final boolean connected;
    public final boolean wifi;

    public StateChangeEvent(boolean connected, boolean wifi) {
        this.connected = connected;
        this.wifi = wifi;
    }
}
