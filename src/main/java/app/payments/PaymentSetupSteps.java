package app.payments;

/**
 * The steps of setting up payments that the own account has done, by name ("tos_no_wallet" the
 * terms of service accepted).
 */
public class PaymentSetupSteps {
    public static volatile PaymentSetupSteps instance;

    public final PaymentsStateStore state;

    public static class Step {
        public final String name;

        public Step(String name) {
            this.name = name;
        }
    }

    public PaymentSetupSteps(PaymentsStateStore state) {
        this.state = state;
    }

    public static PaymentSetupSteps getInstance() {
        if (instance == null) {
            synchronized (PaymentSetupSteps.class) {
                if (instance == null) {
                    instance = new PaymentSetupSteps(PaymentsStateStore.getInstance());
                }
            }
        }
        return instance;
    }

    public Step getStep(String name) {
        return new Step(name);
    }

    public void markComplete(Step step) {
        this.state.preferences.edit().putBoolean("setup_step_" + step.name, true).commit();
    }

    public boolean isComplete(Step step) {
        return this.state.preferences.getBoolean("setup_step_" + step.name, false);
    }
}
