package app.ui.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The plaintext of an end-to-end encrypted message, a protocol buffer. It holds one kind of
 * content (a text, a business template, a structured business message, a device sync), its
 * context, and may carry a sender key distribution for a group. Bits of bitField mark the fields
 * that are set: 1 conversation, 2 senderKeyDistribution, 4 contextInfo, 8 deviceSync,
 * 0x10 templateMessage, 0x20 hsm, 0x40 media, 0x100 groupInvite, 0x2000000 deviceSent. Fields this version does not know are
 * kept by number in unknownTags.
 */
public final class ProtoWrapper {
    public static final ProtoWrapper defaultInstance = new ProtoWrapper();

    public int bitField;
    public String conversation = "";
    public SenderKeyDistribution senderKeyDistribution;
    public MessageExtension contextInfo;
    public DeviceSync deviceSync;
    public Template templateMessage;
    public Hsm hsm;
    public Media media;
    public GroupInvite groupInvite;
    public DeviceSent deviceSent;
    public final List<Integer> unknownTags = new ArrayList<>();

    public static ProtoWrapper parseFrom(byte[] data) throws InvalidProtocolBufferException {
        try {
            return parseFrom(CodedInputStream.newInstance(data));
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException | RuntimeException | StackOverflowError e) {
            throw new InvalidProtocolBufferException(String.valueOf(e.getMessage()));
        }
    }

    public static ProtoWrapper parseFrom(CodedInputStream in) throws IOException {
        ProtoWrapper message = new ProtoWrapper();
        int tag;
        while ((tag = in.readTag()) != 0) {
            switch (tag) {
                case 10:
                    message.conversation = in.readString();
                    message.bitField |= 1;
                    break;
                case 18:
                    message.senderKeyDistribution = readMessage(in, SenderKeyDistribution::parseFrom);
                    message.bitField |= 2;
                    break;
                case 26:
                    message.contextInfo = readMessage(in, MessageExtension::parseFrom);
                    message.bitField |= 4;
                    break;
                case 34:
                    message.deviceSync = readMessage(in, DeviceSync::parseFrom);
                    message.bitField |= 8;
                    break;
                case 42:
                    message.templateMessage = readMessage(in, Template::parseFrom);
                    message.bitField |= 0x10;
                    break;
                case 50:
                    message.hsm = readMessage(in, Hsm::parseFrom);
                    message.bitField |= 0x20;
                    break;
                case 58:
                    message.media = readMessage(in, Media::parseFrom);
                    message.bitField |= 0x40;
                    break;
                case 74:
                    message.groupInvite = readMessage(in, GroupInvite::parseFrom);
                    message.bitField |= 0x100;
                    break;
                case 210:
                    message.deviceSent = readMessage(in, DeviceSent::parseFrom);
                    message.bitField |= 0x2000000;
                    break;
                default:
                    message.unknownTags.add(tag >>> 3);
                    if (!in.skipField(tag)) {
                        return message;
                    }
            }
        }
        return message;
    }

    public void writeTo(CodedOutputStream out) throws IOException {
        if ((bitField & 1) == 1) {
            out.writeString(1, conversation);
        }
        if ((bitField & 2) == 2) {
            out.writeByteArray(2, encode(senderKeyDistribution::writeTo));
        }
        if ((bitField & 4) == 4) {
            out.writeByteArray(3, encode(contextInfo::writeTo));
        }
        if ((bitField & 8) == 8) {
            out.writeByteArray(4, encode(deviceSync::writeTo));
        }
        if ((bitField & 0x10) == 0x10) {
            out.writeByteArray(5, encode(templateMessage::writeTo));
        }
        if ((bitField & 0x20) == 0x20) {
            out.writeByteArray(6, encode(hsm::writeTo));
        }
        if (hasMedia()) {
            out.writeByteArray(7, encode(media::writeTo));
        }
        if (hasGroupInvite()) {
            out.writeByteArray(9, encode(groupInvite::writeTo));
        }
        if ((bitField & 0x2000000) == 0x2000000) {
            out.writeByteArray(26, encode(deviceSent::writeTo));
        }
    }

