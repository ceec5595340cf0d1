// Thin class for the signal protocol's SignalProtocolAddress (a user name and a device id).
package f.g.c;

import org.whispersystems.libsignal.SignalProtocolAddress;

public class n extends SignalProtocolAddress {
    public n(String name, int deviceId) {
        super(name, deviceId);
    }
}
