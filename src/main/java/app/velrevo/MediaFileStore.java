package app.velrevo;

import app.call.signal.Message2;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.core.messagelinks.model.PaymentTransaction;
import app.data.payment.MoneyAmount;
import app.data.payment.PaymentCurrency;
import app.data.payment.PaymentReceipt;
import app.ui.jid.ContactJid;
import app.ui.jid.InvalidJidException;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;

/**
 * The payment transaction store: every payment and request the own account took part in, one row
 * of pay_transactions in the message database each, found by the server's transaction id.
 */
public class MediaFileStore {
    public static final String TABLE = "pay_transactions";
    public static final String[] COLUMNS = {"key_remote_jid", "key_id", "id", "type", "status", "init_timestamp", "sender", "receiver", "amount_1000", "currency", "error_code", "sender_name", "receiver_name", "expiry_timestamp", "receipt_status"};

    public static volatile MediaFileStore instance;

    public final MessageDb dbHelper;

    /**
     * The message database as the store reaches it. Ready once the store has opened it.
     */
    public static class MessageDb {
        public final DbHelper helper;
        public volatile boolean ready;

        public MessageDb(DbHelper helper) {
            this.helper = helper;
        }

        public PayTransactionDb getDatabase() {
            return new PayTransactionDb(this.helper.beginReadTransaction());
        }
    }

    public MediaFileStore(DbHelper dbHelper) {
        this.dbHelper = new MessageDb(dbHelper);
    }

