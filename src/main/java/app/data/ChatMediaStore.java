package app.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import d.g.t.AppContext;

/**
 * Bitmaps of the app's drawables for chat pictures, decoded once and kept.
 */
public class ChatMediaStore {
    public static volatile ChatMediaStore instance;

    public final Resources resources;
    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    public ChatMediaStore(Resources resources) {
        this.resources = resources;
    }

    public static ChatMediaStore getInstance() {
        if (instance == null) {
            synchronized (ChatMediaStore.class) {
                if (instance == null) {
                    instance = new ChatMediaStore(AppContext.INSTANCE.context.getResources());
                }
            }
        }
        return instance;
    }

    public synchronized Bitmap getBitmap(int resId) {
        Bitmap bitmap = this.bitmaps.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(this.resources, resId);
            this.bitmaps.put(resId, bitmap);
        }
        return bitmap;
    }

    /**
     * The drawable at size by size pixels, its corners rounded by cornerRadius pixels; a radius
     * below 0 cuts it to a circle.
     */
    public Bitmap getBitmap(int resId, int size, float cornerRadius) {
        Bitmap source = getBitmap(resId);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF bounds = new RectF(0, 0, size, size);
        float radius = cornerRadius < 0 ? size / 2f : cornerRadius;
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), bounds, paint);
        return bitmap;
    }
}
