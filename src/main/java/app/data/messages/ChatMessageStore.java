package app.data.messages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.lanvedor.R;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.ui.jid.Jid;
import app.velrevo.ChatInfo;
import d.g.t.AppContext;

/**
 * The chats' photos. A chat's photo is the file Avatars/(its jid).jpg in the app's files (a
 * group's picture chosen when it was made also leaves a thumbnail beside it); it is
 * shown cut to a square of the asked size with rounded corners (a radius below 0 makes a
 * circle). A chat without one shows the placeholder of its kind, a group's or a person's.
 */
public class ChatMessageStore {
    public static volatile ChatMessageStore instance;

    public final Context context;

    public ChatMessageStore(Context context) {
        this.context = context;
    }

    public static ChatMessageStore getInstance() {
        if (instance == null) {
            synchronized (ChatMessageStore.class) {
                if (instance == null) {
                    instance = new ChatMessageStore(AppContext.INSTANCE.context);
                }
            }
        }
        return instance;
    }

    public File getPhotoFile(Jid jid) {
        return new File(getAvatarsDir(), jid.getRawString() + ".jpg");
    }

    // The small copy of the chat's photo, kept beside it.
    public File getThumbnailFile(ChatInfo chat) {
        return new File(getAvatarsDir(), chat.jid.getRawString() + ".thumb.jpg");
    }

    public File getAvatarsDir() {
        File dir = new File(this.context.getFilesDir(), "Avatars");
        dir.mkdirs();
        return dir;
    }

    /**
     * The chat's photo at size by size pixels; without a photo the placeholder when asked for,
     * else null.
     */
    public Bitmap createAvatar(ChatInfo chat, int size, float cornerRadius, boolean placeholder) {
        Bitmap photo = readPhoto(getPhotoFile(chat.jid));
        if (photo != null) {
            return round(photo, size, cornerRadius);
        }
        if (!placeholder) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Drawable drawable = this.context.getDrawable(placeholderFor(chat));
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Photos at the app's avatar size, as circles.
     */
    public ThumbnailCache createThumbnailCache(Context context) {
        return new ThumbnailCache(this, context.getResources().getDimensionPixelSize(R.dimen.avatar_size), -1f);
    }

    public ThumbnailCache createThumbnailCache(int size, float cornerRadius) {
        return new ThumbnailCache(this, size, cornerRadius);
    }

    public static int placeholderFor(ChatInfo chat) {
        return chat.isGroup() ? R.drawable.avatar_group : R.drawable.avatar_contact;
    }

    /**
     * Null when there is no file or it holds no image.
     */
    private static Bitmap readPhoto(File file) {
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w("chatphotos/read " + file, e);
            return null;
        }
    }

    private static Bitmap round(Bitmap source, int size, float cornerRadius) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF bounds = new RectF(0, 0, size, size);
        float radius = cornerRadius < 0 ? size / 2f : cornerRadius;
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int side = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - side) / 2;
        int top = (source.getHeight() - side) / 2;
        canvas.drawBitmap(source, new Rect(left, top, left + side, top + side), bounds, paint);
        return bitmap;
    }

    /**
     * Keeps the photos it has shown, by chat and file time, until released.
     */
    public static class ThumbnailCache {
        public final ChatMessageStore store;
        public final int size;
        public final float cornerRadius;
        private final LruCache<String, Bitmap> bitmaps = new LruCache<>(64);

        public ThumbnailCache(ChatMessageStore store, int size, float cornerRadius) {
            this.store = store;
            this.size = size;
            this.cornerRadius = cornerRadius;
        }

        /**
         * Shows the chat's photo in the view; without one the placeholder when asked for, else
         * the view is left as it is.
         */
        public void load(ChatInfo chat, ImageView view, boolean placeholder) {
            File file = this.store.getPhotoFile(chat.jid);
            String key = chat.jid.getRawString() + "/" + file.lastModified();
            Bitmap bitmap = this.bitmaps.get(key);
            if (bitmap == null && file.exists()) {
                bitmap = this.store.createAvatar(chat, this.size, this.cornerRadius, false);
                if (bitmap != null) {
                    this.bitmaps.put(key, bitmap);
                }
            }
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else if (placeholder) {
                view.setImageResource(placeholderFor(chat));
            }
        }

        public void release() {
            this.bitmaps.evictAll();
        }
    }
}
