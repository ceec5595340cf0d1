/*
 * Linkifier callback that binds the finished spannable into the captured read-more text view
 * through the activity's bindReadMoreText.
 */
package payments.ui.listeners;

import android.text.Spannable;

import com.lanvedor.ReadMoreTextView;
import com.lanvedor.payments.ui.PaymentTransactionDetailsActivity;

import app.ui.Linkifier;

public final class ReadMoreSpannableCallback implements Linkifier.SpannableCallback {
    private final PaymentTransactionDetailsActivity activity;
    private final ReadMoreTextView textView;

    public ReadMoreSpannableCallback(PaymentTransactionDetailsActivity activity, ReadMoreTextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onLinkified(Spannable spannable) {
        PaymentTransactionDetailsActivity act = activity;
        // spanHelper is read from the activity when the callback fires, not at construction, and
        // the last argument is always false.
        act.bindReadMoreText(spannable, textView, act.spanHelper, false);
    }
}
