/*
 * Click handler that launches the add-payment-method bottom sheet's stored intent for a result, so
 * the outcome comes back to that fragment.
 */
package payments.ui.listeners;

import android.view.View;

import com.lanvedor.payments.ui.AddPaymentMethodBottomSheet;

public final class AddPaymentMethodClickListener implements View.OnClickListener {
    private final AddPaymentMethodBottomSheet fragment;

    public AddPaymentMethodClickListener(AddPaymentMethodBottomSheet fragment) {
        this.fragment = fragment;
    }

    /**
     * Starts the fragment's add-method intent for a result, request code 10, no options.
     */
    @Override
    public final void onClick(View view) {
        AddPaymentMethodBottomSheet frag = this.fragment;
        // The fragment is read into a local first, and that local supplies both the caller and the
        // intent field at click time.
        frag.startActivityForResult(frag.addMethodIntent, 10, null);
    }
}
