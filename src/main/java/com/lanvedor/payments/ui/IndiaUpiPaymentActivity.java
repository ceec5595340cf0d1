package com.lanvedor.payments.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvedor.ContactInfo;
import com.lanvedor.R;
import com.lanvedor.payments.ui.widget.PaymentView;
import com.lanvedor.util.Log;

import java.math.BigDecimal;

import app.core.messagelinks.model.PaymentTransaction;
import app.core.payments.PaymentResult;
import app.core.payments.actions.UpiPaymentAction;
import app.data.payment.MoneyAmount;
import app.data.payment.PaymentCurrency;
import app.payments.PaymentManager;
import app.search.ChatSearchIndex;
import app.ui.UpiPaymentPinDialog;
import app.ui.jid.UserJid;
import app.velrevo.ContactStore2;
import app.velrevo.MediaFileStore;
import payments.ui.listeners.UpiPaymentActivityBase;
import payments.ui.listeners.UpiPaymentCancelDialogClickListener;
import payments.ui.listeners.UpiPaymentCancelListener;
import payments.ui.listeners.UpiPaymentDialogClickListener;
import payments.ui.listeners.UpiPaymentDismissListener;
import payments.ui.listeners.UpiPaymentErrorDialogClickListener;
import payments.ui.listeners.UpiPaymentHandlerCallback;
import payments.ui.listeners.UpiPaymentPinCallback;
import payments.ui.listeners.UpiPaymentRetryCallback;
import payments.ui.listeners.UpiPaymentRetryRunnable;
import payments.ui.listeners.UpiPaymentSecondaryDialogClickListener;
import payments.ui.listeners.UpiPaymentSyncRunnable;

/**
 * Pays a user through UPI, or asks them for money (the Request tab): the amount is typed on the
 * PaymentView or preset, a payment is confirmed with the UPI PIN, and the server's answer is
 * stored and shown. A request made to the own account is paid with its id (or, before the server
 * numbered it, its message's key id) given: its amount stays as asked, and one that can no longer
 * be paid is refused. Its dialogs: 10 the payment failed, 12 where the payment stands, 13 while
 * the server is asked, 22 the PIN was wrong.
 */
public class IndiaUpiPaymentActivity extends UpiPaymentActivityBase implements PaymentView.PaymentViewHost, PaymentView.PaymentViewListener {
    public static final String EXTRA_RECEIVER_JID = "extra_receiver_jid";
    public static final String EXTRA_PRESET_AMOUNT = "extra_payment_preset_amount";
    public static final String EXTRA_NOTE = "extra_payment_note";
    public static final String EXTRA_IS_REQUEST = "extra_is_request";
    public static final String EXTRA_REQUEST_ID = "extra_request_id";
    public static final String EXTRA_REQUEST_KEY_ID = "extra_request_key_id";
    /** The most one payment may move: the limit the payments server keeps (its error 11455). */
    public static final BigDecimal MAX_AMOUNT = new BigDecimal(100000);

    public final PaymentManager paymentManager = PaymentManager.getInstance();
    public final MediaFileStore transactionStore = MediaFileStore.getInstance();
    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex contactNames = ChatSearchIndex.getInstance();

    public UserJid receiver;
    public String receiverName;
    public boolean isRequest;
    public PaymentView paymentView;
    public String requestId;
    public String requestKeyId;
    public TextView statusView;
    public UpiPaymentPinDialog pinDialog;
    public MoneyAmount amount;
    public PaymentResult lastError;
    public PaymentTransaction transaction;
    public boolean retrying;

