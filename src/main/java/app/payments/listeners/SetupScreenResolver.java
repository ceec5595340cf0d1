package app.payments.listeners;

import app.payments.PaymentMethodStore;
import app.payments.PaymentSetupSteps;

/**
 * The server-driven screen that payments setup goes on with: the terms of service until they
 * are accepted, then adding a debit card until there is one, then creating the PIN; the setup is
 * complete once the PIN is created.
 */
public class SetupScreenResolver {
    public static volatile SetupScreenResolver instance;

    public final PaymentSetupSteps setupSteps;
    public final PaymentMethodStore methodStore;

    public SetupScreenResolver(PaymentSetupSteps setupSteps, PaymentMethodStore methodStore) {
        this.setupSteps = setupSteps;
        this.methodStore = methodStore;
    }

    public static SetupScreenResolver getInstance() {
        if (instance == null) {
            synchronized (SetupScreenResolver.class) {
                if (instance == null) {
                    instance = new SetupScreenResolver(PaymentSetupSteps.getInstance(), PaymentMethodStore.getInstance());
                }
            }
        }
        return instance;
    }

    public String getScreenName() {
        if (!this.setupSteps.isComplete(this.setupSteps.getStep("tos_no_wallet"))) {
            return "mxpay_p_tos_no_wallet";
        }
        if (this.methodStore.getAllMethods().isEmpty()) {
            return "mxpay_p_add_debit_card";
        }
        return "mxpay_p_pin_nux_create";
    }

    public boolean isComplete() {
        return "mxpay_p_pin_nux_create".equals(getScreenName()) && this.setupSteps.isComplete(this.setupSteps.getStep("pin_nux_create"));
    }
}
