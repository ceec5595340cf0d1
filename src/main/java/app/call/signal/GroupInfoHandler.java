/*
 * Handles an IQ reply that describes a group. onSuccess reads the first child node's attributes
 * and participants, converts them to typed values and passes everything to the QueryParams sink in
 * one onGroupInfo call; onError forwards error codes to the same sink. The CallNodeParser parent
 * supplies the fallback creator JID, participant parsing, group-detail parsing and invalid-JID
 * handling.
 */
package app.call.signal;

import app.fieldstats.JidUtils;
import app.ui.jid.GroupJid;
import app.ui.jid.InvalidJidException;
import app.ui.jid.UserJid;

import app.util.Preconditions;

import support.util.UpiPaymentLogger;

import java.util.HashMap;
import java.util.Map;

public class GroupInfoHandler extends BaseIqHandler {
    private final CallNodeParser parent;
    private final QueryParams response;

    public GroupInfoHandler(CallNodeParser parent, QueryParams response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void onError(int code) {
        this.response.onError(code);
    }

    @Override
    public void onSuccess(IqNode node) throws StanzaBufferException {
        // Only the first child is read; any further children are ignored.
        IqNode groupNode = node.getChild(0);
        IqNode.requireNode(groupNode);
        // parent.defaultJid is passed as the fallback value for the creator attribute.
        UserJid ownerJid = groupNode.getJidAttribute(UserJid.class, "creator", this.parent.defaultJid);
        CapabilityEntry creationAttr = groupNode.getAttribute("creation");
        String creationString = null;
        // A missing creation attribute reaches parseLong as null, with fallback 0.
        long creation = UpiPaymentLogger.parseLong(creationAttr == null ? null : creationAttr.value, 0L);
        CapabilityEntry subjectAttr = groupNode.getAttribute("subject");
        String subject = subjectAttr == null ? null : subjectAttr.value;
        CapabilityEntry subjectTAttr = groupNode.getAttribute("s_t");
        // str is reused: it holds s_t here, then id, and finally type, and that last value is what
        // onGroupInfo receives.
        String str = subjectTAttr == null ? null : subjectTAttr.value;
        long subjectT = UpiPaymentLogger.parseLong(str, 0L);
        try {
            CapabilityEntry groupJidAttr = groupNode.getAttribute("id");
            str = groupJidAttr == null ? null : groupJidAttr.value;
            // The id attribute must be present. Its conversion to a GroupJid runs inside the try,
            // so an InvalidJidException from it lands in the catch below.
            Preconditions.checkNotNull(str);
            GroupJid groupJid = JidUtils.toGroupJid(str);
            CapabilityEntry subjectOwnerAttr = groupNode.getAttribute("s_o");
            String subjectOwner = subjectOwnerAttr == null ? null : subjectOwnerAttr.value;

            CapabilityEntry typeAttr = groupNode.getAttribute("type");
            str = typeAttr == null ? null : typeAttr.value;
            // A raw Map filled by parent.parseParticipants; its size serves as the fallback group
            // size.
            Map participants = new HashMap();
            this.parent.parseParticipants(UserJid.class, groupNode, participants);
            CapabilityEntry sizeAttr = groupNode.getAttribute("size");
            // creationString ends up holding the size attribute, not the creation value, and stays
            // null when size is absent.
            if (sizeAttr != null) {
                creationString = sizeAttr.value;
            }
            // Times are scaled by 1000, so a creation value of "1700" becomes 1700000.
            // participants.size() is the fallback for size: with no size attribute and 3 parsed
            // participants, that value is 3.
            this.response.onGroupInfo(groupJid, ownerJid, 1000 * creation, subject, 1000 * subjectT, subjectOwner, str, participants, UpiPaymentLogger.parseInt(creationString, participants.size()), CallNodeParser.parseGroupDetails(this.parent, groupNode));
        } catch (InvalidJidException e) {
            sendError(800, "invalid-jid");
            this.parent.handleInvalidJid(e);
        }
    }
}
