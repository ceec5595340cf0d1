package app.payments;

import com.lanvedor.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.call.signal.Message2;
import app.call.signal.PayTransactionSink;
import app.core.messagelinks.model.PaymentMessage;
import app.core.messagelinks.model.PaymentTransaction;
import app.core.payments.PaymentConfig;
import app.core.payments.PaymentResult;
import app.data.payment.MoneyAmount;
import app.data.payment.PaymentCurrency;
import app.data.payment.PaymentReceipt;
import app.reader.XmppConnection;
import app.ui.AccountInfo;
import app.ui.jid.UserJid;
import app.util.AsyncTaskRunner;
import app.velrevo.MediaFileStore;
import app.velrevo.PaymentMethodUpdater;

/**
 * The own account's payments: whether they are on, who can be paid, the requests to the payments
 * server and the store of the transactions it answered with. The server is found through the
 * system property payments.server (host:port).
 */
public class PaymentManager implements PayTransactionSink {
    public static final String SERVER_PROPERTY = "payments.server";
    public static final String DEFAULT_SERVER = "localhost:8467";
    /**
     * The code of a request that never reached the server.
     */
    public static final int ERROR_NETWORK = -1;

    public static volatile PaymentManager instance;

    public final AccountInfo accountInfo;
    public final PaymentConfig config;
    public final MediaFileStore transactionStore;
    public final PaymentMethodStore methodStore = PaymentMethodStore.getInstance();
    public volatile PaymentMethodUpdater methodUpdater;

    public PaymentManager(AccountInfo accountInfo, PaymentConfig config, MediaFileStore transactionStore) {
        this.accountInfo = accountInfo;
        this.config = config;
        this.transactionStore = transactionStore;
    }

    public static PaymentManager getInstance() {
        if (instance == null) {
            synchronized (PaymentManager.class) {
                if (instance == null) {
                    instance = new PaymentManager(AccountInfo.getInstance(), PaymentConfig.getInstance(), MediaFileStore.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Payments are on for a registered account in a country that has them.
     */
    public boolean isEnabled() {
        return this.accountInfo.selfJid != null && this.config.isSupportedCountry();
    }

    /**
     * Whether this user can be paid: another user of the own account's country, while payments
     * are on.
     */
    public boolean isSupported(UserJid jid) {
        return isEnabled() && jid != null && !this.accountInfo.isFiltered(jid) && jid.user.startsWith(this.config.countryCode);
    }

    public PaymentConfig getPaymentService() {
        return this.config;
    }

    public PaymentMethodUpdater getMethodUpdater() {
        if (this.methodUpdater == null) {
            synchronized (this) {
                if (this.methodUpdater == null) {
                    this.methodUpdater = new PaymentMethodUpdater(AsyncTaskRunner.getInstance(), this.methodStore);
                }
            }
        }
        return this.methodUpdater;
    }

    /**
     * Opens the transaction store, once.
     */
    public void ensureLoaded() {
        this.transactionStore.open();
    }

    /**
     * Asks the payments server one thing for the own account and waits for the answer; not on
     * the main thread. The answer holds "error" and "text" when the server refused.
     */
    public JSONObject sendRequest(String action, Map<String, String> params) throws IOException {
        try {
            JSONObject request = new JSONObject();
            request.put("account", this.accountInfo.selfJid.getRawString());
            for (Map.Entry<String, String> param : params.entrySet()) {
                request.put(param.getKey(), param.getValue());
            }
            URL url = new URL("http://" + System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + "/" + action);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.toString().getBytes(StandardCharsets.UTF_8));
                }
                if (connection.getResponseCode() != 200) {
                    throw new IOException("payments server answered " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream()) {
                    return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
                }
            } finally {
                connection.disconnect();
            }
        } catch (JSONException e) {
            throw new IOException("PAY: bad answer to " + action, e);
        }
    }

    /**
     * As sendRequest, with a failure to reach the server turned into an error answer.
     */
    public JSONObject send(String action, Map<String, String> params) {
        try {
            return sendRequest(action, params);
        } catch (IOException e) {
            Log.w("PAY: PaymentManager/send " + action + " failed", e);
            try {
                return new JSONObject().put("error", ERROR_NETWORK).put("text", e.getMessage());
            } catch (JSONException impossible) {
                throw new IllegalStateException(impossible);
            }
        }
    }

    /**
     * The error of an answer, or null when the server did what was asked.
     */
    public static PaymentResult getError(JSONObject answer) {
        if (!answer.has("error")) {
            return null;
        }
        return new PaymentResult(answer.optInt("error", ERROR_NETWORK), answer.optString("text", null));
    }

    /**
     * The transaction a server answer describes.
     */
    public PaymentTransaction readTransaction(JSONObject answer) throws JSONException {
        String currency = answer.getString("currency");
        PaymentCurrency.CurrencyDetails details = PaymentCurrency.CurrencyDetails.forCode(currency);
        MoneyAmount amount = details.currency == null ? null : new MoneyAmount(new BigDecimal(answer.getString("amount")), details.currency);
        PaymentTransaction transaction = new PaymentTransaction(answer.getString("id"), answer.getInt("type"), answer.getInt("status"),
                UserJid.fromString(answer.optString("sender", null)), UserJid.fromString(answer.optString("receiver", null)),
                currency, amount, answer.getLong("timestamp"));
        transaction.errorCode = answer.optString("error_code", null);
        transaction.receipt = new PaymentReceipt(answer.optString("sender_name", null), answer.optString("receiver_name", null),
                answer.optLong("expiry", 0L), answer.optInt("receipt_status", transaction.status));
        return transaction;
    }

    /**
     * A transaction the server took goes to its chat with the other side as a payment message of
     * the user's, its note the text: stored with it (the chat shows it at once), then sent.
     */
    public void sendToChat(UserJid chat, PaymentTransaction transaction, String note) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase(Locale.US);
        PaymentMessage message = new PaymentMessage(new Message2.MessageKey(chat, true, id), System.currentTimeMillis());
        message.setText(note == null ? "" : note);
        message.paymentTransaction = transaction;
        transaction.keyRemoteJid = chat;
        transaction.keyId = id;
        this.transactionStore.save(transaction);
        XmppConnection.getInstance().sender.sendMessage(message);
    }

    /**
     * Asks the server again about a stored transaction and stores what it says now.
     */
    @Override
    public void onTransaction(PaymentTransaction transaction) {
        if (transaction.id == null) {
            return;
        }
        JSONObject answer = send("get-transaction", Collections.singletonMap("id", transaction.id));
        PaymentResult error = getError(answer);
        if (error != null) {
            Log.w("PAY: PaymentManager/onTransaction " + transaction.id + " " + error);
            return;
        }
        try {
            PaymentTransaction current = readTransaction(answer);
            current.keyRemoteJid = transaction.keyRemoteJid;
            current.keyId = transaction.keyId;
            this.transactionStore.save(current);
        } catch (JSONException e) {
            Log.w("PAY: PaymentManager/onTransaction bad answer for " + transaction.id, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
