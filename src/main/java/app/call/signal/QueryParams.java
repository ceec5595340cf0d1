package app.call.signal;

import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;

import java.util.Map;

/**
 * Waits for the answer to one group's info query: the group as the server keeps it, or the
 * error code of the answer.
 */
public interface QueryParams {
    /**
     * participants maps each member's jid to its type ("admin", "superadmin", null); size is the
     * server's count of members, their number when it gives none.
     */
    void onGroupInfo(GroupJid groupJid, UserJid creator, long creationTime, String subject, long subjectTime,
                     String subjectOwner, String type, Map participants, int size, String description);

    void onError(int code);
}
