package app.ui;

import app.call.signal.Message2;
import app.fieldstats.ReceiptQueue;
import app.time.Clock;
import app.ui.jid.UserJid;

/**
 * Numbers for the receive events: the media type a message is counted under, and whether it
 * comes from another country than the own account.
 */
public class MetricsLogger {
    public static volatile MetricsLogger instance;

    public final Clock clock;
    /**
     * The own account, whose country code tells an international sender.
     */
    public final AccountInfo messageStore;
    public final ReceiptQueue eventLogger;

    public MetricsLogger(Clock clock, AccountInfo messageStore, ReceiptQueue eventLogger) {
        this.clock = clock;
        this.messageStore = messageStore;
        this.eventLogger = eventLogger;
    }

    public static MetricsLogger getInstance() {
        if (instance == null) {
            synchronized (MetricsLogger.class) {
                if (instance == null) {
                    instance = new MetricsLogger(Clock.getInstance(), AccountInfo.getInstance(), ReceiptQueue.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * The event's media type: the stored type plus 2 (0 and 1 are "unknown" and "no message"),
     * a forwarded message (origin 1) counted apart above 100, and the media subtype in the
     * thousands.
     */
    public static int toMediaType(byte mediaType, int origin, int subtype) {
        int type = mediaType + 2;
        if (origin == 1) {
            type += 100;
        }
        return type + 1000 * subtype;
    }

    public static Integer mediaTypeOf(Message2 message) {
        return toMediaType(message.mediaType, message.origin, app.ui.message.MessageUtils.getMediaSubtype(message));
    }

    /**
     * Whether the sender's number has another country code than the own account's (the receive
     * event's messageIsInternational); null when either number is unknown.
     */
    public static Boolean isSenderKnown(AccountInfo account, Message2.MessageKey key) {
        UserJid sender = UserJid.of(key.getRemoteJid());
        String countryCode = account.preferences.prefs.getString(AccountInfo.KEY_COUNTRY_CODE, null);
        if (sender == null || countryCode == null) {
            return null;
        }
        return !sender.user.startsWith(countryCode);
    }
}
