package app.ui.encoder;

import app.call.signal.message.AnnounceModeMessage;
import app.call.signal.message.BizMessage;
import app.call.signal.message.CaptionedMessage;
import app.call.signal.message.PaymentReminderMessage;
import app.ui.proto.ProtoMessage;
import app.ui.proto.ProtoWrapper;

/**
 * Writes the stored messages that have no content of their own to relay as a message for the
 * account's other devices: the kind, and the text where the message has one.
 */
public class SystemMessageEncoder {
    /**
     * The group only lets its admins send: its announcement setting, on.
     */
    public void encode(ProtoMessage.Builder builder, AnnounceModeMessage message) {
        builder.setType(ProtoMessage.MessageType.GROUP_CHANGE_ANNOUNCE);
        builder.ensureMutable();
        ProtoMessage.addParameter(builder.message, "on");
    }

    /**
     * A payment action reported in the chat, with its text when it has one.
     */
    public void encode(ProtoMessage.Builder builder, PaymentReminderMessage message) {
        builder.setType(ProtoMessage.MessageType.GENERIC_NOTIFICATION);
        if (message.text != null) {
            builder.setText(message.text);
        }
    }

    /**
     * A business notice with no text: its action number is the parameter.
     */
    public void encode(ProtoMessage.Builder builder, BizMessage message) {
        builder.setType(ProtoMessage.MessageType.GENERIC_NOTIFICATION);
        builder.ensureMutable();
        ProtoMessage.addParameter(builder.message, Integer.toString(message.action));
    }

    /**
     * The caption is the message's content, as its text.
     */
    public void encode(ProtoMessage.Builder builder, CaptionedMessage message) {
        ProtoWrapper.Builder content = ProtoWrapper.newBuilder();
        if (message.caption != null) {
            content.setConversation(message.caption);
        }
        builder.setWrapper(content.build());
    }
}
