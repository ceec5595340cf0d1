package com.lanvedor.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.lanvedor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QrScannerOverlayTest {
    @Test
    public void roundedOverlaySweepsToTheEndAndTurnsBack() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.overlayShape, "rounded").build();
        QrScannerOverlay overlay = new QrScannerOverlay(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(2, overlay.shape);
        assertNotNull(overlay.cornerDrawable);
        overlay.layout(0, 0, 400, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));

        for (int i = 0; i < 90; i++) {
            overlay.onDraw(canvas);
        }

        // 80 frames reach the end; the overshooting frame clamps to 1 and the rest go back.
        assertEquals(-0.0125f, overlay.progressStep, 0f);
        assertEquals(1f - 9 * 0.0125f, overlay.progress, 0.0125f);
    }
}
