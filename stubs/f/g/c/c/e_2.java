// Thin class for the signal protocol's SenderKeyName (a group id and the sender's address).
package f.g.c.c;

import f.g.c.n;

import org.whispersystems.libsignal.groups.SenderKeyName;

public class e_2 extends SenderKeyName {
    public e_2(String groupId, n sender) {
        super(groupId, sender);
    }
}
