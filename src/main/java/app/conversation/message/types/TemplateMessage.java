package app.conversation.message.types;

import app.call.signal.Message2;
import app.ui.jid.GroupJid;

/**
 * An invite to join a group, with the group's name, its code and expiry time.
 */
public class TemplateMessage extends Message2 {
    public GroupJid inviteGroupJid;
    public String inviteGroupName;
    public String inviteCode;
    public long inviteExpiration;

    public TemplateMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
