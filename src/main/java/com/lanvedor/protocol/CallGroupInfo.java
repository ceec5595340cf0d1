package com.lanvedor.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvedor.util.Log;

import app.call.signal.CapabilityEntry;
import app.call.signal.IqNode;
import app.ui.EventLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The group of a group call: its group jid (when the call belongs to a group chat) and the
 * participants with their state ("connected", "invited" ...).
 */
public class CallGroupInfo implements Parcelable {
    public static final Creator<CallGroupInfo> CREATOR = new Creator<CallGroupInfo>() {
        @Override
        public CallGroupInfo createFromParcel(Parcel in) {
            String groupJid = in.readString();
            ArrayList<String> jids = in.createStringArrayList();
            ArrayList<String> states = in.createStringArrayList();
            return new CallGroupInfo(groupJid, jids, states);
        }

        @Override
        public CallGroupInfo[] newArray(int size) {
            return new CallGroupInfo[size];
        }
    };

    public final String groupJid;
    public final List<String> participantJids;
    public final List<String> participantStates;

    public CallGroupInfo(String groupJid, List<String> participantJids, List<String> participantStates) {
        this.groupJid = groupJid;
        this.participantJids = participantJids;
        this.participantStates = participantStates;
    }

    /**
     * Null without a group_info node; participants without a jid are logged and left out.
     */
    public static CallGroupInfo fromProtocolTreeNode(IqNode node, EventLogger eventLogger) {
        if (node == null) {
            return null;
        }
        List<String> jids = new ArrayList<>();
        List<String> states = new ArrayList<>();
        for (IqNode participant : node.getChildren("participant")) {
            CapabilityEntry jid = participant.getAttribute("jid");
            if (jid == null) {
                eventLogger.log("voip", "group_info participant without jid");
                continue;
            }
            CapabilityEntry state = participant.getAttribute("state");
            jids.add(jid.value);
            states.add(state == null ? null : state.value);
        }
        CapabilityEntry group = node.getAttribute("group-jid");
        Log.i("voip/call-group-info participants=" + jids.size());
        return new CallGroupInfo(group == null ? null : group.value, jids, states);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(groupJid);
        out.writeStringList(participantJids);
        out.writeStringList(participantStates);
    }

    @Override
    public String toString() {
        return "CallGroupInfo{groupJid=" + groupJid + " participants=" + participantJids + " states=" + participantStates + "}";
    }
}
