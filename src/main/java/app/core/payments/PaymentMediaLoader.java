package app.core.payments;

import app.ui.jid.UserJid;

/**
 * Loads the pictures that come with payments.
 */
public final class PaymentMediaLoader {

    public interface PaymentMediaLoadListener {
        /**
         * url: where the loaded picture is now (a file), mediaType its type, sender who sent it,
         * saved whether it was kept on the phone; result the error, when it did not load.
         */
        void onResult(boolean success, String url, String mediaType, UserJid sender, boolean saved, PaymentResult result);
    }
}