    public static MediaFileStore getInstance() {
        if (instance == null) {
            synchronized (MediaFileStore.class) {
                if (instance == null) {
                    instance = new MediaFileStore(DbHelper.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Opens the message database, if it is not open yet; the store is ready from then on.
     */
    public void open() {
        if (!this.dbHelper.ready) {
            try (PayTransactionDb db = this.dbHelper.getDatabase()) {
                this.dbHelper.ready = db.database.isOpen();
            }
        }
    }

    /**
     * Stores the transaction, or updates the stored one with the same id; the transaction
     * listeners are told.
     */
    public void save(PaymentTransaction transaction) {
        ContentValues values = new ContentValues();
        values.put("key_remote_jid", rawString(transaction.keyRemoteJid));
        values.put("key_id", transaction.keyId);
        values.put("id", transaction.id);
        values.put("type", transaction.type);
        values.put("status", transaction.status);
        values.put("init_timestamp", transaction.timestamp);
        values.put("sender", rawString(transaction.senderJid));
        values.put("receiver", rawString(transaction.receiverJid));
        values.put("amount_1000", transaction.amount == null ? null : transaction.amount.toThousandths());
        values.put("currency", transaction.currencyCode);
        values.put("error_code", transaction.errorCode);
        PaymentReceipt receipt = transaction.receipt;
        values.put("sender_name", receipt == null ? null : receipt.senderName);
        values.put("receiver_name", receipt == null ? null : receipt.receiverName);
        values.put("expiry_timestamp", receipt == null ? null : receipt.expiryTimestamp);
        values.put("receipt_status", receipt == null ? null : receipt.status);
        try (DbTransaction tx = this.dbHelper.helper.beginTransaction();
             DbCursorHolder holder = tx.openCursor()) {
            if (transaction.id == null || tx.db.update(TABLE, values, "id=?", new String[]{transaction.id}) == 0) {
                tx.db.insert(TABLE, null, values);
            }
            holder.markSuccessful();
        }
        Log.i("PAY: PaymentTransactionStore/save " + transaction);
        app.main.payments.MessageStore.INSTANCE.notifyTransactionChanged(transaction);
    }

    /**
     * Forgets what the payments server told of every transaction besides its own fields (the
     * names the banks gave, expiry, the server's status); the listeners are not told.
     */
    public void clearReceipts() {
        ContentValues values = new ContentValues();
        values.putNull("sender_name");
        values.putNull("receiver_name");
        values.putNull("expiry_timestamp");
        values.putNull("receipt_status");
        try (DbTransaction tx = this.dbHelper.helper.beginTransaction();
             DbCursorHolder holder = tx.openCursor()) {
            tx.db.update(TABLE, values, null, null);
            holder.markSuccessful();
        }
    }

    /**
     * Whether the transaction a message carries is news: not stored yet, or stored with another
     * status.
     */
    public boolean shouldNotify(Message2 message) {
        PaymentTransaction transaction = message.paymentTransaction;
        if (transaction == null || transaction.id == null) {
            return false;
        }
        PaymentTransaction stored = getTransaction(transaction.id);
        return stored == null || stored.status != transaction.status;
    }

    /**
     * The stored transaction with this id, or null.
     */
    public PaymentTransaction getTransaction(String id) {
        List<PaymentTransaction> found = query("id=?", new String[]{id}, null);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The transactions this version can show, newest first, only those with the given user when
     * one is given; limit -1 for all of them.
     */
    public List<PaymentTransaction> getTransactions(int limit, UserJid jid) {
        if (jid == null) {
            return query("type!=?", new String[]{Integer.toString(PaymentTransaction.TYPE_FUTURE)}, limit < 0 ? null : Integer.toString(limit));
        }
        String raw = jid.getRawString();
        return query("type!=? AND (sender=? OR receiver=?)", new String[]{Integer.toString(PaymentTransaction.TYPE_FUTURE), raw, raw}, limit < 0 ? null : Integer.toString(limit));
    }

    /**
     * The requests made by or to the own account that still wait for an answer, newest first;
     * limit -1 for all of them.
     */
    public List<PaymentTransaction> getPaymentRequests(int limit) {
        return query("type IN (?, ?) AND status IN (?, ?, ?)", new String[]{
                Integer.toString(PaymentTransaction.TYPE_REQUEST_SENT), Integer.toString(PaymentTransaction.TYPE_REQUEST_RECEIVED),
                "11", Integer.toString(PaymentTransaction.STATUS_REQUEST_PENDING), "19"}, limit < 0 ? null : Integer.toString(limit));
    }

    private List<PaymentTransaction> query(String selection, String[] args, String limit) {
        List<PaymentTransaction> result = new ArrayList<>();
        try (PayTransactionDb db = this.dbHelper.getDatabase();
             Cursor c = db.database.query(TABLE, COLUMNS, selection, args, null, null, "init_timestamp DESC", limit)) {
            while (c.moveToNext()) {
                try {
                    result.add(readTransaction(c));
                } catch (InvalidJidException e) {
                    Log.e("PAY: PaymentTransactionStore/query skipped a transaction with an invalid jid", e);
                }
            }
        }
        return result;
    }

    /**
     * The transaction in the cursor's current row of COLUMNS.
     */
    public PaymentTransaction readTransaction(Cursor c) throws InvalidJidException {
        String currency = c.getString(c.getColumnIndexOrThrow("currency"));
        int amountColumn = c.getColumnIndexOrThrow("amount_1000");
        PaymentCurrency.CurrencyDetails details = PaymentCurrency.CurrencyDetails.forCode(currency);
        MoneyAmount amount = c.isNull(amountColumn) || details.currency == null ? null : MoneyAmount.fromThousandths(c.getLong(amountColumn), details.currency);
        PaymentTransaction transaction = new PaymentTransaction(
                c.getString(c.getColumnIndexOrThrow("id")),
                c.getInt(c.getColumnIndexOrThrow("type")),
                c.getInt(c.getColumnIndexOrThrow("status")),
                readUserJid(c, "sender"),
                readUserJid(c, "receiver"),
                currency,
                amount,
                c.getLong(c.getColumnIndexOrThrow("init_timestamp")));
        String keyRemoteJid = c.getString(c.getColumnIndexOrThrow("key_remote_jid"));
        transaction.keyRemoteJid = keyRemoteJid == null ? null : ContactJid.parse(keyRemoteJid);
        transaction.keyId = c.getString(c.getColumnIndexOrThrow("key_id"));
        transaction.errorCode = c.getString(c.getColumnIndexOrThrow("error_code"));
        int receiptStatus = c.getColumnIndexOrThrow("receipt_status");
        if (!c.isNull(receiptStatus)) {
            transaction.receipt = new PaymentReceipt(c.getString(c.getColumnIndexOrThrow("sender_name")),
                    c.getString(c.getColumnIndexOrThrow("receiver_name")),
                    c.getLong(c.getColumnIndexOrThrow("expiry_timestamp")), c.getInt(receiptStatus));
        }
        return transaction;
    }

    private static UserJid readUserJid(Cursor c, String column) throws InvalidJidException {
        String raw = c.getString(c.getColumnIndexOrThrow(column));
        if (raw == null) {
            return null;
        }
        UserJid jid = UserJid.of(ContactJid.parse(raw));
        if (jid == null) {
            throw new InvalidJidException("not a user: " + raw);
        }
        return jid;
    }

    private static String rawString(Jid jid) {
        return jid == null ? null : jid.getRawString();
    }
}
