// Thin class for the signal protocol's SenderKeyDistributionMessage (a group sender's key), read from its bytes.
package f.g.c.f;

import f.g.c.g_2;
import f.g.c.i_2;

import org.whispersystems.libsignal.InvalidMessageException;
import org.whispersystems.libsignal.LegacyMessageException;
import org.whispersystems.libsignal.protocol.SenderKeyDistributionMessage;

public final class d_2 {
    public final SenderKeyDistributionMessage message;

    public d_2(byte[] serialized) throws g_2, i_2 {
        try {
            message = new SenderKeyDistributionMessage(serialized);
        } catch (InvalidMessageException e) {
            throw new g_2(e);
        } catch (LegacyMessageException e) {
            throw new i_2(e);
        }
    }
}
