package payments.ui.listeners;

import android.view.View;

import com.lanvedor.payments.ui.AddPaymentMethodBottomSheet;

public final class AddPaymentMethodClickListener implements View.OnClickListener {
    private final AddPaymentMethodBottomSheet fragment;

    public AddPaymentMethodClickListener(AddPaymentMethodBottomSheet fragment) {
        this.fragment = fragment;
    }

    /**
     * The fragment is cast to c.j.a.g_2, so it must be that type or the click throws
     * ClassCastException.
     */
    @Override
    public final void onClick(View view) {
        AddPaymentMethodBottomSheet frag = this.fragment;
        ((c.j.a.g_2) frag).a(frag.addMethodIntent, 10, null);
    }
}
