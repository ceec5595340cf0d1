package app.call.signal.notification;

import app.call.signal.MessageEnvelope;

/**
 * A group's setting for frequently forwarded messages changed: they are kept out (enabled) or let in.
 */
public class GroupNoForwardMessage extends MessageEnvelope {
    public boolean enabled;

    public GroupNoForwardMessage() {
        this.notificationType = 26;
    }
}
