package app.core.messagelinks.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A way the own account pays or is paid: a bank account or a card, as the payments server names
 * it by its credential id. The type says which kind.
 */
public class PaymentMethod implements Parcelable {
    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in.readString(), in.readInt());
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    public final String credentialId;
    public final int type;

    public PaymentMethod(String credentialId, int type) {
        this.credentialId = credentialId;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(credentialId);
        out.writeInt(type);
    }
}
