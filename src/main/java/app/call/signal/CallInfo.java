/*
 * Immutable Parcelable record of one call's signalling parameters: audio and video codec settings,
 * endpoint byte arrays with priorities and enabled flags, relay endpoint, latency and token,
 * device names and a nested CallRelayInfo. writeToParcel and the private Parcel constructor form
 * one sequential format, so the field order on both sides must match exactly. CREATOR is the only
 * route into that constructor, and toString prints a subset of the fields for logging.
 */
package app.call.signal;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.crypto.codec.ArrayUtils;

import app.util.LogUtil;

import java.util.Arrays;

public class CallInfo implements Parcelable {
    /**
     * Android's Parcel framework looks up this static field by name to rebuild instances; newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<CallInfo> CREATOR = new Creator<CallInfo>() {
        @Override
        public CallInfo createFromParcel(Parcel parcel) {
            return new CallInfo(parcel);
        }

        @Override
        public CallInfo[] newArray(int size) {
            return new CallInfo[size];
        }
    };
    public final String callId;
    public final String audioEncoding;
    public final int audioRate;
    public final int capabilityVersion;
    public final String sourceId;
    public final String videoEncoding;
    public final String videoFormat;
    public final byte videoOrientation;
    public final byte videoFlags;
    /**
     * One byte array per endpoint, so the inner arrays may differ in length; it is printed with
     * deepToString and crosses the Parcel as a single Serializable object.
     */
    public final byte[][] endpoints;
    public final int[] endpointPriorities;
    public final boolean[] endpointEnabled;
    public final int relayFlags;
    public final byte[] relayEndpoint;
    public final int relayLatency;
    public final byte[] relayToken;
    public final String callerDevice;
    public final String calleeDevice;
    public final CallRelayInfo relayInfo;

    /**
     * Every argument is stored as given, and arrays are kept by reference, so a caller that later
     * mutates endpoints, relayEndpoint or relayToken changes this object even though the fields
     * are final. The parameter order matches the parcel order, not the field declaration order.
     */
    public CallInfo(String sourceId, String callId, String audioEncoding, int audioRate, byte[][] endpoints, int[] endpointPriorities, boolean[] endpointEnabled, int relayFlags, byte[] relayEndpoint, int relayLatency, String videoEncoding, String videoFormat, byte videoOrientation, byte videoFlags, int capabilityVersion, byte[] relayToken, String callerDevice, String calleeDevice, CallRelayInfo relayInfo) {
        this.sourceId = sourceId;
        this.callId = callId;
        this.audioEncoding = audioEncoding;
        this.audioRate = audioRate;
        this.endpoints = endpoints;
        this.endpointPriorities = endpointPriorities;
        this.endpointEnabled = endpointEnabled;
        this.relayFlags = relayFlags;
        this.relayEndpoint = relayEndpoint;
        this.relayLatency = relayLatency;
        this.videoEncoding = videoEncoding;
        this.videoFormat = videoFormat;
        this.videoOrientation = videoOrientation;
        this.videoFlags = videoFlags;
        this.capabilityVersion = capabilityVersion;
        this.relayToken = relayToken;
        this.callerDevice = callerDevice;
        this.calleeDevice = calleeDevice;
        this.relayInfo = relayInfo;
    }

    /**
     * Reads run in exactly the order writeToParcel writes. A Parcel carries no field names, so
     * moving, adding or removing one read without the matching write shifts every later value onto
     * the wrong field.
     */
    private CallInfo(Parcel parcel) {
        this.sourceId = parcel.readString();
        this.callId = parcel.readString();
        this.audioEncoding = parcel.readString();
        this.audioRate = parcel.readInt();
        // readSerializable returns Object. It is cast to Object[] and handed to
        // ArrayUtils.toByteMatrix to become the byte[][] field, so this read must stay paired with
        // writeSerializable.
        this.endpoints = ArrayUtils.toByteMatrix((Object[]) parcel.readSerializable());
        this.endpointPriorities = parcel.createIntArray();
        this.endpointEnabled = parcel.createBooleanArray();
        this.relayFlags = parcel.readInt();
        this.relayEndpoint = parcel.createByteArray();
        this.relayLatency = parcel.readInt();
        this.videoEncoding = parcel.readString();
        this.videoFormat = parcel.readString();
        this.videoOrientation = parcel.readByte();
        this.videoFlags = parcel.readByte();
        this.capabilityVersion = parcel.readInt();
        this.relayToken = parcel.createByteArray();
        this.callerDevice = parcel.readString();
        this.calleeDevice = parcel.readString();
        // Passing CallRelayInfo's class loader lets the Parcel resolve that class when it
        // unmarshals the nested object.
        this.relayInfo = (CallRelayInfo) parcel.readParcelable(CallRelayInfo.class.getClassLoader());
    }

    /**
     * Returns 0, so no file descriptors are flagged among the parcelled contents.
     */
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.sourceId);
        out.writeString(this.callId);
        out.writeString(this.audioEncoding);
        out.writeInt(this.audioRate);
        out.writeSerializable(this.endpoints);
        out.writeIntArray(this.endpointPriorities);
        out.writeBooleanArray(this.endpointEnabled);
        out.writeInt(this.relayFlags);
        out.writeByteArray(this.relayEndpoint);
        out.writeInt(this.relayLatency);
        out.writeString(this.videoEncoding);
        out.writeString(this.videoFormat);
        out.writeByte(videoOrientation);
        out.writeByte(videoFlags);
        out.writeInt(this.capabilityVersion);
        out.writeByteArray(this.relayToken);
        out.writeString(this.callerDevice);
        out.writeString(this.calleeDevice);
        // writeParcelable records the concrete class name ahead of the contents, which is why the
        // read side needs a class loader; a null relayInfo is written as a null marker and reads
        // back as null.
        out.writeParcelable(this.relayInfo, flags);
    }

    /**
     * Prints callId, codec, endpoint, relay latency, capability and device fields for logs;
     * sourceId, videoFormat, videoFlags, endpointEnabled, relayFlags and relayToken are not
     * included.
     */
    @Override
    public String toString() {
        StringBuilder output = LogUtil.newBuilder("callId=");
        output.append(this.callId);
        output.append(" audioEncoding=");
        output.append(this.audioEncoding);
        output.append(" audioRate=");
        output.append(this.audioRate);
        output.append(" videoEncoding=");
        output.append(this.videoEncoding);
        output.append(" videoOrientation=");
        output.append(this.videoOrientation);
        output.append(" endpoints=");
        // deepToString expands the nested arrays, so {{1,2},{3}} prints as [[1, 2], [3]] rather
        // than as array identities.
        output.append(Arrays.deepToString(this.endpoints));
        output.append(" endpointPriorities=");
        output.append(Arrays.toString(this.endpointPriorities));
        output.append(" relayEndpoint=");
        output.append(Arrays.toString(this.relayEndpoint));
        output.append(" relayLatency=");
        output.append(this.relayLatency);
        output.append(" capabilityVer=");
        output.append(this.capabilityVersion);
        output.append(" callerDevice=");
        output.append(this.callerDevice);
        output.append(" calleeDevice=");
        output.append(this.calleeDevice);
        output.append(" ");
        // append(Object) goes through String.valueOf, so a null relayInfo prints as null with no
        // label before it.
        output.append(this.relayInfo);
        return output.toString();
    }
}
