package app.call.signal.notification;

import app.call.signal.MessageEnvelope;

/**
 * A group's restriction changed: only admins may edit its info (enabled) or everyone may.
 */
public class GroupRestrictMessage extends MessageEnvelope {
    public boolean enabled;

    public GroupRestrictMessage() {
        this.notificationType = 20;
    }
}
