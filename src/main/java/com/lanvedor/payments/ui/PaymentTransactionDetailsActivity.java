package com.lanvedor.payments.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvedor.R;
import com.lanvedor.ReadMoreTextView;
import com.lanvedor.util.Log;

import app.call.signal.Message2;
import app.core.messagelinks.model.PaymentMessage;
import app.core.messagelinks.model.PaymentTransaction;
import app.core.payments.PaymentResult;
import app.emoji.ChatAnalytics;
import app.emoji.EmojiFormatter;
import app.locale.TimeFormatter;
import app.payments.PaymentManager;
import app.search.ChatSearchIndex;
import app.ui.BaseActivity;
import app.ui.jid.UserJid;
import app.velrevo.ContactStore2;
import app.velrevo.DeliveryTracker;
import app.velrevo.MediaFileStore;

import payments.ui.listeners.TransactionDetailsActionClickListener;
import payments.ui.listeners.TransactionDetailsCallbackRunnable;
import payments.ui.listeners.TransactionDetailsPaymentClickListener;
import payments.ui.listeners.TransactionDetailsQueryClickListener;
import payments.ui.listeners.TransactionDetailsRefreshRunnable;

import java.io.File;

/**
 * One transaction (extra_transaction_id) with the payment message it came with, if any: amount,
 * the other side, where it stands, when, its note and id. A tap on the status asks the server
 * again; a request to the own account can be paid and a failed payment sent again.
 */
public class PaymentTransactionDetailsActivity extends BaseActivity {
    public static final String EXTRA_TRANSACTION_ID = "extra_transaction_id";

    public final PaymentManager paymentManager = PaymentManager.getInstance();
    public final MediaFileStore transactionStore = MediaFileStore.getInstance();
    public final DeliveryTracker messages = DeliveryTracker.getInstance();
    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex contactNames = ChatSearchIndex.getInstance();
    public final ChatAnalytics spanHelper = ChatAnalytics.getInstance();

    public String transactionId;
    public DetailsTask detailsTask;
    public PaymentTransaction transaction;

    /**
     * The transaction and its payment message, as one load found them.
     */
    public static class DetailsResult {
        public final PaymentTransaction transaction;
        public final PaymentMessage message;

        public DetailsResult(PaymentTransaction transaction, PaymentMessage message) {
            this.transaction = transaction;
            this.message = message;
        }
    }

    /**
     * Reads the transaction and its message off the main thread and hands them to the screen on
     * it, unless a later load took over.
     */
    public static class DetailsTask implements Runnable {
        public final PaymentTransactionDetailsActivity activity;
        public final String transactionId;

        public DetailsTask(PaymentTransactionDetailsActivity activity, String transactionId) {
            this.activity = activity;
            this.transactionId = transactionId;
        }

        public static void deliverResult(DetailsTask task, DetailsResult result) {
            PaymentTransactionDetailsActivity activity = task.activity;
            if (activity.detailsTask == task && !activity.isClosing()) {
                activity.bind(result);
            }
        }

        @Override
        public void run() {
            this.activity.paymentManager.ensureLoaded();
            PaymentTransaction transaction = this.activity.transactionStore.getTransaction(this.transactionId);
            PaymentMessage message = null;
            if (transaction != null && transaction.keyRemoteJid != null && transaction.keyId != null) {
                Message2 found = this.activity.messages.getMessage(new Message2.MessageKey(transaction.keyRemoteJid, transaction.type == PaymentTransaction.TYPE_SENT || transaction.type == PaymentTransaction.TYPE_REQUEST_SENT, transaction.keyId));
                if (found instanceof PaymentMessage) {
                    message = (PaymentMessage) found;
                }
            }
            this.activity.appGlobals.handler.post(new TransactionDetailsCallbackRunnable(this, new DetailsResult(transaction, message)));
        }
    }

    /**
     * Loads the details again; the payment message is what the screen shows now.
     */
    public static void refreshDetails(PaymentTransactionDetailsActivity activity, PaymentMessage payment) {
        activity.detailsTask = new DetailsTask(activity, activity.transactionId);
        activity.taskExecutor.execute(activity.detailsTask);
    }

    /**
     * Asks the server where the transaction stands now, then shows it.
     */
    public static void onPaymentClicked(PaymentTransactionDetailsActivity activity, PaymentMessage payment, View view) {
        PaymentTransaction shown = activity.transaction;
        if (shown == null) {
            return;
        }
        activity.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        activity.taskExecutor.execute(() -> {
            activity.paymentManager.onTransaction(shown);
            activity.appGlobals.handler.post(new TransactionDetailsRefreshRunnable(activity, payment));
        });
    }

