package app.velrevo.group;

import app.ui.jid.UserJid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The members of one group as they were read: as participants, or as just their jids. */
public class GroupParticipants {
    public final List<GroupParticipant> members;

    public GroupParticipants(Collection<GroupParticipant> members) {
        this.members = Collections.unmodifiableList(new ArrayList<>(members));
    }

    public List<GroupParticipant> getMembers() {
        return this.members;
    }

    public Set<UserJid> getParticipants() {
        Set<UserJid> jids = new LinkedHashSet<>();
        for (GroupParticipant member : this.members) {
            jids.add(member.jid);
        }
        return jids;
    }
}
