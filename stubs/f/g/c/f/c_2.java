// Thin class for the signal protocol's PreKeySignalMessage (a message that starts a session), read from its bytes.
package f.g.c.f;

import f.g.c.g_2;
import f.g.c.o;

import org.whispersystems.libsignal.InvalidMessageException;
import org.whispersystems.libsignal.InvalidVersionException;
import org.whispersystems.libsignal.protocol.PreKeySignalMessage;

public final class c_2 {
    public final PreKeySignalMessage message;

    public c_2(byte[] serialized) throws g_2, o {
        try {
            message = new PreKeySignalMessage(serialized);
        } catch (InvalidMessageException e) {
            throw new g_2(e);
        } catch (InvalidVersionException e) {
            throw new o(e);
        }
    }
}
