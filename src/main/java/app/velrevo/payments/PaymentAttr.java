package app.velrevo.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One country-specific payment setting the payments server answers with.
 */
public class PaymentAttr implements Parcelable {
    public static final Creator<PaymentAttr> CREATOR = new Creator<PaymentAttr>() {
        @Override
        public PaymentAttr createFromParcel(Parcel in) {
            return new PaymentAttr();
        }

        @Override
        public PaymentAttr[] newArray(int size) {
            return new PaymentAttr[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
