package app.call.signal;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.jid.Jid;

/**
 * A call offered to this account: who calls, the stanza's id and time, the offer (media, keys,
 * endpoints) and the relays the call may go through.
 */
public class CallOffer implements Parcelable {
    public static final Creator<CallOffer> CREATOR = new Creator<CallOffer>() {
        @Override
        public CallOffer createFromParcel(Parcel in) {
            return new CallOffer((Jid) in.readParcelable(Jid.class.getClassLoader()), in.readString(), in.readLong(),
                    (CallOffer2) in.readParcelable(CallOffer2.class.getClassLoader()),
                    (CallRelayInfo) in.readParcelable(CallRelayInfo.class.getClassLoader()));
        }

        @Override
        public CallOffer[] newArray(int size) {
            return new CallOffer[size];
        }
    };

    public final Jid from;
    public final String id;
    public final long timestamp;
    public final CallOffer2 offer;
    public final CallRelayInfo relayInfo;

    public CallOffer(Jid from, String id, long timestamp, CallOffer2 offer, CallRelayInfo relayInfo) {
        this.from = from;
        this.id = id;
        this.timestamp = timestamp;
        this.offer = offer;
        this.relayInfo = relayInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(from, flags);
        out.writeString(id);
        out.writeLong(timestamp);
        out.writeParcelable(offer, flags);
        out.writeParcelable(relayInfo, flags);
    }

    @Override
    public String toString() {
        return "CallOffer{from=" + from + " id=" + id + " t=" + timestamp + " " + offer + " relay=" + relayInfo + "}";
    }
}
