/*
 * Builds relay and call-option settings from a parent protocol node and carries them as a
 * Parcelable. parseFromNode gathers relay tokens, relay endpoints, the transaction id, rte,
 * registration bytes, flags, VoIP options and the user-rating interval, using -1 or null when a
 * part is absent. EMPTY is a shared instance with empty arrays and these sentinel values. Parcel
 * writing and reading share one field order, and reading requires voipOptions to be present.
 */
package app.call.signal;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedor.protocol.RelayEndpointItem;
import com.lanvedor.protocol.VoipOptions;

import app.ui.crypto.codec.ArrayUtils;

import app.util.Preconditions;

import app.util.LogUtil;

import java.util.Arrays;
import java.util.List;

public class CallRelayInfo implements Parcelable {
    public static final Creator<CallRelayInfo> CREATOR = new Creator<CallRelayInfo>() {
        @Override
        public CallRelayInfo createFromParcel(Parcel in) {
            return new CallRelayInfo(in);
        }

        @Override
        public CallRelayInfo[] newArray(int size) {
            return new CallRelayInfo[size];
        }
    };
    /**
     * EMPTY has zero tokens and endpoints, transaction id -1, rating interval -1 and an empty
     * extraData. Its uploadFieldStat is false, unlike parseFromNode, which gives true unless a
     * dontuploadfieldstat child exists.
     */
    public static final CallRelayInfo EMPTY = new CallRelayInfo(
            new byte[0][], new RelayEndpointItem[0], -1, null, new VoipOptions(null, null), new byte[0], false, -1, false, null);
    public final boolean legacyEnabled;
    public final int relayTransactionId;
    public final byte[] rte;
    public final byte[] extraData;
    public final boolean uploadFieldStat;
    public final int userRatingInterval;
    public final byte[] serverReg;
    public final VoipOptions voipOptions;
    public final byte[][] relayTokens;
    public final RelayEndpointItem[] relayEndpoints;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The token matrix goes in as a Serializable and comes back through
        // ArrayUtils.toByteMatrix in the Parcel constructor. Keep the field order identical on
        // both sides.
        out.writeSerializable(this.relayTokens);
        out.writeTypedArray(this.relayEndpoints, flags);
        out.writeInt(this.relayTransactionId);
        out.writeByteArray(this.rte);
        out.writeParcelable(this.voipOptions, flags);
        out.writeByteArray(this.extraData);
        out.writeByte((byte) (this.legacyEnabled ? 1 : 0));
        out.writeInt(this.userRatingInterval);
        out.writeByte((byte) (this.uploadFieldStat ? 1 : 0));
        out.writeByteArray(this.serverReg);
    }

    public CallRelayInfo(Parcel in) {
        this.relayTokens = ArrayUtils.toByteMatrix((Object[]) in.readSerializable());
        this.relayEndpoints = in.createTypedArray(RelayEndpointItem.CREATOR);
        this.relayTransactionId = in.readInt();
        this.rte = in.createByteArray();
        VoipOptions voipOptions = (VoipOptions) in.readParcelable(VoipOptions.class.getClassLoader());
        // A parcel holding null for the options is rejected here, before any later field is read.
        Preconditions.checkNotNull(voipOptions);
        this.voipOptions = voipOptions;
        this.extraData = in.createByteArray();
        this.legacyEnabled = in.readByte() != 0;
        this.userRatingInterval = in.readInt();
        this.uploadFieldStat = in.readByte() != 0;
        this.serverReg = in.createByteArray();
    }

    public CallRelayInfo(byte[][] relayTokens, RelayEndpointItem[] relayEndpoints,
                         int relayTransactionId, byte[] rte, VoipOptions voipOptions,
                         byte[] extraData, boolean legacyEnabled, int userRatingInterval,
                         boolean uploadFieldStat, byte[] serverReg) {
        this.relayTokens = relayTokens;
        this.relayEndpoints = relayEndpoints;
        this.relayTransactionId = relayTransactionId;
        this.rte = rte;
        this.voipOptions = voipOptions;
        this.extraData = extraData;
        this.legacyEnabled = legacyEnabled;
        this.userRatingInterval = userRatingInterval;
        this.uploadFieldStat = uploadFieldStat;
        this.serverReg = serverReg;
    }

    public static CallRelayInfo parseFromNode(IqNode parent, boolean requireEndpoints,
                                           boolean includeBytes, boolean strictOptions) throws CallParseException {
        // relayTokens stays null when there is no relay child or it has no token children, never
        // an empty array. This lets requireEndpoints treat both cases alike.
        byte[][] relayTokens = null;
        IqNode relayNode = parent.getChild("relay");
        if (relayNode != null) {
            List<IqNode> tokenNodes = relayNode.getChildren("token");
            if (!tokenNodes.isEmpty()) {
                relayTokens = new byte[tokenNodes.size()][];
                for (int i = 0; i < tokenNodes.size(); i++) {
                    // Each token's data array is stored by reference.
                    relayTokens[i] = tokenNodes.get(i).data;
                }
            }
        }

        RelayEndpointItem[] relayEndpoints = RelayEndpointItem.parseRelayEndpointItemsFromNode(relayNode);
        // When requireEndpoints is set, both the endpoint array and the token array must be
        // non-null, or parsing fails.
        if (requireEndpoints && (relayEndpoints == null || relayTokens == null)) {
            throw new CallParseException("can not find any relay endpoints or relay tokens");
        }

        // -1 means either no relay child or no transaction-id attribute.
        int relayTransactionId = relayNode == null ? -1 : relayNode.getIntAttribute("transaction-id", -1);

        IqNode rteNode = parent.getChild("rte");
        byte[] rte = rteNode != null ? rteNode.data : null;

        // The flag is inverted: it is true unless a dontuploadfieldstat child is present.
        boolean uploadFieldStat = parent.getChild("dontuploadfieldstat") == null;

        byte[] serverReg = null;
        IqNode registrationNode = parent.getChild("registration");
        // Registration data is kept only when it is exactly 4 bytes. A 3-byte or 5-byte payload
        // leaves serverReg null.
        if (registrationNode != null && registrationNode.data != null && registrationNode.data.length == 4) {
            serverReg = registrationNode.data;
        }

        byte[] extraData = CallNodeParser.parseBytes(parent, includeBytes);
        boolean legacyEnabled = CallNodeParser.isFlagSet(parent);

        VoipOptions voipOptions = VoipOptions.fromProtocolTreeNode(parent, strictOptions);

        int userRatingInterval = -1;
        IqNode userRateNode = parent.getChild("userrate");
        if (userRateNode != null) {
            // A userrate child without an interval attribute gives 86400. With no userrate child
            // at all the value stays -1.
            userRatingInterval = userRateNode.getIntAttribute("interval", 86400);
        }

        return new CallRelayInfo(relayTokens, relayEndpoints, relayTransactionId, rte, voipOptions,
                extraData, legacyEnabled, userRatingInterval, uploadFieldStat, serverReg);
    }

    @Override
    public String toString() {
        // Only the token count is logged, not the token bytes. extraData and legacyEnabled do not
        // appear.
        StringBuilder sb = LogUtil.newBuilder("relayTokens count=");
        sb.append(this.relayTokens == null ? 0 : this.relayTokens.length);
        sb.append(" relayEndpointItems=");
        sb.append(Arrays.deepToString(this.relayEndpoints));
        sb.append(" relayTransactionId=");
        sb.append(this.relayTransactionId);
        sb.append(" rte=");
        sb.append(Arrays.toString(this.rte));
        sb.append(" voipOptions=");
        sb.append(this.voipOptions);
        sb.append(" userRatingInterval=");
        sb.append(this.userRatingInterval);
        sb.append(" uploadFieldStat=");
        sb.append(this.uploadFieldStat);
        sb.append(" serverReg=");
        sb.append(Arrays.toString(this.serverReg));
        return sb.toString();
    }
}
