package app.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.lanvedor.emoji.EmojiDescriptor;

/**
 * Emoji images, drawn from the system's emoji font and kept for reuse.
 */
public class ChatAnalytics {
    public static final int DEFAULT_SIZE_DP = 32;

    public static volatile ChatAnalytics instance;

    public final LruCache<String, Bitmap> bitmaps = new LruCache<>(256);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static ChatAnalytics getInstance() {
        if (instance == null) {
            synchronized (ChatAnalytics.class) {
                if (instance == null) {
                    instance = new ChatAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * size is the edge in pixels; -1 takes the default size.
     */
    public Drawable getDrawable(Context context, int size, EmojiDescriptor.Sequence sequence) {
        if (size == -1) {
            size = Math.round(DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density);
        }
        String text = sequence.toString();
        String key = size + "/" + text;
        Bitmap bitmap;
        synchronized (this) {
            bitmap = this.bitmaps.get(key);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                this.paint.setTextSize(size * 0.8f);
                this.paint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics metrics = this.paint.getFontMetrics();
                float baseline = (size - metrics.ascent - metrics.descent) / 2f;
                new Canvas(bitmap).drawText(text, size / 2f, baseline, this.paint);
                this.bitmaps.put(key, bitmap);
            }
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
