package app.payments;

import app.core.messagelinks.model.PaymentMethod;
import app.payments.data.MexicoCardCountryData;
import app.velrevo.model.CardPaymentMethod;

import com.lanvedor.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The own account's cards, as the payments server last described them, kept in the payments
 * state (one JSON object each, as the server writes a card).
 */
public class PaymentMethodStore {
    public static final String KEY = "payment_methods";

    public static volatile PaymentMethodStore instance;

    public final PaymentsStateStore state;

    public PaymentMethodStore(PaymentsStateStore state) {
        this.state = state;
    }

    public static PaymentMethodStore getInstance() {
        if (instance == null) {
            synchronized (PaymentMethodStore.class) {
                if (instance == null) {
                    instance = new PaymentMethodStore(PaymentsStateStore.getInstance());
                }
            }
        }
        return instance;
    }

    public synchronized CardPaymentMethod getMethod(String credentialId) {
        for (PaymentMethod method : getAllMethods()) {
            if (method.credentialId.equals(credentialId)) {
                return (CardPaymentMethod) method;
            }
        }
        return null;
    }

    /**
     * The cards, in the order they were stored; a new list each time.
     */
    public synchronized List<PaymentMethod> getAllMethods() {
        List<PaymentMethod> methods = new ArrayList<>();
        try {
            JSONArray stored = new JSONArray(this.state.preferences.getString(KEY, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                methods.add(readCard(stored.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Log.e("PAY: PaymentMethodStore/unreadable methods", e);
        }
        return methods;
    }

    /**
     * Stores the card in place of the stored one with its credential id, or after the others.
     */
    public synchronized void save(CardPaymentMethod method) {
        List<PaymentMethod> methods = getAllMethods();
        boolean replaced = false;
        for (int i = 0; i < methods.size(); i++) {
            if (methods.get(i).credentialId.equals(method.credentialId)) {
                methods.set(i, method);
                replaced = true;
            }
        }
        if (!replaced) {
            methods.add(method);
        }
        write(methods);
    }

    public synchronized void remove(String credentialId) {
        List<PaymentMethod> methods = getAllMethods();
        for (int i = methods.size() - 1; i >= 0; i--) {
            if (methods.get(i).credentialId.equals(credentialId)) {
                methods.remove(i);
            }
        }
        write(methods);
    }

    private void write(List<PaymentMethod> methods) {
        JSONArray stored = new JSONArray();
        try {
            for (PaymentMethod method : methods) {
                stored.put(writeCard((CardPaymentMethod) method));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        this.state.preferences.edit().putString(KEY, stored.toString()).commit();
    }

    /**
     * A card as the payments server describes it.
     */
    public static CardPaymentMethod readCard(JSONObject card) throws JSONException {
        MexicoCardCountryData data = new MexicoCardCountryData();
        data.verificationType = card.isNull("verification_type") ? null : card.optString("verification_type", null);
        data.verified = card.optBoolean("verified");
        data.timestamp = card.optLong("created", -1L);
        data.nextResendTimestamp = card.optLong("next_resend_ts");
        data.remainingResends = card.optInt("remaining_resends");
        data.threeDsUrl = card.optString("3ds_url", null);
        data.remainingValidates = card.optInt("remaining_validates");
        data.firstName = card.optString("first_name", null);
        data.firstLastName = card.optString("first_last_name", null);
        data.secondLastName = card.optString("second_last_name", null);
        data.remainingPinRetries = card.optInt("remaining_pin_retries", -1);
        return new CardPaymentMethod(card.getString("credential_id"), CardPaymentMethod.getType(card.optString("card_type")), card.optString("last4"), data);
    }

    public static JSONObject writeCard(CardPaymentMethod method) throws JSONException {
        JSONObject card = new JSONObject()
                .put("credential_id", method.credentialId)
                .put("card_type", CardPaymentMethod.getTypeName(method.type))
                .put("last4", method.lastFour);
        MexicoCardCountryData data = (MexicoCardCountryData) method.countryData;
        if (data != null) {
            card.put("verification_type", data.verificationType)
                    .put("verified", data.verified)
                    .put("created", data.timestamp)
                    .put("next_resend_ts", data.nextResendTimestamp)
                    .put("remaining_resends", data.remainingResends)
                    .put("3ds_url", data.threeDsUrl)
                    .put("remaining_validates", data.remainingValidates)
                    .put("first_name", data.firstName)
                    .put("first_last_name", data.firstLastName)
                    .put("second_last_name", data.secondLastName)
                    .put("remaining_pin_retries", data.remainingPinRetries);
        }
        return card;
    }
}
