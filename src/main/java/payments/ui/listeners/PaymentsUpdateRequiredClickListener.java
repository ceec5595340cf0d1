/*
 * Click handler that passes the update-required activity and the clicked view to the static
 * openUpdateLink.
 */
package payments.ui.listeners;

import android.view.View;

import com.lanvedor.payments.ui.PaymentsUpdateRequiredActivity;

public final class PaymentsUpdateRequiredClickListener implements View.OnClickListener {
    private final PaymentsUpdateRequiredActivity activity;

    public PaymentsUpdateRequiredClickListener(PaymentsUpdateRequiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The view is forwarded as given; the listener holds no state besides the activity.
        PaymentsUpdateRequiredActivity.openUpdateLink(this.activity, view);
    }
}
