package com.lanvedor.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The server's ack of a call offer this account sent, by the offer stanza's id.
 */
public class CallOfferAck implements Parcelable {
    public static final Creator<CallOfferAck> CREATOR = new Creator<CallOfferAck>() {
        @Override
        public CallOfferAck createFromParcel(Parcel in) {
            return new CallOfferAck(in.readString());
        }

        @Override
        public CallOfferAck[] newArray(int size) {
            return new CallOfferAck[size];
        }
    };

    public final String id;

    public CallOfferAck(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
    }
}
