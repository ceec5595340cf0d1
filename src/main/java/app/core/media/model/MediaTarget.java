package app.core.media.model;

import app.ui.jid.ContactJid;

/**
 * The chat that a job's media goes to.
 */
public class MediaTarget {
    public final ContactJid chatJid;

    public MediaTarget(ContactJid chatJid) {
        this.chatJid = chatJid;
    }
}
