package app.call.signal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The call configuration the server sends with a group call's info.
 */
public class ServerProvidedConf implements Parcelable {
    public static final Creator<ServerProvidedConf> CREATOR = new Creator<ServerProvidedConf>() {
        @Override
        public ServerProvidedConf createFromParcel(Parcel in) {
            return new ServerProvidedConf();
        }

        @Override
        public ServerProvidedConf[] newArray(int size) {
            return new ServerProvidedConf[size];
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
