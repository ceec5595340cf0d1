package app.ui.payments;

import com.lanvedor.util.Log;

/**
 * Remembers, for this run, that the payment settings were asked for again after a payment came
 * in while payments were off, so they are asked for once.
 */
public class PaymentsStore {
    public static volatile PaymentsStore instance;

    public boolean propsRequested;

    public static PaymentsStore getInstance() {
        if (instance == null) {
            synchronized (PaymentsStore.class) {
                if (instance == null) {
                    instance = new PaymentsStore();
                }
            }
        }
        return instance;
    }

    public synchronized void requestProps() {
        propsRequested = true;
        Log.i("PAY: payment settings requested");
    }
}
