package app.reader;

import android.os.Parcel;
import android.os.Parcelable;

import app.call.signal.Payload;

/**
 * A pre-key as it travels in a Bundle: the key's id, value and, for a signed pre-key, its
 * signature. A null key travels as null.
 */
public final class PreKeyBundle implements Parcelable {
    public static final Creator<PreKeyBundle> CREATOR = new Creator<PreKeyBundle>() {
        @Override
        public PreKeyBundle createFromParcel(Parcel in) {
            byte[] id = in.createByteArray();
            byte[] key = in.createByteArray();
            byte[] signature = in.createByteArray();
            return new PreKeyBundle(id == null ? null : new Payload(id, key, signature));
        }

        @Override
        public PreKeyBundle[] newArray(int size) {
            return new PreKeyBundle[size];
        }
    };

    public final Payload payload;

    public PreKeyBundle(Payload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(payload == null ? null : payload.id);
        out.writeByteArray(payload == null ? null : payload.key);
        out.writeByteArray(payload == null ? null : payload.signature);
    }
}
