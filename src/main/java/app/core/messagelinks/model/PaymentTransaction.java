package app.core.messagelinks.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import app.data.payment.MoneyAmount;
import app.data.payment.PaymentCurrency;
import app.data.payment.PaymentReceipt;
import app.ui.jid.ContactJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;

/**
 * One payment or payment request as the payments server and the pay_transactions table know it.
 * The type says the direction: 1 money sent, 2 money received, 10 a request of the own account,
 * 20 a request made to the own account, 5 a transaction this version cannot show. The status
 * is the server's: 11-19 for requests, 101-107 on the payee's side, 401-415 on the payer's.
 * senderJid pays, receiverJid is paid. The message key (remote jid and id) names the chat
 * message the transaction came with, if any.
 */
public class PaymentTransaction implements Parcelable {
    public static final int TYPE_SENT = 1;
    public static final int TYPE_RECEIVED = 2;
    public static final int TYPE_FUTURE = 5;
    public static final int TYPE_REQUEST_SENT = 10;
    public static final int TYPE_REQUEST_RECEIVED = 20;

    public static final int STATUS_REQUEST_PENDING = 12;
    public static final int STATUS_RECEIVE_PENDING = 102;
    public static final int STATUS_SEND_PENDING = 401;
    public static final int STATUS_SEND_FAILED = 405;

    public String id;
    public int type;
    public int status;
    public int state;
    public UserJid senderJid;
    public UserJid receiverJid;
    public String currencyCode;
    public MoneyAmount amount;
    public long timestamp;
    public String errorCode;
    public PaymentReceipt receipt;
    public ContactJid keyRemoteJid;
    public String keyId;

    public PaymentTransaction(String id, int type, int status, UserJid senderJid, UserJid receiverJid, String currencyCode, MoneyAmount amount, long timestamp) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.senderJid = senderJid;
        this.receiverJid = receiverJid;
        this.currencyCode = currencyCode;
        this.amount = amount;
        this.timestamp = timestamp;
    }

    /**
     * A transaction of a type this version cannot show.
     */
    public static boolean isUnsupported(PaymentTransaction transaction) {
        return transaction.type == TYPE_FUTURE;
    }

    public PaymentCurrency.CurrencyDetails getCurrency() {
        return PaymentCurrency.CurrencyDetails.forCode(this.currencyCode);
    }

    public boolean isRequest() {
        return this.type == TYPE_REQUEST_SENT || this.type == TYPE_REQUEST_RECEIVED;
    }

    /**
     * Whether the server still works on it: a new or waiting request, or money on its way.
     */
    public boolean isPending() {
        switch (this.status) {
            case 11:
            case 12:
            case 19:
            case 101:
            case 102:
            case 401:
            case 402:
            case 403:
            case 410:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        return "PaymentTransaction[id=" + this.id + ", type=" + this.type + ", status=" + this.status + ", amount=" + this.amount + " " + this.currencyCode + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeInt(this.state);
        dest.writeString(rawString(this.senderJid));
        dest.writeString(rawString(this.receiverJid));
        dest.writeString(this.currencyCode);
        dest.writeString(this.amount == null ? null : this.amount.value.toPlainString());
        dest.writeLong(this.timestamp);
        dest.writeString(this.errorCode);
        dest.writeInt(this.receipt == null ? 0 : 1);
        if (this.receipt != null) {
            dest.writeString(this.receipt.senderName);
            dest.writeString(this.receipt.receiverName);
            dest.writeLong(this.receipt.expiryTimestamp);
            dest.writeInt(this.receipt.status);
        }
        dest.writeString(rawString(this.keyRemoteJid));
        dest.writeString(this.keyId);
    }

    private static String rawString(Jid jid) {
        return jid == null ? null : jid.getRawString();
    }

    public static final Parcelable.Creator<PaymentTransaction> CREATOR = new Parcelable.Creator<PaymentTransaction>() {
        @Override
        public PaymentTransaction createFromParcel(Parcel in) {
            String id = in.readString();
            int type = in.readInt();
            int status = in.readInt();
            int state = in.readInt();
            UserJid sender = UserJid.fromString(in.readString());
            UserJid receiver = UserJid.fromString(in.readString());
            String currencyCode = in.readString();
            String value = in.readString();
            PaymentCurrency.CurrencyDetails details = PaymentCurrency.CurrencyDetails.forCode(currencyCode);
            MoneyAmount amount = value == null || details.currency == null ? null : new MoneyAmount(new BigDecimal(value), details.currency);
            PaymentTransaction transaction = new PaymentTransaction(id, type, status, sender, receiver, currencyCode, amount, in.readLong());
            transaction.state = state;
            transaction.errorCode = in.readString();
            if (in.readInt() != 0) {
                transaction.receipt = new PaymentReceipt(in.readString(), in.readString(), in.readLong(), in.readInt());
            }
            transaction.keyRemoteJid = ContactJid.fromString(in.readString());
            transaction.keyId = in.readString();
            return transaction;
        }

        @Override
        public PaymentTransaction[] newArray(int size) {
            return new PaymentTransaction[size];
        }
    };
}
