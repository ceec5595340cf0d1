// Thin class for the signal protocol's GroupSessionBuilder: stores a sender key a group member sent.
package f.g.c.c;

import org.whispersystems.libsignal.groups.GroupSessionBuilder;
import org.whispersystems.libsignal.groups.SenderKeyName;
import org.whispersystems.libsignal.groups.state.SenderKeyStore;

public class d_2 extends GroupSessionBuilder {
    public d_2(SenderKeyStore senderKeyStore) {
        super(senderKeyStore);
    }

    public void a(SenderKeyName senderKeyName, f.g.c.f.d_2 distributionMessage) {
        process(senderKeyName, distributionMessage.message);
    }
}
