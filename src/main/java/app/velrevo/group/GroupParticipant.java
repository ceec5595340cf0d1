package app.velrevo.group;

import app.ui.jid.UserJid;

/** A member of a group, and whether it is one of the group's admins. */
public class GroupParticipant {
    public final UserJid jid;
    public final boolean admin;

    public GroupParticipant(UserJid jid, boolean admin) {
        this.jid = jid;
        this.admin = admin;
    }
}
