package payments.ui.listeners;

import android.view.View;

import com.lanvedor.payments.ui.PaymentTransactionHistoryActivity;

public final class TransactionHistoryRefreshClickListener implements View.OnClickListener {
    private final PaymentTransactionHistoryActivity activity;

    public TransactionHistoryRefreshClickListener(PaymentTransactionHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * A click activates the activity's search bar with true; nothing else runs.
     */
    @Override
    public final void onClick(View view) {
        activity.searchBar.activate(true);
    }
}
