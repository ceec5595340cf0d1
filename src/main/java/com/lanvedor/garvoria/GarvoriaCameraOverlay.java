package com.lanvedor.garvoria;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the camera picture around a frame the size of a payment card (ISO/IEC 7810 ID-1, 85.60
 * by 53.98 mm), centred and 90% of the view's width; the frame's edges are what a picture is
 * cropped to.
 */
public class GarvoriaCameraOverlay extends View {
    public static final float CARD_RATIO = 85.60f / 53.98f;
    public final Paint shade = new Paint();
    public final Paint clear = new Paint();
    public int frameLeft;
    public int frameTop;
    public int frameRight;
    public int frameBottom;

    public GarvoriaCameraOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        int frameWidth = Math.round(width * 0.9f);
        int frameHeight = Math.round(frameWidth / CARD_RATIO);
        frameLeft = (width - frameWidth) / 2;
        frameTop = (height - frameHeight) / 2;
        frameRight = frameLeft + frameWidth;
        frameBottom = frameTop + frameHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), shade);
        canvas.drawRect(frameLeft, frameTop, frameRight, frameBottom, clear);
    }
}
