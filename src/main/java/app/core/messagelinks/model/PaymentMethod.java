package app.core.messagelinks.model;

/**
 * A way the own account pays or is paid: a bank account or a card, as the payments server names
 * it by its credential id. The type says which kind.
 */
public class PaymentMethod {
    public final String credentialId;
    public final int type;

    public PaymentMethod(String credentialId, int type) {
        this.credentialId = credentialId;
        this.type = type;
    }
}
