package app.ui.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * What a message says about its context: the message it quotes, and whether it was forwarded
 * from a broadcast session of its sender. Bits of bitField: 1 quotedInfo, 0x400 fromBroadcast.
 */
public final class MessageExtension {
    public int bitField;
    public ProtoBlob quotedInfo;
    public boolean fromBroadcast;

    public static MessageExtension parseFrom(CodedInputStream in) throws IOException {
        MessageExtension extension = new MessageExtension();
        int tag;
        while ((tag = in.readTag()) != 0) {
            switch (tag) {
                case 10:
                    extension.quotedInfo = ProtoWrapper.readMessage(in, ProtoBlob::parseFrom);
                    extension.bitField |= 1;
                    break;
                case 88:
                    extension.fromBroadcast = in.readBool();
                    extension.bitField |= 0x400;
                    break;
                default:
                    if (!in.skipField(tag)) {
                        return extension;
                    }
            }
        }
        return extension;
    }

    public void writeTo(CodedOutputStream out) throws IOException {
        if ((bitField & 1) == 1) {
            out.writeByteArray(1, quotedInfo.toByteArray());
        }
        if ((bitField & 0x400) == 0x400) {
            out.writeBool(11, fromBroadcast);
        }
    }
}
