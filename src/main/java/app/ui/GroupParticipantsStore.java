package app.ui;

import app.fieldstats.JidUtils;
import app.ui.jid.ChatRef;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;
import app.velrevo.group.GroupParticipants;

/** The own account's place in the groups: whether it is a member, and an admin. */
public class GroupParticipantsStore {
    private static volatile GroupParticipantsStore instance;

    public final GroupStore groupStore;
    public final AccountInfo accountInfo;

    public GroupParticipantsStore(GroupStore groupStore, AccountInfo accountInfo) {
        this.groupStore = groupStore;
        this.accountInfo = accountInfo;
    }

    public static GroupParticipantsStore getInstance() {
        if (instance == null) {
            synchronized (GroupParticipantsStore.class) {
                if (instance == null) {
                    instance = new GroupParticipantsStore(GroupStore.getInstance(), AccountInfo.getInstance());
                }
            }
        }
        return instance;
    }

    public GroupParticipants getGroup(ChatRef group) {
        return this.groupStore.getParticipants(group);
    }

    public boolean isMember(GroupJid group) {
        return findMe(group) != null;
    }

    public boolean isMeAdmin(GroupJid group) {
        GroupParticipant me = findMe(group);
        return me != null && me.admin;
    }

    private GroupParticipant findMe(GroupJid group) {
        UserJid self = this.accountInfo.selfJid;
        if (self == null) {
            return null;
        }
        for (GroupParticipant member : this.groupStore.getParticipants(group).getMembers()) {
            if (JidUtils.sameUser(member.jid, self)) {
                return member;
            }
        }
        return null;
    }
}
