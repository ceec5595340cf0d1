package app.ui.scanner;

import android.hardware.Camera;

import app.ui.qrcode.QrCodeHelper;

/**
 * Takes the camera's preview frames while started and hands the text of the first QR code read
 * to onCodeScanned; it then takes no more frames until started again.
 */
public abstract class QrScanner implements Camera.PreviewCallback {
    public final QrCodeHelper qrCodeHelper = QrCodeHelper.getInstance();
    public volatile boolean scanning;

    public void start() {
        this.scanning = true;
    }

    public void stop() {
        this.scanning = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!this.scanning || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        String code = this.qrCodeHelper.decode(data, size.width, size.height);
        if (code != null) {
            this.scanning = false;
            onCodeScanned(code);
        }
    }

    public abstract void onCodeScanned(String code);
}
