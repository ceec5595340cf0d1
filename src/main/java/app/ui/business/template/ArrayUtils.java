package app.ui.business.template;

import app.call.signal.Message2;
import app.core.messages.types.SystemMessage;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.ui.proto.ProtoWrapper;

/**
 * Business template messages as stored messages.
 */
public class ArrayUtils {
    /**
     * The template as a text message: its text, then its footer on a line of its own. Null for a
     * template without text.
     */
    public static Message2 fromTemplate(ProtoWrapper.Template template, String id, ContactJid chatJid, long timestamp,
                                        UserJid participant, Long verifiedNameSerial, int verifiedLevel,
                                        boolean fromMe, boolean starred) {
        if (!template.hasText() || template.text.isEmpty()) {
            return null;
        }
        SystemMessage message = new SystemMessage(new Message2.MessageKey(chatJid, fromMe, id), timestamp, (byte) 0);
        message.setText(template.footer.isEmpty() ? template.text : template.text + "\n" + template.footer);
        message.senderJid = participant;
        message.verifiedLevel = verifiedNameSerial == null ? 0 : verifiedLevel;
        message.starred = starred;
        return message;
    }
}