    /**
     * Pays a request made to the own account, or sends a failed payment again, on the payment
     * screen.
     */
    public static void onActionClicked(PaymentTransactionDetailsActivity activity, PaymentTransaction transaction, PaymentMessage payment, View view) {
        Intent intent = new Intent(activity, IndiaUpiPaymentActivity.class);
        intent.putExtra(IndiaUpiPaymentActivity.EXTRA_RECEIVER_JID, transaction.receiverJid.getRawString());
        if (transaction.amount != null) {
            intent.putExtra(IndiaUpiPaymentActivity.EXTRA_PRESET_AMOUNT, transaction.amount.toString());
        }
        if (payment != null) {
            intent.putExtra(IndiaUpiPaymentActivity.EXTRA_NOTE, payment.getText());
        }
        if (transaction.type == PaymentTransaction.TYPE_REQUEST_RECEIVED) {
            intent.putExtra(IndiaUpiPaymentActivity.EXTRA_REQUEST_ID, transaction.id);
            intent.putExtra(IndiaUpiPaymentActivity.EXTRA_REQUEST_KEY_ID, transaction.keyId);
        }
        activity.startActivity(intent);
    }

    /**
     * A payment's picture has loaded, or not: the progress goes, and the picture (an image file
     * at url) is shown; one that did not load leaves the picture hidden.
     */
    public static void onMediaLoaded(PaymentTransactionDetailsActivity activity, ProgressBar progressBar, ImageView imageView, String imageUrl,
            boolean success, String url, String mediaType, UserJid sender, boolean saved, PaymentResult result) {
        progressBar.setVisibility(View.GONE);
        if (success && url != null && mediaType != null && mediaType.startsWith("image/")) {
            imageView.setImageURI(Uri.fromFile(new File(url)));
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            Log.w("PAY: PaymentTransactionDetailsActivity/no picture from " + imageUrl + " " + result);
        }
    }

    /**
     * Copies the text (the transaction id) for a question to the bank or support.
     */
    public void onQueryClicked(String query) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(query, query));
        showToast(R.string.payments_transaction_id_copied);
    }

    /**
     * Shows the note with its emoji; expand shows it whole at once.
     */
    public void bindReadMoreText(Spannable text, ReadMoreTextView view, ChatAnalytics emojis, boolean expand) {
        view.setText(EmojiFormatter.format(text, this, view.getPaint(), emojis));
        if (expand) {
            view.onReadMoreClicked();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.payment_transaction_details);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.appResources.getString(R.string.payments_transaction_details));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.transactionId = getIntent().getStringExtra(EXTRA_TRANSACTION_ID);
        refreshDetails(this, null);
    }

    public void bind(DetailsResult result) {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        PaymentTransaction transaction = result.transaction;
        this.transaction = transaction;
        if (transaction == null) {
            finish();
            return;
        }
        PaymentMessage payment = result.message;
        ((TextView) findViewById(R.id.transaction_amount)).setText(transaction.amount == null ? "" : transaction.getCurrency().formatAmount(this.appResources, transaction.amount));
        UserJid other = transaction.type == PaymentTransaction.TYPE_SENT || transaction.type == PaymentTransaction.TYPE_REQUEST_RECEIVED ? transaction.receiverJid : transaction.senderJid;
        ((TextView) findViewById(R.id.transaction_counterparty)).setText(other == null ? "" : this.contactNames.getDisplayName(this.contactStore.getContactInfo(other)));
        TextView status = (TextView) findViewById(R.id.transaction_status);
        status.setText(this.appResources.getString(statusText(transaction)));
        status.setOnClickListener(new TransactionDetailsPaymentClickListener(this, payment));
        ((TextView) findViewById(R.id.transaction_date)).setText(TimeFormatter.formatDate(this.appResources, transaction.timestamp));
        TextView id = (TextView) findViewById(R.id.transaction_id);
        id.setText(this.appResources.formatString(R.string.payments_transaction_id, new Object[]{transaction.id}));
        id.setOnClickListener(new TransactionDetailsQueryClickListener(this, transaction.id));
        ReadMoreTextView note = (ReadMoreTextView) findViewById(R.id.transaction_note);
        String noteText = payment == null ? null : payment.getText();
        if (TextUtils.isEmpty(noteText)) {
            note.setVisibility(View.GONE);
        } else {
            note.setVisibility(View.VISIBLE);
            bindReadMoreText(new SpannableString(noteText), note, this.spanHelper, false);
        }
        View action = findViewById(R.id.transaction_action);
        boolean payable = (transaction.type == PaymentTransaction.TYPE_REQUEST_RECEIVED && transaction.isPending())
                || (transaction.type == PaymentTransaction.TYPE_SENT && transaction.status == PaymentTransaction.STATUS_SEND_FAILED);
        action.setVisibility(payable && transaction.receiverJid != null ? View.VISIBLE : View.GONE);
        action.setOnClickListener(new TransactionDetailsActionClickListener(this, transaction, payment));
    }

    private static int statusText(PaymentTransaction transaction) {
        if (transaction.isPending()) {
            return transaction.isRequest() ? R.string.payments_status_requested : R.string.payments_status_pending;
        }
        switch (transaction.status) {
            case 16:
            case 106:
            case PaymentTransaction.STATUS_SEND_FAILED:
                return R.string.payments_status_failed;
            default:
                return R.string.payments_status_complete;
        }
    }
}
