package app.ui.message.invite;

import app.core.messages.invite.InviteParams;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The participants a group's admin could not add, each with the invite the server made for them
 * instead; the group and its subject.
 */
public class InviteResult {
    public final GroupJid group;
    public final String subject;
    public final Map<UserJid, InviteParams> participants = new LinkedHashMap<>();

    public InviteResult(GroupJid group, String subject) {
        this.group = group;
        this.subject = subject;
    }
}
