package app.core.messages;

import android.text.TextUtils;

import app.core.messages.types.SystemMessage;

/**
 * What a received text message holds.
 */
public class IncomingMessageHelper {

    /**
     * A text message whose link came with a preview: it has the preview's url.
     */
    public static boolean isLinkMessage(SystemMessage message) {
        return !TextUtils.isEmpty(message.url);
    }
}
