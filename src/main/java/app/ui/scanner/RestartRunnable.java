package app.ui.scanner;

import com.lanvedor.qrcode.DevicePairQrScannerActivity;

/**
 * Lets the screen's scanner read codes again, its progress hidden, unless the screen is going
 * away.
 */
public final class RestartRunnable implements Runnable {
    private final DevicePairQrScannerActivity activity;

    public RestartRunnable(DevicePairQrScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isClosing()) {
            activity.showProgress(false);
            activity.scanner.start();
        }
    }
}
