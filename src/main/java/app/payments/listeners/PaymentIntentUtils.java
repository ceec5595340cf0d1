package app.payments.listeners;

import android.content.Intent;
import android.os.Bundle;

public final class PaymentIntentUtils {

    /**
     * Puts every extra of from into to.
     */
    public static void copyExtras(Intent from, Intent to) {
        Bundle extras = from.getExtras();
        if (extras != null) {
            to.putExtras(extras);
        }
    }
}
