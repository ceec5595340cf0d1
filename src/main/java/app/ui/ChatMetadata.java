package app.ui;

import java.util.Collection;
import java.util.Set;

import app.ui.jid.UserJid;

/**
 * The members of one group, as the status ranking weighs them.
 */
public class ChatMetadata {
    public final Set<UserJid> members;

    public ChatMetadata(Set<UserJid> members) {
        this.members = members;
    }

    public boolean containsUser(AccountInfo account) {
        for (UserJid member : this.members) {
            if (account.isFiltered(member)) {
                return true;
            }
        }
        return false;
    }

    public int getMemberCount() {
        return this.members.size();
    }

    public Collection<UserJid> getMembers() {
        return this.members;
    }
}
