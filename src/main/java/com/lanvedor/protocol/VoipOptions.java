package com.lanvedor.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import app.call.signal.CallParseException;
import app.call.signal.IqNode;

import java.nio.charset.StandardCharsets;

/**
 * The call settings the server sends with a call: their kind (the voip_settings child's "type")
 * and the settings text (its data). Both are null when the call has none.
 */
public class VoipOptions implements Parcelable {
    public static final Creator<VoipOptions> CREATOR = new Creator<VoipOptions>() {
        @Override
        public VoipOptions createFromParcel(Parcel in) {
            return new VoipOptions(in.readString(), in.readString());
        }

        @Override
        public VoipOptions[] newArray(int size) {
            return new VoipOptions[size];
        }
    };

    public final String type;
    public final String settings;

    public VoipOptions(String type, String settings) {
        this.type = type;
        this.settings = settings;
    }

    /**
     * strict turns settings without their kind into a CallParseException; else they are kept
     * without one.
     */
    public static VoipOptions fromProtocolTreeNode(IqNode parent, boolean strict) throws CallParseException {
        IqNode node = parent.getChild("voip_settings");
        if (node == null) {
            return new VoipOptions(null, null);
        }
        String type = node.getAttribute("type") == null ? null : node.getAttribute("type").value;
        if (strict && type == null) {
            throw new CallParseException("voip_settings without type", node.toString());
        }
        return new VoipOptions(type, node.data == null ? null : new String(node.data, StandardCharsets.UTF_8));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type);
        out.writeString(settings);
    }

    @Override
    public String toString() {
        return "VoipOptions{type=" + type + " length=" + (settings == null ? 0 : settings.length()) + "}";
    }
}
