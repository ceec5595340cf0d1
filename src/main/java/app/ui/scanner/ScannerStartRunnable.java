package app.ui.scanner;

import com.lanvedor.qrcode.DevicePairQrScannerActivity;

/**
 * Hands the camera's preview frames to the screen's scanner.
 */
public final class ScannerStartRunnable implements Runnable {
    private final DevicePairQrScannerActivity activity;

    public ScannerStartRunnable(DevicePairQrScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setPreviewCallback(activity.scanner);
    }
}
