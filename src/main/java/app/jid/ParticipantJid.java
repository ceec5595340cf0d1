package app.jid;

import android.os.Parcelable;

/**
 * A jid that can take part in a chat as a message's participant: a user or one of its devices.
 */
public interface ParticipantJid extends Parcelable {
}
