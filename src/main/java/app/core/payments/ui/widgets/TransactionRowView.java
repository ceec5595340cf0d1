package app.core.payments.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.core.messagelinks.model.PaymentTransaction;
import app.main.payments.PaymentNotifier;
import app.payments.PaymentManager;
import app.payments.text.PaymentTextFormatter;
import app.ui.AppGlobals;
import app.util.AsyncTaskRunner;

import com.lanvedor.R;
import com.lanvedor.TextEmojiLabel;
import com.lanvedor.payments.ui.PaymentTransactionDetailsActivity;

import java.util.List;

/**
 * One transaction in a list: the other side's name, the amount and where it stands (with the
 * time left for one still waiting), over a divider. A tap opens the transaction; one still
 * pending is also asked about again, and the list's listener is told once the answer is stored.
 */
public class TransactionRowView extends LinearLayout {
    public final PaymentTextFormatter formatter = PaymentTextFormatter.getInstance();
    public final TextEmojiLabel nameView;
    public final TextEmojiLabel amountView;
    public final TextEmojiLabel statusView;
    public final TextView expiryView;
    public final View divider;
    public final int defaultStatusColor;
    public PaymentTransaction transaction;
    public PaymentNotifier.Listener listener;

    public TransactionRowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.payment_transaction_row, this, true);
        this.nameView = (TextEmojiLabel) findViewById(R.id.transaction_name);
        this.amountView = (TextEmojiLabel) findViewById(R.id.transaction_amount);
        this.statusView = (TextEmojiLabel) findViewById(R.id.transaction_status);
        this.expiryView = (TextView) findViewById(R.id.transaction_expiry);
        this.divider = findViewById(R.id.transaction_divider);
        this.defaultStatusColor = this.statusView.getCurrentTextColor();
        setOnClickListener(view -> open());
    }

    /**
     * Empties the row for reuse.
     */
    public void reset() {
        this.transaction = null;
        this.listener = null;
        this.nameView.setText("");
        this.amountView.setText("");
        this.statusView.setText("");
        this.statusView.setTextColor(this.defaultStatusColor);
        this.expiryView.setVisibility(GONE);
        setDividerVisible(true);
    }

    public void bind(PaymentTransaction transaction, PaymentNotifier.Listener listener) {
        this.transaction = transaction;
        this.listener = listener;
        this.nameView.setEmojiText(this.formatter.getCounterpartyName(transaction));
        this.amountView.setEmojiText(this.formatter.getAmountText(transaction));
        this.statusView.setEmojiText(this.formatter.getStatusDescriptionForUser(transaction));
        int color = PaymentTextFormatter.getStatusColor(transaction);
        this.statusView.setTextColor(color != 0 ? ContextCompat.getColor(getContext(), color) : this.defaultStatusColor);
        this.formatter.showRemainingTime(this.expiryView, transaction);
    }

    public void setDividerVisible(boolean visible) {
        this.divider.setVisibility(visible ? VISIBLE : GONE);
    }

    // The found terms are set in bold, in the field where the search found them.
    public void highlightContactName(String name, List<String> terms) {
        this.nameView.setEmojiText(name, terms, true, 0);
    }

    public void highlightPrimaryText(String text, List<String> terms) {
        this.amountView.setEmojiText(text, terms, true, 0);
    }

    public void highlightSecondaryText(String text, List<String> terms) {
        this.statusView.setEmojiText(text, terms, true, 0);
    }

    public void open() {
        PaymentTransaction shown = this.transaction;
        if (shown == null) {
            return;
        }
        if (shown.isPending()) {
            PaymentNotifier.Listener told = this.listener;
            AsyncTaskRunner.getInstance().execute(() -> {
                PaymentManager.getInstance().onTransaction(shown);
                if (told != null) {
                    AppGlobals.getInstance().handler.post(told::onPaymentsUpdated);
                }
            });
        }
        Intent intent = new Intent(getContext(), PaymentTransactionDetailsActivity.class);
        intent.putExtra(PaymentTransactionDetailsActivity.EXTRA_TRANSACTION_ID, shown.id);
        getContext().startActivity(intent);
    }
}
