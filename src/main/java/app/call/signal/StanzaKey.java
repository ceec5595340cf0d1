package app.call.signal;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.jid.ContactJid;
import app.ui.jid.Jid;

/**
 * Names one stanza the server sent: who it came from, its id, its tag and type, and the
 * participant it speaks for in a group. It is what the client acks the stanza with.
 */
public class StanzaKey implements Parcelable {
    public static final Creator<StanzaKey> CREATOR = new Creator<StanzaKey>() {
        @Override
        public StanzaKey createFromParcel(Parcel in) {
            return new StanzaKey((Jid) in.readParcelable(Jid.class.getClassLoader()), in.readString(),
                    in.readString(), in.readString(), (Jid) in.readParcelable(Jid.class.getClassLoader()));
        }

        @Override
        public StanzaKey[] newArray(int size) {
            return new StanzaKey[size];
        }
    };

    public final Jid remoteJid;
    public final String msgId;
    public final String tag;
    public final String type;
    public final Jid participant;

    public StanzaKey(Jid remoteJid, String msgId, String tag, String type, Jid participant) {
        this.remoteJid = remoteJid;
        this.msgId = msgId;
        this.tag = tag;
        this.type = type;
        this.participant = participant;
    }

    public Jid getParticipant() {
        return participant;
    }

    public ContactJid getChatJid() {
        return remoteJid instanceof ContactJid ? (ContactJid) remoteJid : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(remoteJid, flags);
        out.writeString(msgId);
        out.writeString(tag);
        out.writeString(type);
        out.writeParcelable(participant, flags);
    }

    @Override
    public String toString() {
        return "StanzaKey[" + tag + " id=" + msgId + " from=" + remoteJid + " participant=" + participant + " type=" + type + "]";
    }
}
