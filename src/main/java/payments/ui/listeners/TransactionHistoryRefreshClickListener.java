/*
 * Click handler on the transaction history screen that ends the current search through the
 * activity's search bar.
 */
package payments.ui.listeners;

import android.view.View;

import com.lanvedor.payments.ui.PaymentTransactionHistoryActivity;

public final class TransactionHistoryRefreshClickListener implements View.OnClickListener {
    private final PaymentTransactionHistoryActivity activity;

    public TransactionHistoryRefreshClickListener(PaymentTransactionHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * A click leaves search mode, the query emptied.
     */
    @Override
    public final void onClick(View view) {
        // searchBar is read at click time, so it must already be set on the activity before any
        // click arrives.
        activity.searchBar.exitSearchMode(true);
    }
}
