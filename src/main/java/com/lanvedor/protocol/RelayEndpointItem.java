package com.lanvedor.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import app.call.signal.CallParseException;
import app.call.signal.IqNode;

import java.util.Arrays;
import java.util.List;

/**
 * One relay a call may go through: its address (the te child's data: IP and port) and the
 * latency the server measured to it in ms (-1 unknown).
 */
public class RelayEndpointItem implements Parcelable {
    public static final Creator<RelayEndpointItem> CREATOR = new Creator<RelayEndpointItem>() {
        @Override
        public RelayEndpointItem createFromParcel(Parcel in) {
            return new RelayEndpointItem(in.createByteArray(), in.readInt());
        }

        @Override
        public RelayEndpointItem[] newArray(int size) {
            return new RelayEndpointItem[size];
        }
    };

    public final byte[] address;
    public final int latency;

    public RelayEndpointItem(byte[] address, int latency) {
        this.address = address;
        this.latency = latency;
    }

    /**
     * The relay node's te children; null without a relay node or without any te child.
     */
    public static RelayEndpointItem[] parseRelayEndpointItemsFromNode(IqNode relayNode) throws CallParseException {
        if (relayNode == null) {
            return null;
        }
        List<IqNode> nodes = relayNode.getChildren("te");
        if (nodes.isEmpty()) {
            return null;
        }
        RelayEndpointItem[] items = new RelayEndpointItem[nodes.size()];
        for (int i = 0; i < items.length; i++) {
            IqNode te = nodes.get(i);
            if (te.data == null) {
                throw new CallParseException("relay endpoint without address", te.toString());
            }
            items[i] = new RelayEndpointItem(te.data, te.getIntAttribute("latency", -1));
        }
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(address);
        out.writeInt(latency);
    }

    @Override
    public String toString() {
        return "RelayEndpointItem{address=" + Arrays.toString(address) + " latency=" + latency + "}";
    }
}
