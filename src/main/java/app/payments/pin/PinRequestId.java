package app.payments.pin;

import java.util.UUID;

/**
 * The id of one PIN request, so the server takes a request sent twice once.
 */
public final class PinRequestId {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
