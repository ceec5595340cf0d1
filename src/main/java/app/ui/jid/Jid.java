package app.ui.jid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every jid: "user@server", "user:device@server" for one device of a user, or a bare
 * server. Two jids are equal when their raw strings are. A jid travels in a Parcel as its raw
 * string.
 */
public abstract class Jid implements Parcelable {
    static final int TYPE_USER = 0;
    static final int TYPE_GROUP = 1;
    static final int TYPE_BROADCAST_LIST = 2;
    static final int TYPE_STATUS = 3;
    static final int TYPE_SERVER = 4;

    public static final Parcelable.Creator<Jid> CREATOR = new Parcelable.Creator<Jid>() {
        @Override
        public Jid createFromParcel(Parcel in) {
            return ContactJid.fromString(in.readString());
        }

        @Override
        public Jid[] newArray(int size) {
            return new Jid[size];
        }
    };

    public final String user;
    public final String server;
    public final int device;
    public final int type;
    private final String rawString;

    Jid(String user, String server, int device, int type) {
        this.user = user;
        this.server = server;
        this.device = device;
        this.type = type;
        if (user == null) {
            this.rawString = server;
        } else if (device != 0) {
            this.rawString = user + ":" + device + "@" + server;
        } else {
            this.rawString = user + "@" + server;
        }
    }

    public String getRawString() {
        return this.rawString;
    }

    public boolean isUser() {
        return this.type == TYPE_USER;
    }

    public boolean isGroup() {
        return this.type == TYPE_GROUP;
    }

    // Broadcast lists and the status jid share the broadcast server.
    public boolean isBroadcast() {
        return this.type == TYPE_BROADCAST_LIST || this.type == TYPE_STATUS;
    }

    public boolean isServer() {
        return this.type == TYPE_SERVER;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof Jid && this.rawString.equals(((Jid) o).rawString));
    }

    @Override
    public int hashCode() {
        return this.rawString.hashCode();
    }

    @Override
    public String toString() {
        return this.rawString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rawString);
    }
}
