package app.ui.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A stored message or chat event as it is sent to the account's other devices: its key (blob),
 * its content (a message plaintext), time, sender, receipt state, kind, text and parameters.
 * Bits of bitField mark the fields that are set: 1 blob, 2 quotedMessage (the content), 4
 * timestamp, 8 participant, 0x10 receipt, 0x20 invisible, 0x40 starred, 0x80 ephemeral, 0x100
 * type, 0x200 text, 0x8000 duration, 0x20000 deviceInfo (a live location's last position).
 */
public final class ProtoMessage {
    public static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();

    public enum ReceiptType {
        ERROR,
        PENDING,
        SERVER_ACK,
        DELIVERY_ACK,
        READ,
        PLAYED
    }

    public enum MessageType {
        UNKNOWN,
        BIZ_INTRO_BOTTOM,
        BIZ_INTRO_TOP,
        BIZ_MOVE_TO_CONSUMER_APP,
        BIZ_NAME_CHANGE,
        BIZ_VERIFIED_TRANSITION_BOTTOM_TO_TOP,
        BIZ_VERIFIED_TRANSITION_TOP_TO_BOTTOM,
        BROADCAST_ADD,
        BROADCAST_CREATE,
        BROADCAST_REMOVE,
        CIPHERTEXT,
        E2E_ENCRYPTED,
        E2E_IDENTITY_CHANGED,
        FUTUREPROOF,
        GENERIC_NOTIFICATION,
        GROUP_ANNOUNCE_MODE_MESSAGE_BOUNCE,
        GROUP_CHANGE_ANNOUNCE,
        GROUP_CHANGE_DESCRIPTION,
        GROUP_CHANGE_ICON,
        GROUP_CHANGE_INVITE_LINK,
        GROUP_CHANGE_NO_FREQUENTLY_FORWARDED,
        GROUP_CHANGE_RESTRICT,
        GROUP_CHANGE_SUBJECT,
        GROUP_CREATE,
        GROUP_PARTICIPANT_ADD,
        GROUP_PARTICIPANT_ADD_REQUEST_JOIN,
        GROUP_PARTICIPANT_CHANGE_NUMBER,
        GROUP_PARTICIPANT_DEMOTE,
        GROUP_PARTICIPANT_INVITE,
        GROUP_PARTICIPANT_LEAVE,
        GROUP_PARTICIPANT_PROMOTE,
        GROUP_PARTICIPANT_REMOVE,
        GROUP_V4_ADD_INVITE_SENT,
        INDIVIDUAL_CHANGE_NUMBER,
        NON_VERIFIED_TRANSITION,
        OVERSIZED,
        PAYMENT_ACTION_ACCOUNT_SETUP_REMINDER,
        PAYMENT_ACTION_SEND_PAYMENT_INVITATION,
        PAYMENT_ACTION_SEND_PAYMENT_REMINDER,
        PAYMENT_CIPHERTEXT,
        PAYMENT_FUTUREPROOF,
        REVOKE,
        UNVERIFIED_TRANSITION,
        VERIFIED_HIGH,
        VERIFIED_LOW_UNKNOWN,
        VERIFIED_TRANSITION,
        VERIFIED_TRANSITION_LOW_TO_UNKNOWN,
        VERIFIED_TRANSITION_NONE_TO_LOW,
        VERIFIED_TRANSITION_UNKNOWN_TO_LOW
    }

    public int bitField;
    public ProtoBlob blob;
    public ProtoWrapper quotedMessage;
    public long timestamp;
    public String participant = "";
    public ReceiptType receipt = ReceiptType.ERROR;
    public boolean invisible;
    public boolean starred;
    public boolean ephemeral;
    public MessageType type = MessageType.UNKNOWN;
    public String text = "";
    public List<String> parameters = new ArrayList<>();
    public int duration;
    public app.ui.DeviceInfo deviceInfo;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void addParameter(ProtoMessage message, String parameter) {
        message.parameters.add(parameter);
    }

    public ProtoMessage copy() {
        ProtoMessage copy = new ProtoMessage();
        copy.bitField = bitField;
        copy.blob = blob;
        copy.quotedMessage = quotedMessage;
        copy.timestamp = timestamp;
        copy.participant = participant;
        copy.receipt = receipt;
        copy.invisible = invisible;
        copy.starred = starred;
        copy.ephemeral = ephemeral;
        copy.type = type;
        copy.text = text;
        copy.parameters = new ArrayList<>(parameters);
        copy.duration = duration;
        copy.deviceInfo = deviceInfo;
        return copy;
    }

    public static ProtoMessage parseFrom(byte[] data) throws IOException {
        CodedInputStream in = CodedInputStream.newInstance(data);
        ProtoMessage message = new ProtoMessage();
        int tag;
        while ((tag = in.readTag()) != 0) {
            switch (tag >>> 3) {
                case 1:
                    message.blob = ProtoWrapper.readMessage(in, ProtoBlob::parseFrom);
                    message.bitField |= 1;
                    break;
                case 2:
                    message.quotedMessage = ProtoWrapper.readMessage(in, ProtoWrapper::parseFrom);
                    message.bitField |= 2;
                    break;
                case 3:
                    message.timestamp = in.readUInt64();
                    message.bitField |= 4;
                    break;
                case 4:
                    message.participant = in.readString();
                    message.bitField |= 8;
                    break;
                case 5:
                    message.receipt = ReceiptType.values()[in.readEnum()];
                    message.bitField |= 0x10;
                    break;
                case 6:
                    message.invisible = in.readBool();
                    message.bitField |= 0x20;
                    break;
                case 7:
                    message.starred = in.readBool();
                    message.bitField |= 0x40;
                    break;
                case 8:
                    message.ephemeral = in.readBool();
                    message.bitField |= 0x80;
                    break;
                case 9:
                    message.type = MessageType.values()[in.readEnum()];
                    message.bitField |= 0x100;
                    break;
                case 10:
                    message.text = in.readString();
                    message.bitField |= 0x200;
                    break;
                case 11:
                    message.parameters.add(in.readString());
                    break;
                case 16:
                    message.duration = in.readUInt32();
                    message.bitField |= 0x8000;
                    break;
                case 18:
                    message.deviceInfo = ProtoWrapper.readMessage(in, app.ui.DeviceInfo::parseFrom);
                    message.bitField |= 0x20000;
                    break;
                default:
                    if (!in.skipField(tag)) {
                        return message;
                    }
            }
        }
        return message;
    }

    public void writeTo(CodedOutputStream out) throws IOException {
        if ((bitField & 1) == 1) {
            out.writeByteArray(1, blob.toByteArray());
        }
        if ((bitField & 2) == 2) {
            out.writeByteArray(2, quotedMessage.toByteArray());
        }
        if ((bitField & 4) == 4) {
            out.writeUInt64(3, timestamp);
        }
        if ((bitField & 8) == 8) {
            out.writeString(4, participant);
        }
        if ((bitField & 0x10) == 0x10) {
            out.writeEnum(5, receipt.ordinal());
        }
        if ((bitField & 0x20) == 0x20) {
            out.writeBool(6, invisible);
        }
        if ((bitField & 0x40) == 0x40) {
            out.writeBool(7, starred);
        }
        if ((bitField & 0x80) == 0x80) {
            out.writeBool(8, ephemeral);
        }
        if ((bitField & 0x100) == 0x100) {
            out.writeEnum(9, type.ordinal());
        }
        if ((bitField & 0x200) == 0x200) {
            out.writeString(10, text);
        }
        for (String parameter : parameters) {
            out.writeString(11, parameter);
        }
        if ((bitField & 0x8000) == 0x8000) {
            out.writeUInt32(16, duration);
        }
        if ((bitField & 0x20000) == 0x20000) {
            out.writeByteArray(18, deviceInfo.toByteArray());
        }
    }

    public byte[] toByteArray() {
        return ProtoWrapper.encode(this::writeTo);
    }

    /**
     * Changes go to message; once built, the next change works on a copy, so a built message
     * stays as it was.
     */
    public static final class Builder {
        public ProtoMessage message = new ProtoMessage();
        public boolean built;

        public void ensureMutable() {
            if (built) {
                message = message.copy();
                built = false;
            }
        }

        public Builder setBlob(ProtoBlob blob) {
            ensureMutable();
            message.blob = blob;
            message.bitField |= 1;
            return this;
        }

        public Builder setWrapper(ProtoWrapper content) {
            ensureMutable();
            message.quotedMessage = content;
            message.bitField |= 2;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            ensureMutable();
            message.timestamp = timestamp;
            message.bitField |= 4;
            return this;
        }

        public Builder setParticipant(String participant) {
            ensureMutable();
            message.participant = participant;
            message.bitField |= 8;
            return this;
        }

        public Builder setReceipt(ReceiptType receipt) {
            ensureMutable();
            message.receipt = receipt;
            message.bitField |= 0x10;
            return this;
        }

        public Builder setType(MessageType type) {
            ensureMutable();
            message.type = type;
            message.bitField |= 0x100;
            return this;
        }

        public Builder setText(String text) {
            ensureMutable();
            message.text = text;
            message.bitField |= 0x200;
            return this;
        }

        public ProtoMessage build() {
            built = true;
            return message;
        }
    }
}
