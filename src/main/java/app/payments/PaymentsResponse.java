package app.payments;

import org.json.JSONObject;

/**
 * The payments server's answer to a request it took: failed when it took it but could not do
 * what was asked.
 */
public class PaymentsResponse {
    public final JSONObject answer;
    public final boolean failed;

    public PaymentsResponse(JSONObject answer) {
        this.answer = answer;
        this.failed = answer.optBoolean("failed", false);
    }
}
