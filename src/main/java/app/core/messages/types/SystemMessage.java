package app.core.messages.types;

import app.call.signal.Message2;

/**
 * A text message. Its data is the text; a link in it may carry a preview title, description, url
 * and thumbnail, and an invite link an invite text and subtitle.
 */
public class SystemMessage extends Message2 {
    public String title;
    public String subtitle;
    public String description;
    public String url;
    public String inviteText;

    public SystemMessage(Message2.MessageKey key, long timestamp, byte mediaType) {
        super(key, timestamp, mediaType);
    }
}
