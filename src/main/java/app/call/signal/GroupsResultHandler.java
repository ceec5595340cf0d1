/*
 * Handles the result of a groups query. For each group child under a groups node, it reads the id,
 * creator, creation time, subject, subject time and owner, type, flag children and participants.
 * It reports each group through the parser's callback, then reports the whole set of group jids.
 * An invalid jid stops the loop, answers with error 800 "invalid-jid" and passes the exception to
 * the parser. An error result only logs and signals failure.
 */
package app.call.signal;

import com.lanvedor.util.Log;

import app.fieldstats.JidUtils;
import app.ui.jid.GroupJid;
import app.ui.jid.InvalidJidException;
import app.ui.jid.UserJid;
import app.util.Preconditions;
import support.util.UpiPaymentLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GroupsResultHandler extends BaseIqHandler {
    public final CallNodeParser parser;

    public GroupsResultHandler(CallNodeParser callNodeParser) {
        this.parser = callNodeParser;
    }

    @Override
    public void onSuccess(IqNode protocolTreeNode) throws StanzaBufferException {
        try {
            // When there is no groups node, this set stays empty and onGroupsList is still called
            // with it.
            Set groupJids = new HashSet();
            IqNode groupsNode = protocolTreeNode.getChild("groups");
            if (groupsNode != null) {
                for (IqNode groupNode : groupsNode.getChildren("group")) {
                    CapabilityEntry idAttribute = groupNode.getAttribute("id");
                    String id = idAttribute != null ? idAttribute.value : null;
                    Preconditions.checkNotNull(id);
                    GroupJid groupJid = JidUtils.toGroupJid(id);
                    UserJid creator = groupNode.getJidAttribute(UserJid.class, "creator", this.parser.defaultJid);
                    CapabilityEntry creationAttribute = groupNode.getAttribute("creation");
                    long creationTime = UpiPaymentLogger.parseLongOrDefault(creationAttribute != null ? creationAttribute.value : null, 0);
                    CapabilityEntry attribute = groupNode.getAttribute("subject");
                    String subject = attribute != null ? attribute.value : null;
                    attribute = groupNode.getAttribute("s_t");
                    String subjectOwnerKey = "s_o";
                    long subjectTime = UpiPaymentLogger.parseLongOrDefault(attribute != null ? attribute.value : null, 0);
                    UserJid subjectOwner = groupNode.getJidAttribute(UserJid.class, subjectOwnerKey, this.parser.defaultJid);
                    CapabilityEntry typeAttribute = groupNode.getAttribute("type");
                    String type = typeAttribute != null ? typeAttribute.value : null;
                    // These three flags are true whenever the matching child element exists,
                    // whatever its content.
                    boolean locked = groupNode.getChild("locked") != null;
                    boolean announcement = groupNode.getChild("announcement") != null;
                    boolean noFrequentlyForwarded = groupNode.getChild("no_frequently_forwarded") != null;
                    Map jidAttributes = new HashMap();
                    // The parser fills jidAttributes with the participants before the map is
                    // handed to onGroupInfo.
                    this.parser.parseParticipants(UserJid.class, groupNode, jidAttributes);
                    // creation and subject times arrive in seconds
                    this.parser.callback.onGroupInfo(groupJid, creator, creationTime * 1000, subject, subjectTime * 1000, subjectOwner, type, jidAttributes, CallNodeParser.parseGroupDetails(this.parser, groupNode), locked, announcement, noFrequentlyForwarded);
                    // If a later group throws InvalidJidException, onGroupsList is never reached,
                    // so groups already sent through onGroupInfo are not listed.
                    groupJids.add(groupJid);
                }
            }
            this.parser.callback.onGroupsList(groupJids);
        } catch (InvalidJidException e) {
            // This error reply is sent first, and then the parser gets the exception.
            sendError(800, "invalid-jid");
            this.parser.handleInvalidJid(e);
        }
    }

    @Override
    public void onError(int i) {
        // The error code is ignored; the callback only receives a generic onFailure.
        Log.e("xmpp/writer/groupInitFailed");
        this.parser.callback.onFailure();
    }
}
