/*
 * Orders card payment methods by the expiry seconds the captured task computes for each one,
 * smallest first.
 */
package payments.ui.listeners;

import com.lanvedor.payments.ui.MexicoPayGarvoriaActivity.OldestCredentialTask;

import java.util.Comparator;

import app.velrevo.model.CardPaymentMethod;

public final class TransactionAmountComparator implements Comparator {
    private final OldestCredentialTask comparator;

    public TransactionAmountComparator(OldestCredentialTask comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        OldestCredentialTask task = comparator;
        // The Comparator is raw, so any element that is not a CardPaymentMethod makes these casts
        // throw ClassCastException.
        CardPaymentMethod n1 = (CardPaymentMethod) obj1;
        CardPaymentMethod n2 = (CardPaymentMethod) obj2;
        long key1 = task.getExpirySeconds(n1);
        long key2 = task.getExpirySeconds(n2);
        // Example: keys 100 and 250 give -1, equal keys give 0, and 250 against 100 gives 1.
        // Comparing with < and == avoids the overflow that subtracting two longs could cause.
        if (key1 < key2) {
            return -1;
        }
        return (key1 == key2) ? 0 : 1;
    }
}
