package app.core.groupinvite;

import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;

import java.util.List;

/**
 * A group as an invite to it shows it: its subject and description, who sent the invite, the
 * participants known here (sorted) and how many there are in all.
 */
public class InviteInfo {
    public final GroupJid groupJid;
    public final UserJid inviterJid;
    public final String subject;
    public final List<ChatInfo> participants;
    public final int totalParticipants;
    public final ChatInfo.StatusInfo description;

    public InviteInfo(GroupJid groupJid, UserJid inviterJid, String subject, List<ChatInfo> participants,
                      int totalParticipants, ChatInfo.StatusInfo description) {
        this.groupJid = groupJid;
        this.inviterJid = inviterJid;
        this.subject = subject;
        this.participants = participants;
        this.totalParticipants = totalParticipants;
        this.description = description;
    }
}
