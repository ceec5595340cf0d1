package app.ui;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import app.ui.proto.ProtoWrapper;

import java.io.IOException;

/**
 * The last position a live location message shared, as it travels in a message to the account's
 * other devices: where, when (seconds), and for how many seconds after the message the sharing
 * goes on. Bits of bitField: 1 latitude, 2 longitude, 4 timestamp, 8 expiresIn.
 */
public final class DeviceInfo {
    public static final DeviceInfo DEFAULT_INSTANCE = new DeviceInfo();

    public int bitField;
    public double latitude;
    public double longitude;
    public long timestamp;
    public int expiresIn;

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.info.bitField = bitField;
        builder.info.latitude = latitude;
        builder.info.longitude = longitude;
        builder.info.timestamp = timestamp;
        builder.info.expiresIn = expiresIn;
        return builder;
    }

    public static DeviceInfo parseFrom(CodedInputStream in) throws IOException {
        DeviceInfo info = new DeviceInfo();
        int tag;
        while ((tag = in.readTag()) != 0) {
            switch (tag) {
                case 9:
                    info.latitude = in.readDouble();
                    info.bitField |= 1;
                    break;
                case 17:
                    info.longitude = in.readDouble();
                    info.bitField |= 2;
                    break;
                case 24:
                    info.timestamp = in.readInt64();
                    info.bitField |= 4;
                    break;
                case 32:
                    info.expiresIn = in.readInt32();
                    info.bitField |= 8;
                    break;
                default:
                    if (!in.skipField(tag)) {
                        return info;
                    }
            }
        }
        return info;
    }

    public void writeTo(CodedOutputStream out) throws IOException {
        if ((bitField & 1) == 1) {
            out.writeDouble(1, latitude);
        }
        if ((bitField & 2) == 2) {
            out.writeDouble(2, longitude);
        }
        if ((bitField & 4) == 4) {
            out.writeInt64(3, timestamp);
        }
        if ((bitField & 8) == 8) {
            out.writeInt32(4, expiresIn);
        }
    }

    public byte[] toByteArray() {
        return ProtoWrapper.encode(this::writeTo);
    }

    public static final class Builder {
        public final DeviceInfo info = new DeviceInfo();

        public Builder setLatitude(double latitude) {
            info.latitude = latitude;
            info.bitField |= 1;
            return this;
        }

        public Builder setLongitude(double longitude) {
            info.longitude = longitude;
            info.bitField |= 2;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            info.timestamp = timestamp;
            info.bitField |= 4;
            return this;
        }

        public Builder setExpiresIn(int seconds) {
            info.expiresIn = seconds;
            info.bitField |= 8;
            return this;
        }

        public DeviceInfo build() {
            return info;
        }
    }
}
