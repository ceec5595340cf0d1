package app.core.payments;

/**
 * Why a payments request failed: the server's error code and text. A request that succeeded
 * reports no result (null).
 */
public class PaymentResult {
    public final int code;
    public final String text;

    public PaymentResult(int code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public String toString() {
        return "PaymentResult[code=" + this.code + ", text=" + this.text + "]";
    }
}
