package app.call.signal.notification;

import app.call.signal.MessageEnvelope;

/**
 * A group's announcement setting changed: only admins may send (enabled) or everyone may.
 */
public class GroupAnnounceSettingMessage extends MessageEnvelope {
    public boolean enabled;

    public GroupAnnounceSettingMessage() {
        this.notificationType = 21;
    }
}
