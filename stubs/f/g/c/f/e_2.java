// Thin class for the signal protocol's SignalMessage (a message in an existing session), read from its bytes.
package f.g.c.f;

import f.g.c.g_2;
import f.g.c.i_2;

import org.whispersystems.libsignal.InvalidMessageException;
import org.whispersystems.libsignal.LegacyMessageException;
import org.whispersystems.libsignal.protocol.SignalMessage;

public final class e_2 {
    public final SignalMessage message;

    public e_2(byte[] serialized) throws g_2, i_2 {
        try {
            message = new SignalMessage(serialized);
        } catch (InvalidMessageException e) {
            throw new g_2(e);
        } catch (LegacyMessageException e) {
            throw new i_2(e);
        }
    }
}