    /**
     * The wrong-PIN dialog: try again asks for the PIN once more and then sends the payment.
     */
    public static void handleDialogClick(IndiaUpiPaymentActivity activity, DialogInterface dialog, int which) {
        activity.removeDialog(22);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.showPinDialog(new UpiPaymentRetryCallback(activity));
        }
    }

    /**
     * The failure dialog goes away and the screen stays for another try.
     */
    public static void handleErrorDialogClick(IndiaUpiPaymentActivity activity, DialogInterface dialog, int which) {
        activity.removeDialog(10);
    }

    /**
     * Once the payment is seen to, the screen is done.
     */
    public static void handleSecondaryDialogClick(IndiaUpiPaymentActivity activity, DialogInterface dialog, int which) {
        activity.removeDialog(12);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.india_upi_payment_activity);
        this.receiver = UserJid.fromString(getIntent().getStringExtra(EXTRA_RECEIVER_JID));
        this.isRequest = getIntent().getBooleanExtra(EXTRA_IS_REQUEST, false);
        if (this.receiver == null || !this.paymentManager.isSupported(this.receiver)) {
            Log.w("PAY: IndiaUpiPaymentActivity cannot pay " + getIntent().getStringExtra(EXTRA_RECEIVER_JID));
            finish();
            return;
        }
        this.receiverName = this.contactNames.getDisplayName(this.contactStore.getContactInfo(this.receiver));
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.appResources.getString(this.isRequest ? R.string.payments_request_money : R.string.payments_send_money));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.requestId = getIntent().getStringExtra(EXTRA_REQUEST_ID);
        this.requestKeyId = getIntent().getStringExtra(EXTRA_REQUEST_KEY_ID);
        this.statusView = (TextView) findViewById(R.id.payment_status);
        this.paymentView = (PaymentView) findViewById(R.id.payment_view);
        if (bundle != null) {
            this.paymentView.restoreState(bundle);
        }
        // Tab 1 is the send mode; a request being paid shows no tabs.
        this.paymentView.selectedTab = this.isRequest ? 0 : 1;
        PaymentCurrency.CurrencyDetails currency = this.paymentManager.getPaymentService().getCurrencyDetails();
        // The smallest amount is one of the currency's smallest units (one paisa).
        MoneyAmount min = new MoneyAmount(BigDecimal.ONE.movePointLeft(currency.currency.getDefaultFractionDigits()), currency.currency);
        MoneyAmount max = new MoneyAmount(MAX_AMOUNT, currency.currency);
        this.paymentView.setup(this, this, !isAmountEditable(), this.receiver, max, min, getIntent().getStringExtra(EXTRA_PRESET_AMOUNT), null, null,
                getIntent().getStringExtra(EXTRA_NOTE), this.requestId, this.requestKeyId, false, true, true, true);
        this.paymentView.tabLayout.getTabAt(this.paymentView.selectedTab).select();
        this.paymentView.showAvatar(this.contactStore.getContactInfo(this.receiver), this.receiverName);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.paymentView.saveState(bundle);
    }

    @Override
    public void onBackPressed() {
        if (!this.paymentView.dismissEmojiPopup()) {
            super.onBackPressed();
        }
    }

    /** UPI pays from a bank account: the app holds no balance. */
    @Override
    public boolean hasBalance() {
        return false;
    }

    @Override
    public String getBalanceText() {
        return null;
    }

    /** A request is paid as asked; anything else takes the amount typed. */
    @Override
    public boolean isAmountEditable() {
        return this.requestId == null && this.requestKeyId == null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /** The payee at the top: their contact info. */
    @Override
    public void onHeaderClick() {
        ContactInfo.open(this.contactStore.getContactInfo(this.receiver), this, null);
    }

    /** The view is set up without its payment method panel, so no click reaches here. */
    @Override
    public void onExpandedPanelClick() {
    }

    /** A valid amount to pay: the UPI PIN confirms it. */
    @Override
    public void onSendPayment(String amountText, MoneyAmount amount) {
        this.isRequest = false;
        this.amount = amount;
        showPinDialog(new UpiPaymentPinCallback(this));
    }

    /** A valid amount to ask for: the request goes out at once. */
    @Override
    public void onRequestPayment(String amountText, MoneyAmount amount) {
        this.isRequest = true;
        this.amount = amount;
        proceedWithPayment();
    }

    /** The request being paid has expired: nothing is sent. */
    @Override
    public void onUnsupportedMethod() {
        Log.i("PAY: IndiaUpiPaymentActivity the request " + this.requestId + " can no longer be paid");
        this.paymentView.errorView.setText(this.appResources.getString(R.string.payments_request_unpayable));
        this.paymentView.errorView.setVisibility(View.VISIBLE);
    }

    public void showPinDialog(UpiPaymentPinDialog.Listener listener) {
        this.pinDialog = UpiPaymentPinDialog.newInstance(listener);
        showDialogFragment(this.pinDialog);
    }

    /**
     * Sends the payment (or the request) with the PIN the server took.
     */
    public void proceedWithPayment() {
        this.retrying = false;
        send();
    }

    /**
     * Sends the payment again after the PIN was asked a second time.
     */
    public void retryPayment() {
        this.retrying = true;
        send();
    }

    private void send() {
        String note = this.paymentView.getPaymentNote();
        String pin = this.pinDialog == null ? null : this.pinDialog.pin;
        this.paymentHelper = new UpiPaymentAction(this.paymentManager, this.appGlobals.handler, this.isRequest, this.receiver, this.amount,
                TextUtils.isEmpty(note) ? null : note, pin, this.requestId, new UpiPaymentHandlerCallback(this));
        this.showDialog(13);
        this.taskExecutor.execute(this.paymentHelper);
    }

    /**
     * The server's answer: an error shows why (a wrong PIN asks for it again); else the
     * transaction goes to the chat, and is stored and shown.
     */
    public void handlePaymentResult(PaymentResult result) {
        this.removeDialog(13);
        if (result != null) {
            this.lastError = result;
            this.showDialog(result.code == 11459 ? 22 : 10);
            return;
        }
        PaymentTransaction transaction = this.paymentHelper.transaction;
        this.paymentManager.sendToChat(this.receiver, transaction, this.paymentHelper.note);
        this.appGlobals.handler.post(this.retrying ? new UpiPaymentRetryRunnable(this, transaction) : new UpiPaymentSyncRunnable(this, transaction));
    }

    public void onTransactionUpdated(PaymentTransaction transaction) {
        this.transaction = transaction;
        this.statusView.setText(describe(transaction));
        this.statusView.setVisibility(View.VISIBLE);
        this.showDialog(12);
    }

    public String describe(PaymentTransaction transaction) {
        String amountText = transaction.getCurrency().formatAmount(this.appResources, transaction.amount);
        int text;
        if (transaction.isRequest()) {
            text = R.string.payments_request_sent;
        } else if (transaction.isPending()) {
            text = R.string.payments_sent_pending;
        } else if (transaction.status == PaymentTransaction.STATUS_SEND_FAILED) {
            text = R.string.payments_sent_failed;
        } else {
            text = R.string.payments_sent;
        }
        return this.appResources.formatString(text, new Object[]{amountText, this.receiverName});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.paymentHelper != null) {
            this.paymentHelper.cancel();
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 10: {
                String message;
                if (this.lastError != null && this.lastError.code == 11455) {
                    message = this.appResources.getString(R.string.payments_over_limit);
                } else {
                    message = this.appResources.getString(R.string.payments_failed);
                }
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new UpiPaymentErrorDialogClickListener(this))
                        .create();
                dialog.setOnCancelListener(new UpiPaymentDismissListener(this));
                return dialog;
            }
            case 12: {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(describe(this.transaction))
                        .setPositiveButton(android.R.string.ok, new UpiPaymentSecondaryDialogClickListener(this))
                        .create();
                dialog.setOnCancelListener(new UpiPaymentCancelListener(this));
                return dialog;
            }
            case 13: {
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(this.appResources.getString(R.string.payments_processing));
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.appResources.getString(android.R.string.cancel), new UpiPaymentCancelDialogClickListener(this));
                return dialog;
            }
            case 22: {
                String pinName = this.appResources.getString(this.paymentManager.getPaymentService().getPaymentPinName());
                return new AlertDialog.Builder(this)
                        .setMessage(this.appResources.formatString(R.string.payments_incorrect_pin, new Object[]{pinName}))
                        .setPositiveButton(R.string.payments_try_again, new UpiPaymentDialogClickListener(this))
                        .setNegativeButton(android.R.string.cancel, new UpiPaymentDialogClickListener(this))
                        .create();
            }
            default:
                return super.onCreateDialog(id);
        }
    }
}
