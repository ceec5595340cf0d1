/*
 * Turns a received call-offer node into a Parcelable value and carries it between Android
 * components. parseFromNode reads the call attributes and the net, capability, audio, video,
 * group_info, enc and encopt children, filling defaults where optional parts are absent. It throws
 * CallParseException when no audio child exists, or when video children carry neither an enc nor a
 * dec attribute. writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order. Only encKey, retryCount and callerDevice can change after construction.
 */
package app.call.signal;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedor.protocol.CallGroupInfo;

import app.ui.EventLogger;
import app.ui.crypto.codec.ArrayUtils;

import app.util.LogUtil;

import java.util.Arrays;
import java.util.List;

public class CallOffer2 implements Parcelable {
    /**
     * call-id goes through requireAttribute. call-creator and device are optional and become null
     * when the attribute is absent.
     */
    public static CallOffer2 parseFromNode(IqNode offerNode, EventLogger eventLogger) throws CallParseException {
        String callId = offerNode.requireAttribute("call-id");
        CapabilityEntry callCreatorAttr = offerNode.getAttribute("call-creator");
        String callCreatorJid = callCreatorAttr != null ? callCreatorAttr.value : null;
        CapabilityEntry deviceAttr = offerNode.getAttribute("device");
        String callerDevice = deviceAttr != null ? deviceAttr.value : null;
        CapabilityEntry resumeAttr = offerNode.getAttribute("resume");
        // Only the exact string "true" turns resume on. An absent attribute, or a value such as
        // "TRUE" or "1", gives false.
        boolean resume = "true".equals(resumeAttr != null ? resumeAttr.value : null);

        EndpointList endpoints = CallNodeParser.parseEndpoints(offerNode, false);

        IqNode netNode = offerNode.getChild("net");
        // With no net child the medium defaults to 3, and no attribute is read.
        int netMedium = netNode != null ? netNode.getIntAttribute("medium") : 3;

        // The pair -1 and null marks an offer without a capability child.
        int capabilityVersion = -1;
        byte[] capability = null;
        IqNode capabilityNode = offerNode.getChild("capability");
        if (capabilityNode != null) {
            capabilityVersion = capabilityNode.getIntAttribute("ver");
            capability = capabilityNode.data;
        }

        List<IqNode> audioNodes = offerNode.getChildren("audio");
        // An offer needs at least one audio child, so audioEncodings and rates are never empty.
        if (audioNodes.isEmpty()) {
            throw new CallParseException("no audio nodes present in received call offer");
        }

        // The two arrays run in parallel by index. For example, two audio children with rates
        // 16000 and 8000 give rates = {16000, 8000}, matched to their enc values.
        String[] audioEncodings = new String[audioNodes.size()];
        int[] audioRates = new int[audioNodes.size()];
        for (int i = 0; i < audioNodes.size(); i++) {
            IqNode audioNode = audioNodes.get(i);
            audioEncodings[i] = audioNode.requireAttribute("enc");
            audioRates[i] = audioNode.getIntAttribute("rate");
        }

        // videoEncodings stays null when there are no video children. With video children it is an
        // array whose entries may be null.
        String[] videoEncodings = null;
        byte videoOrientation = 0;
        String videoDecoding = null;
        int screenWidth = 0;
        int screenHeight = 0;
        List<IqNode> videoNodes = offerNode.getChildren("video");
        if (!videoNodes.isEmpty()) {
            videoEncodings = new String[videoNodes.size()];
            boolean hasVideoEnc = false;
            // Orientation and screen size are overwritten on each pass, so the last video child's
            // values win. videoDecoding only changes when a dec attribute is present, so the last
            // child that has one wins.
            for (int i = 0; i < videoNodes.size(); i++) {
                IqNode videoNode = videoNodes.get(i);
                CapabilityEntry encAttr = videoNode.getAttribute("enc");
                videoEncodings[i] = encAttr != null ? encAttr.value : null;
                if (videoEncodings[i] != null) {
                    hasVideoEnc = true;
                }
                // A missing screen size is read as 0 through the default argument, unlike
                // orientation.
                videoOrientation = (byte) videoNode.getIntAttribute("orientation");
                screenWidth = videoNode.getIntAttribute("screen_width", 0);
                screenHeight = videoNode.getIntAttribute("screen_height", 0);
                CapabilityEntry decAttr = videoNode.getAttribute("dec");
                if (decAttr != null) {
                    videoDecoding = decAttr.value;
                }
            }
            // A video child that has only dec and no enc passes this check. With two children that
            // lack both, the message names the first child's tag.
            if (!hasVideoEnc && videoDecoding == null) {
                StringBuilder sb = LogUtil.newBuilder("required attribute 'enc' or 'dec' missing for tag ");
                sb.append(videoNodes.get(0).tag);
                throw new CallParseException(sb.toString());
            }
        }

        CallGroupInfo groupInfo = CallGroupInfo.fromProtocolTreeNode(
                offerNode.getChild("group_info"), eventLogger);

        // Only an "enc" node of version 2 is used; without one no key data is kept.
        List<IqNode> encNodes = offerNode.getChildren("enc");
        EncKeyHeader encHeader = null;
        int encCount = 0;
        for (int i = 0; i < encNodes.size(); i++) {
            EncKeyHeader header = ArrayUtils.parseEncKeyHeader(encNodes.get(i));
            // The first enc child whose header has version 2 is chosen, and later ones are
            // skipped. If none matches, encHeader stays null and encCount stays 0.
            if (header.version == 2) {
                encHeader = header;
                // A version-2 enc child without a count attribute gives 0.
                encCount = encNodes.get(i).getIntAttribute("count", 0);
                break;
            }
        }
        byte[] encKeyData = ArrayUtils.toEncKeyData(encHeader);

        // Without an encopt child the key generation type defaults to 1.
        byte keyGenType = 1;
        IqNode encOptNode = offerNode.getChild("encopt");
        if (encOptNode != null) {
            keyGenType = (byte) encOptNode.getIntAttribute("keygen");
        }

        // encKey starts out null here. The chosen enc child's count fills the retryCount slot.
        return new CallOffer2(callCreatorJid, callId, audioEncodings, audioRates,
                endpoints.endpoints, endpoints.endpointPriorities, endpoints.endpointEnabled,
                netMedium, null, encKeyData, keyGenType,
                videoEncodings, videoDecoding, videoOrientation, screenWidth, screenHeight,
                encCount, capabilityVersion, capability, groupInfo, callerDevice, resume);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each write here pairs with a read in CallOffer2(Parcel) in the same position. Adding,
        // removing or reordering a field on only one side shifts every later read.
        out.writeString(this.callCreatorJid);
        out.writeString(this.callId);
        out.writeStringArray(this.audioEncodings);
        out.writeIntArray(this.rates);
        // The two-dimensional endpoint array is written as a Serializable. The reader casts it
        // back to Object[] and rebuilds it with ArrayUtils.toByteMatrix.
        out.writeSerializable(this.endpoints);
        out.writeIntArray(this.endpointPriorities);
        out.writeBooleanArray(this.endpointEnablePortPredicting);
        out.writeInt(this.netMedium);
        out.writeByteArray(this.encKey);
        out.writeByteArray(this.encKeyData);
        out.writeByte(this.keyGenType);
        out.writeStringArray(this.videoEncodings);
        out.writeString(this.videoDecoding);
        out.writeByte(this.videoOrientation);
        out.writeInt(this.screenWidth);
        out.writeInt(this.screenHeight);
        out.writeInt(this.retryCount);
        out.writeInt(this.capabilityVersion);
        out.writeByteArray(this.capability);
        out.writeParcelable(this.groupInfo, flags);
        out.writeString(this.callerDevice);
        // The boolean is written as 1 or 0. The reader treats any nonzero byte as true.
        out.writeByte((byte) (this.resume ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel-based transport uses this CREATOR to rebuild instances through the Parcel constructor
     * and to allocate typed arrays.
     */
    public static final Creator<CallOffer2> CREATOR = new Creator<CallOffer2>() {
        @Override
        public CallOffer2 createFromParcel(Parcel in) {
            return new CallOffer2(in);
        }

        @Override
        public CallOffer2[] newArray(int size) {
            return new CallOffer2[size];
        }
    };

    public final String callCreatorJid;
    public final String callId;
    public final String[] audioEncodings;
    public final int[] rates;
    /**
     * endpoints, endpointPriorities and endpointEnablePortPredicting all come from the same
     * EndpointList in parseFromNode.
     */
    public final byte[][] endpoints;
    public final int[] endpointPriorities;
    public final boolean[] endpointEnablePortPredicting;
    public final int netMedium;
    /**
     * Not final, unlike most fields. parseFromNode leaves it null, so other code may assign it
     * later.
     */
    public byte[] encKey;
    public final byte[] encKeyData;
    public final byte keyGenType;
    public final String[] videoEncodings;
    public final String videoDecoding;
    public final byte videoOrientation;
    public final int screenWidth;
    public final int screenHeight;
    /**
     * Mutable. parseFromNode seeds it from the count attribute of the selected enc child.
     */
    public int retryCount;
    public final int capabilityVersion;
    public final byte[] capability;
    public final CallGroupInfo groupInfo;
    public String callerDevice;
    public final boolean resume;

    @Override
    public String toString() {
        // The log text leaves out encKey, encKeyData, keyGenType, capability, videoDecoding and
        // the screen size.
        StringBuilder sb = LogUtil.newBuilder("callCreatorJid");
        sb.append(this.callCreatorJid);
        sb.append(" callId=");
        sb.append(this.callId);
        sb.append(" audioEncodings=");
        sb.append(Arrays.toString(this.audioEncodings));
        sb.append(" rates=");
        sb.append(Arrays.toString(this.rates));
        sb.append(" videoEncodings=");
        sb.append(Arrays.toString(this.videoEncodings));
        sb.append(" videoOrientation=");
        sb.append(this.videoOrientation);
        sb.append(" endpoints=");
        sb.append(Arrays.deepToString(this.endpoints));
        sb.append(" endpointPriorities=");
        sb.append(Arrays.toString(this.endpointPriorities));
        sb.append(" endpointEnablePortPredicting=");
        sb.append(Arrays.toString(this.endpointEnablePortPredicting));
        sb.append(" netMedium=");
        sb.append(this.netMedium);
        sb.append(" retryCount=");
        sb.append(this.retryCount);
        sb.append(" groupInfo=");
        sb.append(this.groupInfo);
        sb.append(" callerDevice=");
        sb.append(this.callerDevice);
        sb.append(" resume=");
        sb.append(this.resume);
        return sb.toString();
    }

    /**
     * Reads in exactly the order writeToParcel writes. groupInfo is loaded with CallGroupInfo's
     * class loader so the parcelable class resolves.
     */
    public CallOffer2(Parcel in) {
        this.callCreatorJid = in.readString();
        this.callId = in.readString();
        this.audioEncodings = in.createStringArray();
        this.rates = in.createIntArray();
        this.endpoints = ArrayUtils.toByteMatrix((Object[]) in.readSerializable());
        this.endpointPriorities = in.createIntArray();
        this.endpointEnablePortPredicting = in.createBooleanArray();
        this.netMedium = in.readInt();
        this.encKey = in.createByteArray();
        this.encKeyData = in.createByteArray();
        this.keyGenType = in.readByte();
        this.videoEncodings = in.createStringArray();
        this.videoDecoding = in.readString();
        this.videoOrientation = in.readByte();
        this.screenWidth = in.readInt();
        this.screenHeight = in.readInt();
        this.retryCount = in.readInt();
        this.capabilityVersion = in.readInt();
        this.capability = in.createByteArray();
        this.groupInfo = (CallGroupInfo) in.readParcelable(CallGroupInfo.class.getClassLoader());
        this.callerDevice = in.readString();
        this.resume = in.readByte() != 0;
    }

    /**
     * Every array and object argument is stored as the same reference, so later changes by the
     * caller show through.
     */
    public CallOffer2(String callCreatorJid, String callId, String[] audioEncodings, int[] rates,
                      byte[][] endpoints, int[] endpointPriorities,
                      boolean[] endpointEnablePortPredicting, int netMedium, byte[] encKey,
                      byte[] encKeyData, byte keyGenType, String[] videoEncodings, String videoDecoding,
                      byte videoOrientation, int screenWidth, int screenHeight,
                      int retryCount, int capabilityVersion, byte[] capability, CallGroupInfo groupInfo,
                      String callerDevice, boolean resume) {
        this.callCreatorJid = callCreatorJid;
        this.callId = callId;
        this.audioEncodings = audioEncodings;
        this.rates = rates;
        this.endpoints = endpoints;
        this.endpointPriorities = endpointPriorities;
        this.endpointEnablePortPredicting = endpointEnablePortPredicting;
        this.netMedium = netMedium;
        this.encKey = encKey;
        this.encKeyData = encKeyData;
        this.keyGenType = keyGenType;
        this.videoEncodings = videoEncodings;
        this.videoDecoding = videoDecoding;
        this.videoOrientation = videoOrientation;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.retryCount = retryCount;
        this.capabilityVersion = capabilityVersion;
        this.capability = capability;
        this.groupInfo = groupInfo;
        this.callerDevice = callerDevice;
        this.resume = resume;
    }
}
