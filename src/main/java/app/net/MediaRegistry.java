package app.net;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.lanvedor.util.Log;
import com.lanvedor.util.MediaFileUtils;

import d.g.t.AppContext;

/**
 * Makes downloaded media files known to the phone, so its gallery and players list them.
 */
public class MediaRegistry {
    public static volatile MediaRegistry instance;

    public final Context context;

    public MediaRegistry(Context context) {
        this.context = context;
    }

    public static MediaRegistry getInstance() {
        if (instance == null) {
            synchronized (MediaRegistry.class) {
                if (instance == null) {
                    instance = new MediaRegistry(AppContext.INSTANCE.context);
                }
            }
        }
        return instance;
    }

    /**
     * Has the phone's media scanner read the file. Its MIME type comes from its name, else from
     * the type named ("image", "video", "audio", "gif" as video); a hidden file stays out of the
     * gallery.
     */
    public void register(String type, String fileName, String filePath, boolean hidden) {
        if (hidden || filePath == null) {
            return;
        }
        String mimeType = MediaFileUtils.getMimeType(fileName != null ? fileName : filePath);
        if (mimeType == null && !"document".equals(type)) {
            mimeType = ("gif".equals(type) ? "video" : type) + "/*";
        }
        Log.i("mediaregistry/register " + type + " " + filePath);
        MediaScannerConnection.scanFile(this.context, new String[]{filePath}, new String[]{mimeType}, null);
    }
}
