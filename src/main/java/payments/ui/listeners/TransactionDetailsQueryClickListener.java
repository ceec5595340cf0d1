/*
 * Click handler that calls the activity's onQueryClicked with the query string captured at
 * construction; the clicked view is ignored.
 */
package payments.ui.listeners;

import android.view.View;

import com.lanvedor.payments.ui.PaymentTransactionDetailsActivity;

public final class TransactionDetailsQueryClickListener implements View.OnClickListener {
    private final PaymentTransactionDetailsActivity activity;
    private final String query;

    public TransactionDetailsQueryClickListener(PaymentTransactionDetailsActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public final void onClick(View view) {
        // The string goes through exactly as stored, null or empty included.
        activity.onQueryClicked(query);
    }
}
