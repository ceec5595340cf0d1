package app.payments;

import android.net.Uri;

/**
 * Where the payments server keeps its terms: one page for each kind the screens name.
 */
public class TosUriProvider {
    public static volatile TosUriProvider instance;

    public static TosUriProvider getInstance() {
        if (instance == null) {
            synchronized (TosUriProvider.class) {
                if (instance == null) {
                    instance = new TosUriProvider();
                }
            }
        }
        return instance;
    }

    public Uri getTosUri(String kind) {
        return Uri.parse("http://" + System.getProperty(PaymentManager.SERVER_PROPERTY, PaymentManager.DEFAULT_SERVER) + "/terms").buildUpon()
                .appendQueryParameter("kind", kind)
                .build();
    }
}
