package payments.ui.listeners;

import app.core.payments.actions.UpiPaymentAction;
import app.ui.BaseActivity;

/**
 * The base of the UPI payment screens: the payment on its way to the server, if any.
 */
public class UpiPaymentActivityBase extends BaseActivity {
    public UpiPaymentAction paymentHelper;
}
