package app.payments;

import android.content.Context;
import android.content.SharedPreferences;

import d.g.t.AppContext;

/**
 * What the own account's payments keep on this phone between runs (the "payments"
 * preferences): the setup steps done, the cardholder's names, the cards, the PIN's retry time.
 * All of it goes when the payments account is removed.
 */
public class PaymentsStateStore {
    public static volatile PaymentsStateStore instance;

    public final SharedPreferences preferences;

    public PaymentsStateStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PaymentsStateStore getInstance() {
        if (instance == null) {
            synchronized (PaymentsStateStore.class) {
                if (instance == null) {
                    instance = new PaymentsStateStore(AppContext.INSTANCE.context.getSharedPreferences("payments", Context.MODE_PRIVATE));
                }
            }
        }
        return instance;
    }

    public void clear() {
        this.preferences.edit().clear().commit();
    }
}