    public byte[] toByteArray() {
        return encode(this::writeTo);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Template getTemplate() {
        return templateMessage != null ? templateMessage : new Template();
    }

    public boolean hasTemplateMessage() {
        return (bitField & 0x10) == 0x10;
    }

    public Hsm getHsm() {
        return hsm != null ? hsm : new Hsm();
    }

    public boolean hasHsm() {
        return (bitField & 0x20) == 0x20;
    }

    public boolean hasMedia() {
        return (bitField & 0x40) == 0x40;
    }

    public boolean hasGroupInvite() {
        return (bitField & 0x100) == 0x100;
    }

    public DeviceSync getDeviceSync() {
        return deviceSync != null ? deviceSync : new DeviceSync();
    }

    public boolean hasDeviceSync() {
        return (bitField & 8) == 8;
    }

    public SenderKeyDistribution getSenderKeyDistribution() {
        return senderKeyDistribution != null ? senderKeyDistribution : new SenderKeyDistribution();
    }

    public DeviceSent getDeviceSent() {
        return deviceSent != null ? deviceSent : new DeviceSent();
    }

    public interface FieldWriter {
        void writeTo(CodedOutputStream out) throws IOException;
    }

    public interface FieldReader<T> {
        T parseFrom(CodedInputStream in) throws IOException;
    }

    public static byte[] encode(FieldWriter writer) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            writer.writeTo(out);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A nested message: its length, then its fields.
     */
    public static <T> T readMessage(CodedInputStream in, FieldReader<T> reader) throws IOException {
        int limit = in.pushLimit(in.readRawVarint32());
        T value = reader.parseFrom(in);
        in.checkLastTagWas(0);
        in.popLimit(limit);
        return value;
    }

    public static final class Builder {
        public final ProtoWrapper message = new ProtoWrapper();

        public Builder setConversation(String text) {
            message.conversation = text;
            message.bitField |= 1;
            return this;
        }

        public Builder setSenderKeyDistribution(String groupId, byte[] distributionMessage) {
            SenderKeyDistribution distribution = new SenderKeyDistribution();
            distribution.groupId = groupId;
            distribution.distributionMessage = ByteString.copyFrom(distributionMessage);
            distribution.bitField = 3;
            message.senderKeyDistribution = distribution;
            message.bitField |= 2;
            return this;
        }

        public Builder setContextInfo(MessageExtension contextInfo) {
            message.contextInfo = contextInfo;
            message.bitField |= 4;
            return this;
        }

        public Builder setMedia(Media media) {
            message.media = media;
            message.bitField |= 0x40;
            return this;
        }

        public Builder setGroupInvite(GroupInvite groupInvite) {
            message.groupInvite = groupInvite;
            message.bitField |= 0x100;
            return this;
        }

        public ProtoWrapper build() {
            return message;
        }
    }

    /**
     * A group's sender key, sent pairwise to each member: bit 1 groupId, 2 distributionMessage.
     */
    public static final class SenderKeyDistribution {
        public int bitField;
        public String groupId = "";
        public ByteString distributionMessage = ByteString.EMPTY;

        public boolean hasGroupId() {
            return (bitField & 1) == 1;
        }

        public boolean hasDistributionMessage() {
            return (bitField & 2) == 2;
        }

        public static SenderKeyDistribution parseFrom(CodedInputStream in) throws IOException {
            SenderKeyDistribution distribution = new SenderKeyDistribution();
            int tag;
            while ((tag = in.readTag()) != 0) {
                if (tag == 10) {
                    distribution.groupId = in.readString();
                    distribution.bitField |= 1;
                } else if (tag == 18) {
                    distribution.distributionMessage = in.readBytes();
                    distribution.bitField |= 2;
                } else if (!in.skipField(tag)) {
                    break;
                }
            }
            return distribution;
        }

        public void writeTo(CodedOutputStream out) throws IOException {
            if (hasGroupId()) {
                out.writeString(1, groupId);
            }
            if (hasDistributionMessage()) {
                out.writeBytes(2, distributionMessage);
            }
        }
    }

    /**
     * A message this account sent from another device, for the chat named by destinationJid:
     * bit 1 destinationJid, 2 message.
     */
    public static final class DeviceSent {
        public int bitField;
        public String destinationJid = "";
        public ProtoWrapper message;

        public boolean hasDestinationJid() {
            return (bitField & 1) == 1;
        }

        public static DeviceSent parseFrom(CodedInputStream in) throws IOException {
            DeviceSent sent = new DeviceSent();
            int tag;
            while ((tag = in.readTag()) != 0) {
                if (tag == 10) {
                    sent.destinationJid = in.readString();
                    sent.bitField |= 1;
                } else if (tag == 18) {
                    sent.message = readMessage(in, ProtoWrapper::parseFrom);
                    sent.bitField |= 2;
                } else if (!in.skipField(tag)) {
                    break;
                }
            }
            return sent;
        }

        public void writeTo(CodedOutputStream out) throws IOException {
            if (hasDestinationJid()) {
                out.writeString(1, destinationJid);
            }
            if ((bitField & 2) == 2) {
                out.writeByteArray(2, message.toByteArray());
            }
        }
    }

    /**
     * Asks the device to sync with the account's e-mail: bit 1 emailId, 2 emailToken.
     */
    public static final class DeviceSync {
        public int bitField;
        public String emailId = "";
        public String emailToken = "";

        public boolean hasEmailId() {
            return (bitField & 1) == 1;
        }

        public boolean hasEmailToken() {
            return (bitField & 2) == 2;
        }

        public static DeviceSync parseFrom(CodedInputStream in) throws IOException {
            DeviceSync sync = new DeviceSync();
            int tag;
            while ((tag = in.readTag()) != 0) {
                if (tag == 10) {
                    sync.emailId = in.readString();
                    sync.bitField |= 1;
                } else if (tag == 18) {
                    sync.emailToken = in.readString();
                    sync.bitField |= 2;
                } else if (!in.skipField(tag)) {
                    break;
                }
            }
            return sync;
        }

        public void writeTo(CodedOutputStream out) throws IOException {
            if (hasEmailId()) {
                out.writeString(1, emailId);
            }
            if (hasEmailToken()) {
                out.writeString(2, emailToken);
            }
        }
    }

    /**
     * A business's template message, sent ready to show: bit 1 text, 2 footer.
     */
    public static final class Template {
        public int bitField;
        public String text = "";
        public String footer = "";

        public boolean hasText() {
            return (bitField & 1) == 1;
        }

        public static Template parseFrom(CodedInputStream in) throws IOException {
            Template template = new Template();
            int tag;
            while ((tag = in.readTag()) != 0) {
                if (tag == 10) {
                    template.text = in.readString();
                    template.bitField |= 1;
                } else if (tag == 18) {
                    template.footer = in.readString();
                    template.bitField |= 2;
                } else if (!in.skipField(tag)) {
                    break;
                }
            }
            return template;
        }

        public void writeTo(CodedOutputStream out) throws IOException {
            if (hasText()) {
                out.writeString(1, text);
            }
            if ((bitField & 2) == 2) {
                out.writeString(2, footer);
            }
        }
    }

    /**
     * A structured business message, filled in on the phone from the business's language pack:
     * bit 1 namespace, 2 elementName, 4 fallbackText; params fill its {{1}}, {{2}} ... places.
     */
    public static final class Hsm {
        public int bitField;
        public String namespace = "";
        public String elementName = "";
        public String fallbackText = "";
        public final List<String> params = new ArrayList<>();

        public static Hsm parseFrom(CodedInputStream in) throws IOException {
            Hsm hsm = new Hsm();
            int tag;
            while ((tag = in.readTag()) != 0) {
                if (tag == 10) {
                    hsm.namespace = in.readString();
                    hsm.bitField |= 1;
                } else if (tag == 18) {
                    hsm.elementName = in.readString();
                    hsm.bitField |= 2;
                } else if (tag == 26) {
                    hsm.fallbackText = in.readString();
                    hsm.bitField |= 4;
                } else if (tag == 34) {
                    hsm.params.add(in.readString());
                } else if (!in.skipField(tag)) {
                    break;
                }
            }
            return hsm;
        }

        public void writeTo(CodedOutputStream out) throws IOException {
            if ((bitField & 1) == 1) {
                out.writeString(1, namespace);
            }
            if ((bitField & 2) == 2) {
                out.writeString(2, elementName);
            }
            if ((bitField & 4) == 4) {
                out.writeString(3, fallbackText);
            }
            for (String param : params) {
                out.writeString(4, param);
            }
        }
    }

    /**
     * A media file sent to the chat, kept encrypted on the media server under fileEncHash:
     * 1 mediaType, 2 mimeType, 3 fileEncHash, 4 mediaKey, 5 fileSize, 6 fileHash, 7 caption, and
     * for a photo 8 its small JPEG thumbnail, encrypted with 9 a media key of its own; 10 its file
     * name. A field that is null is not sent.
     */
    public static final class Media {
        public int mediaType;
        public String mimeType;
        public String fileEncHash;
        public byte[] mediaKey;
        public long fileSize;
        public byte[] fileHash;
        public String caption;
        public byte[] thumbnail;
        public byte[] thumbnailKey;
        public String fileName;

        public static Media parseFrom(CodedInputStream in) throws IOException {
            Media media = new Media();
            int tag;
            while ((tag = in.readTag()) != 0) {
                if (tag == 8) {
                    media.mediaType = in.readInt32();
                } else if (tag == 18) {
                    media.mimeType = in.readString();
                } else if (tag == 26) {
                    media.fileEncHash = in.readString();
                } else if (tag == 34) {
                    media.mediaKey = in.readByteArray();
                } else if (tag == 40) {
                    media.fileSize = in.readInt64();
                } else if (tag == 50) {
                    media.fileHash = in.readByteArray();
                } else if (tag == 58) {
                    media.caption = in.readString();
                } else if (tag == 66) {
                    media.thumbnail = in.readByteArray();
                } else if (tag == 74) {
                    media.thumbnailKey = in.readByteArray();
                } else if (tag == 82) {
                    media.fileName = in.readString();
                } else if (!in.skipField(tag)) {
                    break;
                }
            }
            return media;
        }

        public void writeTo(CodedOutputStream out) throws IOException {
            out.writeInt32(1, mediaType);
            if (mimeType != null) {
                out.writeString(2, mimeType);
            }
            if (fileEncHash != null) {
                out.writeString(3, fileEncHash);
            }
            if (mediaKey != null) {
                out.writeByteArray(4, mediaKey);
            }
            out.writeInt64(5, fileSize);
            if (fileHash != null) {
                out.writeByteArray(6, fileHash);
            }
            if (caption != null) {
                out.writeString(7, caption);
            }
            if (thumbnail != null) {
                out.writeByteArray(8, thumbnail);
                if (thumbnailKey != null) {
                    out.writeByteArray(9, thumbnailKey);
                }
            }
            if (fileName != null) {
                out.writeString(10, fileName);
            }
        }
    }

    /**
     * An invite to join a group: 1 groupJid, 2 inviteCode, 3 inviteExpiration (seconds),
     * 4 groupName, 5 caption; all but 3 are texts, read by their number.
     */
    public static final class GroupInvite {
        public String groupJid = "";
        public String inviteCode = "";
        public long inviteExpiration;
        public String groupName = "";
        public String caption = "";

        public static GroupInvite parseFrom(CodedInputStream in) throws IOException {
            GroupInvite invite = new GroupInvite();
            String[] texts = {"", "", "", "", "", ""};
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                if (tag == 24) {
                    invite.inviteExpiration = in.readInt64();
                } else if ((tag & 7) == 2 && (tag >>> 3) < texts.length) {
                    texts[tag >>> 3] = in.readString();
                } else if (!in.skipField(tag)) {
                    break;
                }
            }
            invite.groupJid = texts[1];
            invite.inviteCode = texts[2];
            invite.groupName = texts[4];
            invite.caption = texts[5];
            return invite;
        }

        public void writeTo(CodedOutputStream out) throws IOException {
            out.writeString(1, groupJid);
            out.writeString(2, inviteCode);
            out.writeInt64(3, inviteExpiration);
            out.writeString(4, groupName);
            out.writeString(5, caption);
        }
    }
}
