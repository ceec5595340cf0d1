/*
 * Media-load listener for the transaction details screen. It captures the progress bar, image view
 * and requested image URL up front. When the loader reports, it hands those, plus all six reported
 * values, to the activity's static onMediaLoaded.
 */
package payments.ui.listeners;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanvedor.payments.ui.PaymentTransactionDetailsActivity;

import app.ui.jid.UserJid;
import app.core.payments.PaymentMediaLoader;
import app.core.payments.PaymentResult;

public final class PaymentMediaLoadCallback implements PaymentMediaLoader.PaymentMediaLoadListener {
    private final PaymentTransactionDetailsActivity activity;
    private final ProgressBar progressBar;
    private final ImageView imageView;
    /**
     * The URL given at construction; onResult also receives a url argument, and both reach
     * onMediaLoaded as separate parameters.
     */
    private final String imageUrl;

    public PaymentMediaLoadCallback(
            PaymentTransactionDetailsActivity activity,
            ProgressBar progressBar,
            ImageView imageView,
            String imageUrl) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onResult(boolean success, String url, String mediaType, UserJid sender, boolean saved, PaymentResult result) {
        PaymentTransactionDetailsActivity act = activity;
        // The captured views and URL come first, then the loader's six values in the order they
        // arrived.
        PaymentTransactionDetailsActivity.onMediaLoaded(act, progressBar, imageView, imageUrl, success, url, mediaType, sender, saved, result);
    }
}
