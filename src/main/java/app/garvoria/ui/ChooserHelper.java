package app.garvoria.ui;

import app.core.messagelinks.model.PaymentMethod;
import app.locale.AppResources;
import app.velrevo.model.CardPaymentMethod;

import com.lanvedor.R;

public final class ChooserHelper {

    /**
     * How a payment method is named where the user picks one: its kind and last digits.
     */
    public static String getReadableName(AppResources appResources, PaymentMethod method) {
        String kind = appResources.getString(method.type == CardPaymentMethod.TYPE_CREDIT ? R.string.payments_credit_card : R.string.payments_debit_card);
        String lastFour = method instanceof CardPaymentMethod ? ((CardPaymentMethod) method).lastFour : "";
        return appResources.formatString(R.string.payments_method_readable_name, new Object[]{kind, lastFour});
    }
}
