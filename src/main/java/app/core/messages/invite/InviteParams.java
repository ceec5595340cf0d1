package app.core.messages.invite;

import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;

/**
 * What an invite to a group names: the group, who sent the invite, its code and when it expires
 * (seconds).
 */
public class InviteParams {
    public final GroupJid groupJid;
    public final UserJid inviterJid;
    public final String code;
    public final long expiration;

    public InviteParams(GroupJid groupJid, UserJid inviterJid, String code, long expiration) {
        this.groupJid = groupJid;
        this.inviterJid = inviterJid;
        this.code = code;
        this.expiration = expiration;
    }
}
