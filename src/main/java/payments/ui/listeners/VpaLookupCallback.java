/*
 * Routes a VPA lookup result on the contact info screen. The showSuccess flag, fixed at
 * construction, is passed on when the lookup succeeds and picks which message dialog appears when
 * it fails.
 */
package payments.ui.listeners;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.payments.ui.IndiaUpiVpaContactInfoActivity;

import app.core.payments.PaymentResult;
import app.core.payments.VpaLookup;

public final class VpaLookupCallback implements VpaLookup.VpaLookupListener {
    private final IndiaUpiVpaContactInfoActivity activity;

    /**
     * On a failed lookup, true shows a dialog from a single message resource, and false shows one
     * formatted with a resource string.
     */
    private final boolean showSuccess;

    public VpaLookupCallback(IndiaUpiVpaContactInfoActivity activity, boolean showSuccess) {
        this.activity = activity;
        this.showSuccess = showSuccess;
    }

    @Override
    public void onResult(PaymentResult result) {
        IndiaUpiVpaContactInfoActivity act = activity;
        boolean ok = showSuccess;
        // A null result means the lookup succeeded.
        if (result == null) {
            // On success the flag is forwarded unchanged, and onVpaVerified acts on it.
            act.onVpaVerified(ok);
        } else if (ok) {
            ((DialogToastActivity) act).showMessageDialog(2131820734);
        } else {
            ((DialogToastActivity) act).showMessageDialog(0, 2131823611, new Object[]{((DialogToastActivity) act).appResources.getString(2131821869)});
        }
    }
}
