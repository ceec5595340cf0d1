// Stand-in for the payments server (no bank here): a small HTTP server on this machine's loopback that keeps payment accounts and transactions from the requests it gets (POST /<action>, a JSON object of strings, answered with a JSON object). It never settles a payment with a bank: a payment stays pending, one to a user without an account waits for them and then expires, and a request it cannot take fails with an error code. Cards (Mexico) are kept without their number or CVV and are never verified by a bank, so no card can set a new PIN; an account's first PIN is set by a change from none, and a PIN locks after three wrong tries. The app finds it through the system property payments.server (host:port). Run: java server.payments.PaymentsServer [port].
package server.payments;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PaymentsServer {
    public static final int ERROR_NOT_FOUND = 404;
    public static final int ERROR_BAD_REQUEST = 400;
    public static final int ERROR_LIMIT = 11455;
    public static final int ERROR_WRONG_PIN = 11459;
    public static final int ERROR_NO_PIN = 11468;
    /** The Mexican account's PIN and cards. */
    public static final int ERROR_PIN_INCORRECT = 1440;
    public static final int ERROR_PIN_RATE_LIMITED = 1441;
    public static final int ERROR_CARD_INVALID = 1442;
    public static final int ERROR_CARD_NOT_VERIFIED = 1443;
    public static final int ERROR_VERIFICATION_FAILED = 1444;
    public static final int ERROR_RESEND_LIMIT = 1445;
    public static final int ERROR_NO_TOS = 1446;
    public static final int MAX_PIN_TRIES = 3;
    public static final long PIN_LOCK_MILLIS = 60L * 60 * 1000;
    public static final int MAX_RESENDS = 3;
    public static final long RESEND_WAIT_MILLIS = 60L * 1000;
    public static final int MAX_VALIDATES = 3;

    /** The most one payment or request may be. */
    public static final BigDecimal LIMIT = new BigDecimal(100000);
    /** How long a payment waits for a receiver without an account, and a request for its payer. */
    public static final long WAIT_MILLIS = 2L * 24 * 60 * 60 * 1000;

    public final HttpServer server;
    /** Accounts by user jid. */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Transactions by id. */
    private final Map<String, Transaction> transactions = new ConcurrentHashMap<>();

    static final class Account {
        final String jid;
        String vpa;
        String name;
        String pinHash;
        boolean tosAccepted;
        int pinFailures;
        long pinLockedUntil;
        /** Cards by credential id. The number and CVV of a card are never kept. */
        final Map<String, Card> cards = new LinkedHashMap<>();

        Account(String jid) {
            this.jid = jid;
        }
    }

    /** A card no bank ever verifies here: its code or deposits never arrive. */
    static final class Card {
        String id;
        String last4;
        int expiryMonth;
        int expiryYear;
        String firstName;
        String firstLastName;
        String secondLastName;
        String verificationType;
        long created;
        long nextResend;
        int remainingResends = MAX_RESENDS;
        int remainingValidates = MAX_VALIDATES;
        int remainingResets = MAX_PIN_TRIES;
    }

    static final class Transaction {
        String id;
        boolean request;
        String payer;
        String payee;
        String amount;
        String currency;
        String note;
        long created;
        long expiry;
        /** pending: with the banks, which never answer here; waiting: for a payee without account (or a request for its payer); paid: a request paid; failed. */
        String state;
    }

    public PaymentsServer(int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        PaymentsServer server = new PaymentsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8467);
        server.start();
        System.out.println("payments stand-in on " + server.address());
    }

    public void start() {
        this.server.start();
    }

    public void stop() {
        this.server.stop(0);
    }

    /** host:port, as the payments.server property wants it. */
    public String address() {
        return this.server.getAddress().getHostString() + ":" + this.server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            String action = exchange.getRequestURI().getPath().substring(1);
            JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            answer = answer(action, request);
        } catch (JSONException e) {
            answer = error(ERROR_BAD_REQUEST, "bad request: " + e.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers one request as it would over HTTP; a test can seed accounts through it. */
    public JSONObject answer(String action, JSONObject request) throws JSONException {
        String account = request.getString("account");
        switch (action) {
            case "set-pin":
                return setPin(account, request);
            case "verify-pin":
                return checkPin(account, request.optString("pin", null));
            case "vpa-lookup":
                return lookupVpa(request.getString("vpa"));
            case "upi-pay":
                return pay(account, request);
            case "upi-collect":
                return collect(account, request);
            case "accept-tos":
            case "mx-add-card":
            case "mx-request-card-verification":
            case "mx-verify-card":
            case "mx-resend-verification":
            case "mx-edit-card":
            case "mx-verify-get-pnd-status":
            case "mx-verify-pin":
            case "mx-change-pin":
            case "mx-reset-pin":
            case "remove-credential":
            case "remove-account":
                return answerMexico(action, account, request);
            case "get-transaction": {
                Transaction transaction = this.transactions.get(request.getString("id"));
                if (transaction == null || !(account.equals(transaction.payer) || account.equals(transaction.payee))) {
                    return error(ERROR_NOT_FOUND, "no such transaction");
                }
                return describe(transaction, account);
            }
            default:
                return error(ERROR_BAD_REQUEST, "unknown action " + action);
        }
    }

    /** The Mexican account: terms, cards and a PIN that locks after MAX_PIN_TRIES wrong tries. */
    private JSONObject answerMexico(String action, String jid, JSONObject request) throws JSONException {
        long now = System.currentTimeMillis();
        Account account = this.accounts.get(jid);
        if (action.equals("accept-tos")) {
            if (account == null) {
                account = new Account(jid);
                this.accounts.put(jid, account);
            }
            account.tosAccepted = true;
            return new JSONObject();
        }
        if (action.equals("mx-verify-pin")) {
            return checkMexicoPin(account, request.optString("pin", null), now);
        }
        if (action.equals("mx-change-pin")) {
            // An account without a PIN creates its first one by a change from none.
            JSONObject pinError = account != null && account.pinHash == null ? new JSONObject() : checkMexicoPin(account, request.optString("old-pin", null), now);
            if (pinError.has("error")) {
                return pinError;
            }
            account.pinHash = hash(jid, request.getString("pin"));
            return new JSONObject();
        }
        if (account == null || !account.tosAccepted) {
            return error(ERROR_NO_TOS, "terms of service not accepted");
        }
        if (action.equals("remove-account")) {
            this.accounts.remove(jid);
            return new JSONObject();
        }
        if (action.equals("mx-add-card")) {
            String number = request.getString("card-number");
            int month = parseInt(request.optString("expiry-month"));
            int year = parseInt(request.optString("expiry-year"));
            if (!isCardNumber(number) || !inFuture(month, year)) {
                return error(ERROR_CARD_INVALID, "not a valid card");
            }
            Card card = new Card();
            card.id = UUID.randomUUID().toString();
            card.last4 = number.substring(number.length() - 4);
            card.expiryMonth = month;
            card.expiryYear = year;
            card.firstName = request.optString("card-holder-first-name", null);
            card.firstLastName = request.optString("card-holder-first-last-name", null);
            card.secondLastName = request.optString("card-holder-second-last-name", null);
            card.verificationType = "1".equals(request.optString("verification-needed")) ? "otp" : null;
            card.created = now;
            card.nextResend = now + RESEND_WAIT_MILLIS;
            account.cards.put(card.id, card);
            return describeCard(account, card);
        }
        Card card = account.cards.get(request.optString("credential-id"));
        if (card == null) {
            return error(ERROR_NOT_FOUND, "no such card");
        }
        switch (action) {
            case "mx-request-card-verification":
                card.verificationType = "otp";
                card.nextResend = now + RESEND_WAIT_MILLIS;
                return describeCard(account, card);
            case "mx-verify-card":
                // No bank sent a code or deposits, so whatever is typed is wrong.
                card.remainingValidates = Math.max(0, card.remainingValidates - 1);
                return error(ERROR_VERIFICATION_FAILED, "verification failed").put("card", describeCard(account, card));
            case "mx-resend-verification":
                if (card.remainingResends <= 0 || now < card.nextResend) {
                    return error(ERROR_RESEND_LIMIT, "cannot send again yet").put("card", describeCard(account, card));
                }
                card.remainingResends--;
                card.nextResend = now + RESEND_WAIT_MILLIS;
                card.verificationType = request.optString("verify-type", card.verificationType);
                return describeCard(account, card);
            case "mx-edit-card": {
                int month = parseInt(request.optString("expiry-month"));
                int year = parseInt(request.optString("expiry-year"));
                if (!inFuture(month, year)) {
                    return error(ERROR_CARD_INVALID, "not a valid expiry date");
                }
                card.expiryMonth = month;
                card.expiryYear = year;
                return describeCard(account, card);
            }
            case "mx-verify-get-pnd-status":
                return new JSONObject().put("pnd_status", "pending");
            case "mx-reset-pin":
                // Only a card its bank verified may set a new PIN, and none is verified here.
                card.remainingResets = Math.max(0, card.remainingResets - 1);
                return error(ERROR_CARD_NOT_VERIFIED, "the card is not verified").put("remaining_retries", card.remainingResets);
            default:
                account.cards.remove(card.id);
                return new JSONObject();
        }
    }

    private JSONObject checkMexicoPin(Account account, String pin, long now) throws JSONException {
        if (account == null || account.pinHash == null) {
            return error(ERROR_NO_PIN, "no PIN set");
        }
        if (now < account.pinLockedUntil) {
            return error(ERROR_PIN_RATE_LIMITED, "too many wrong PINs").put("next_retry_ts", account.pinLockedUntil);
        }
        if (pin != null && account.pinHash.equals(hash(account.jid, pin))) {
            account.pinFailures = 0;
            return new JSONObject();
        }
        account.pinFailures++;
        if (account.pinFailures >= MAX_PIN_TRIES) {
            account.pinFailures = 0;
            account.pinLockedUntil = now + PIN_LOCK_MILLIS;
            return error(ERROR_PIN_RATE_LIMITED, "too many wrong PINs").put("next_retry_ts", account.pinLockedUntil);
        }
        return error(ERROR_PIN_INCORRECT, "wrong PIN").put("remaining_retries", MAX_PIN_TRIES - account.pinFailures);
    }

    private static JSONObject describeCard(Account account, Card card) throws JSONException {
        return new JSONObject()
                .put("credential_id", card.id)
                .put("card_type", "debit")
                .put("last4", card.last4)
                .put("verification_type", card.verificationType == null ? JSONObject.NULL : card.verificationType)
                .put("verified", false)
                .put("created", card.created)
                .put("next_resend_ts", card.nextResend)
                .put("remaining_resends", card.remainingResends)
                .put("remaining_validates", card.remainingValidates)
                .put("first_name", card.firstName)
                .put("first_last_name", card.firstLastName)
                .put("second_last_name", card.secondLastName)
                .put("remaining_pin_retries", MAX_PIN_TRIES - account.pinFailures);
    }

    /** Digits only, 12 to 19 of them, passing the Luhn check. */
    static boolean isCardNumber(String number) {
        if (!number.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static boolean inFuture(int month, int year) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int current = now.get(java.util.Calendar.YEAR) * 12 + now.get(java.util.Calendar.MONTH) + 1;
        return month >= 1 && month <= 12 && year * 12 + month >= current;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private JSONObject setPin(String jid, JSONObject request) throws JSONException {
        Account account = this.accounts.get(jid);
        if (account != null && account.pinHash != null && !account.pinHash.equals(hash(jid, request.optString("old_pin", "")))) {
            return error(ERROR_WRONG_PIN, "wrong PIN");
        }
        if (account == null) {
            account = new Account(jid);
            this.accounts.put(jid, account);
        }
        account.vpa = request.optString("vpa", account.vpa);
        account.name = request.optString("name", account.name);
        account.pinHash = hash(jid, request.getString("pin"));
        return new JSONObject().put("vpa", account.vpa);
    }

    private JSONObject checkPin(String jid, String pin) throws JSONException {
        Account account = this.accounts.get(jid);
        if (account == null || account.pinHash == null) {
            return error(ERROR_NO_PIN, "no PIN set");
        }
        if (pin == null || !account.pinHash.equals(hash(jid, pin))) {
            return error(ERROR_WRONG_PIN, "wrong PIN");
        }
        return new JSONObject();
    }

    private JSONObject lookupVpa(String vpa) throws JSONException {
        for (Account account : this.accounts.values()) {
            if (vpa.equalsIgnoreCase(account.vpa)) {
                return new JSONObject().put("vpa", account.vpa).put("name", account.name).put("jid", account.jid);
            }
        }
        return error(ERROR_NOT_FOUND, "no account with this VPA");
    }

    private JSONObject pay(String payer, JSONObject request) throws JSONException {
        JSONObject pinError = checkPin(payer, request.optString("pin", null));
        if (pinError.has("error")) {
            return pinError;
        }
        JSONObject amountError = checkAmount(request);
        if (amountError != null) {
            return amountError;
        }
        // A payment of a request (request_id) pays what the request asked, to its payee, once.
        Transaction asked = request.has("request_id") ? this.transactions.get(request.getString("request_id")) : null;
        if (request.has("request_id") && (asked == null || !asked.request || !payer.equals(asked.payer) || !"waiting".equals(asked.state)
                || asked.expiry < System.currentTimeMillis() || !asked.payee.equals(request.getString("receiver"))
                || new BigDecimal(asked.amount).compareTo(new BigDecimal(request.getString("amount"))) != 0)) {
            return error(ERROR_NOT_FOUND, "no such request to pay");
        }
        Transaction transaction = newTransaction(false, payer, request.getString("receiver"), request);
        if (asked != null) {
            asked.state = "paid";
        }
        // No bank answers here, so a payment is never settled: it stays with the banks, or waits
        // for a receiver who has no account yet.
        transaction.state = this.accounts.containsKey(transaction.payee) ? "pending" : "waiting";
        return describe(transaction, payer);
    }

    private JSONObject collect(String payee, JSONObject request) throws JSONException {
        if (!this.accounts.containsKey(payee)) {
            return error(ERROR_NO_PIN, "no account");
        }
        JSONObject amountError = checkAmount(request);
        if (amountError != null) {
            return amountError;
        }
        Transaction transaction = newTransaction(true, request.getString("receiver"), payee, request);
        transaction.state = "waiting";
        return describe(transaction, payee);
    }

    private static JSONObject checkAmount(JSONObject request) throws JSONException {
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.getString("amount"));
        } catch (NumberFormatException e) {
            return error(ERROR_BAD_REQUEST, "bad amount");
        }
        if (amount.signum() <= 0) {
            return error(ERROR_BAD_REQUEST, "bad amount");
        }
        if (amount.compareTo(LIMIT) > 0) {
            return error(ERROR_LIMIT, "over the limit");
        }
        return null;
    }

    private Transaction newTransaction(boolean request, String payer, String payee, JSONObject params) throws JSONException {
        Transaction transaction = new Transaction();
        transaction.id = UUID.randomUUID().toString();
        transaction.request = request;
        transaction.payer = payer;
        transaction.payee = payee;
        transaction.amount = params.getString("amount");
        transaction.currency = params.getString("currency");
        transaction.note = params.optString("note", null);
        transaction.created = System.currentTimeMillis();
        transaction.expiry = transaction.created + WAIT_MILLIS;
        this.transactions.put(transaction.id, transaction);
        return transaction;
    }

    /**
     * The transaction as the account that asks sees it, in the app's codes: the type says its
     * side (1 paid, 2 paid to, 10 asked for money, 20 asked to pay), the status where it stands.
     */
    private JSONObject describe(Transaction transaction, String account) throws JSONException {
        if (transaction.expiry < System.currentTimeMillis() && "waiting".equals(transaction.state)) {
            transaction.state = "failed";
        }
        boolean payer = account.equals(transaction.payer);
        int type;
        int status;
        if (transaction.request) {
            type = payer ? 20 : 10;
            status = "waiting".equals(transaction.state) ? 12 : "paid".equals(transaction.state) ? 13 : 16;
        } else if (payer) {
            type = 1;
            status = "pending".equals(transaction.state) ? 401 : "waiting".equals(transaction.state) ? 402 : 405;
        } else {
            type = 2;
            status = "pending".equals(transaction.state) ? 101 : "waiting".equals(transaction.state) ? 102 : 106;
        }
        Account payerAccount = this.accounts.get(transaction.payer);
        Account payeeAccount = this.accounts.get(transaction.payee);
        JSONObject answer = new JSONObject()
                .put("id", transaction.id)
                .put("type", type)
                .put("status", status)
                .put("sender", transaction.payer)
                .put("receiver", transaction.payee)
                .put("amount", transaction.amount)
                .put("currency", transaction.currency)
                .put("timestamp", transaction.created)
                .put("expiry", "waiting".equals(transaction.state) ? transaction.expiry : 0)
                .put("receipt_status", status);
        if (payerAccount != null && payerAccount.name != null) {
            answer.put("sender_name", payerAccount.name);
        }
        if (payeeAccount != null && payeeAccount.name != null) {
            answer.put("receiver_name", payeeAccount.name);
        }
        if (transaction.note != null) {
            answer.put("note", transaction.note);
        }
        return answer;
    }

    private static JSONObject error(int code, String text) {
        try {
            return new JSONObject().put("error", code).put("text", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hash(String jid, String pin) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((jid + ":" + pin).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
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
