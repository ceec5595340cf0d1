/*
 * Click handler that opens contact info for the one ChatInfo captured at construction, passing the
 * transaction details activity along.
 */
package payments.ui.listeners;

import android.view.View;

import com.lanvedor.ContactInfo;
import com.lanvedor.payments.ui.PaymentTransactionDetailsActivity;

import app.velrevo.ChatInfo;

public final class ContactInfoClickListener implements View.OnClickListener {
    private final PaymentTransactionDetailsActivity activity;
    private final ChatInfo contact;

    public ContactInfoClickListener(PaymentTransactionDetailsActivity activity, ChatInfo contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public final void onClick(View view) {
        PaymentTransactionDetailsActivity activity = this.activity;
        // The third argument is always null, and the clicked view is never used.
        ContactInfo.open(contact, activity, null);
    }
}
