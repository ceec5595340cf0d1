package app.ui.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * The key of a message inside a protocol buffer: its chat's jid, whether it was sent by this
 * account, and its id. Bits of bitField mark which fields are set: 1 jid, 2 flag, 4 messageId.
 */
public final class ProtoBlob {
    public static final ProtoBlob defaultInstance = new ProtoBlob();

    public int bitField;
    public String jid = "";
    public boolean flag;
    public String messageId = "";

    public static Builder newBuilder() {
        return new Builder();
    }

    public static ProtoBlob parseFrom(CodedInputStream in) throws IOException {
        ProtoBlob blob = new ProtoBlob();
        int tag;
        while ((tag = in.readTag()) != 0) {
            switch (tag) {
                case 10:
                    blob.jid = in.readString();
                    blob.bitField |= 1;
                    break;
                case 16:
                    blob.flag = in.readBool();
                    blob.bitField |= 2;
                    break;
                case 26:
                    blob.messageId = in.readString();
                    blob.bitField |= 4;
                    break;
                default:
                    if (!in.skipField(tag)) {
                        return blob;
                    }
            }
        }
        return blob;
    }

    public void writeTo(CodedOutputStream out) throws IOException {
        if ((bitField & 1) == 1) {
            out.writeString(1, jid);
        }
        if ((bitField & 2) == 2) {
            out.writeBool(2, flag);
        }
        if ((bitField & 4) == 4) {
            out.writeString(3, messageId);
        }
    }

    public byte[] toByteArray() {
        return ProtoWrapper.encode(this::writeTo);
    }

    public static final class Builder {
        public final ProtoBlob blob = new ProtoBlob();

        public Builder setJid(String jid) {
            blob.jid = jid;
            blob.bitField |= 1;
            return this;
        }

        public Builder setFlag(boolean flag) {
            blob.flag = flag;
            blob.bitField |= 2;
            return this;
        }

        public Builder setMessageId(String messageId) {
            blob.messageId = messageId;
            blob.bitField |= 4;
            return this;
        }

        public ProtoBlob build() {
            return blob;
        }
    }
}
