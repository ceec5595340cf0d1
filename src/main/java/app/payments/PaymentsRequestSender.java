package app.payments;

import app.call.signal.CapabilityEntry;
import app.call.signal.IqNode;
import app.core.payments.PaymentResult;
import app.ui.AppGlobals;
import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;
import app.velrevo.model.CardPaymentMethod;

import com.lanvedor.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the own account's requests to the payments server as "account" nodes: the action
 * attribute names what is asked, the other attributes are its params.
 */
public class PaymentsRequestSender {
    public static volatile PaymentsRequestSender instance;

    public final PaymentManager paymentManager;
    public final AppGlobals appGlobals;
    public final TaskExecutor executor;

    public PaymentsRequestSender(PaymentManager paymentManager, AppGlobals appGlobals, TaskExecutor executor) {
        this.paymentManager = paymentManager;
        this.appGlobals = appGlobals;
        this.executor = executor;
    }

    public static PaymentsRequestSender getInstance() {
        if (instance == null) {
            synchronized (PaymentsRequestSender.class) {
                if (instance == null) {
                    instance = new PaymentsRequestSender(PaymentManager.getInstance(), AppGlobals.getInstance(), AsyncTaskRunner.getInstance());
                }
            }
        }
        return instance;
    }

    public static IqNode newRequest(String action, String... params) {
        CapabilityEntry[] attributes = new CapabilityEntry[params.length / 2 + 1];
        attributes[0] = new CapabilityEntry("action", action);
        for (int i = 0; i + 1 < params.length; i += 2) {
            attributes[i / 2 + 1] = new CapabilityEntry(params[i], params[i + 1]);
        }
        return new IqNode("account", attributes, null, null);
    }

    /**
     * Sends the request and waits for the answer; not on the main thread. isSet says the request
     * changes something rather than asks. A request that does not reach the server is answered
     * with the error PaymentManager.ERROR_NETWORK.
     */
    public JSONObject send(boolean isSet, IqNode node) {
        Map<String, String> params = new HashMap<>();
        String action = null;
        for (CapabilityEntry attribute : node.attributes) {
            if ("action".equals(attribute.key)) {
                action = attribute.value;
            } else if (attribute.value != null) {
                params.put(attribute.key, attribute.value);
            }
        }
        params.put("type", isSet ? "set" : "get");
        return this.paymentManager.send(action, params);
    }

    /**
     * What a request answered with a card gave: the card, stored, or the error.
     */
    public static class CardAnswer {
        public final CardPaymentMethod card;
        public final PaymentResult error;

        public CardAnswer(CardPaymentMethod card, PaymentResult error) {
            this.card = card;
            this.error = error;
        }
    }

    /**
     * Sends a request that the server answers with a card, and stores the card; not on the main
     * thread. An error answer may still describe the card (under "card"), which is stored too.
     */
    public CardAnswer sendForCard(boolean isSet, IqNode node, PaymentMethodStore store) {
        JSONObject answer = send(isSet, node);
        PaymentResult error = PaymentsRequestHandler.readError(answer);
        JSONObject described = error == null ? answer : answer.optJSONObject("card");
        CardPaymentMethod card = null;
        if (described != null) {
            try {
                card = PaymentMethodStore.readCard(described);
                store.save(card);
            } catch (JSONException e) {
                Log.w("PAY: PaymentsRequestSender/unreadable card", e);
                if (error == null) {
                    error = new PaymentResult(PaymentManager.ERROR_NETWORK, e.getMessage());
                }
            }
        }
        return new CardAnswer(card, error);
    }

    /**
     * Sends the request off the main thread after delayMillis (0: at once); the handler hears
     * the answer.
     */
    public void sendRequest(boolean isSet, IqNode node, PaymentsRequestHandler handler, long delayMillis) {
        this.appGlobals.handler.postDelayed(() -> this.executor.execute(() -> handler.deliver(send(isSet, node))), delayMillis);
    }

    public void acceptTos(PaymentsRequestHandler.Callback callback) {
        sendRequest(true, newRequest("accept-tos"), new PaymentsRequestHandler.CallbackHandler(this.appGlobals, callback), 0L);
    }

    public void removeCredential(String credentialId, PaymentsRequestHandler.Callback callback) {
        sendRequest(true, newRequest("remove-credential", "credential-id", credentialId), new PaymentsRequestHandler.CallbackHandler(this.appGlobals, callback), 0L);
    }

    public void verifyPin(String requestId, String pin, PaymentsRequestHandler handler) {
        sendRequest(false, newRequest("mx-verify-pin", "request-id", requestId, "pin", pin), handler, 0L);
    }

    public void changePin(String requestId, String oldPin, String newPin, PaymentsRequestHandler handler) {
        sendRequest(true, newRequest("mx-change-pin", "request-id", requestId, "old-pin", oldPin, "pin", newPin), handler, 0L);
    }
}
