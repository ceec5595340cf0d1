package app.ui;

import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.velrevo.GroupStore;

import java.util.Set;

/**
 * The own account as a group member: its jid, and the participants stored for a group.
 */
public class AuthStore {
    public final GroupStore groupStore;
    public final UserJid selfJid;

    public AuthStore(GroupStore groupStore, AccountInfo account) {
        this.groupStore = groupStore;
        this.selfJid = account.selfJid;
    }

    public Set<UserJid> getParticipants(GroupJid group) {
        return groupStore.getParticipants(group).getParticipants();
    }
}
