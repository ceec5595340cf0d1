package app.ui.qrcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Reads QR codes out of camera preview frames.
 */
public class QrCodeHelper {
    public static volatile QrCodeHelper instance;

    public static QrCodeHelper getInstance() {
        if (instance == null) {
            synchronized (QrCodeHelper.class) {
                if (instance == null) {
                    instance = new QrCodeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The text of the QR code in a preview frame (NV21: its first width * height bytes are the
     * brightness of each pixel), or null when the frame shows none that can be read.
     */
    public String decode(byte[] frame, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
