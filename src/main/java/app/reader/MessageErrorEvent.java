package app.reader;

import app.call.signal.Message2;
import app.jid.ParticipantJid;

/**
 * The server could not deliver a message this account sent: its key, the participant it failed for, the code and the participant hash.
 */
public final class MessageErrorEvent {
    public final Message2.MessageKey messageKey;
    public final ParticipantJid participantJid;
    public final int code;
    public final String phash;

    public MessageErrorEvent(Message2.MessageKey messageKey, ParticipantJid participantJid, int code, String phash) {
        this.messageKey = messageKey;
        this.participantJid = participantJid;
        this.code = code;
        this.phash = phash;
    }
}
