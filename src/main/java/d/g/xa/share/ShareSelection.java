package d.g.xa.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.call.signal.Message2;
import app.call.signal.content.ImageMessage;
import app.call.signal.message.AlbumMessage;
import app.core.feed.share.model.ShareItem;
import app.core.feed.status.holder.MediaMessageHolder;
import app.core.messages.types.SystemMessage;
import app.ui.GarvoriaRuntime;
import app.ui.signal.messages.GifMessage;
import app.ui.signal.messages.TextMessage2;
import d.g.xa.share.deps.ShareDeps;

/**
 * The files a share of statuses hands over, and their kind: 1 photos, 2 videos, 3 text statuses
 * drawn as pictures, 4 GIFs (kept as video), 5 a mix, 0 nothing to share. A status whose media
 * file is gone, and any other kind of status, is left out.
 */
public class ShareSelection {
    public final int type;
    public final Map<Message2.MessageKey, ShareItem> items;

    public ShareSelection(int type, Map<Message2.MessageKey, ShareItem> items) {
        this.type = type;
        this.items = items;
    }

    public static ShareSelection select(ShareDeps deps, Activity activity, List<Message2> messages) {
        Map<Message2.MessageKey, ShareItem> items = new LinkedHashMap<>();
        int type = 0;
        for (Message2 message : messages) {
            int kind;
            File file;
            if (message instanceof SystemMessage) {
                kind = 3;
                file = draw(deps, activity, (SystemMessage) message);
            } else if (message instanceof AlbumMessage && ((AlbumMessage) message).mediaMetadata != null) {
                kind = message instanceof ImageMessage ? 1 : message instanceof TextMessage2 ? 2 : message instanceof GifMessage ? 4 : 0;
                file = ((AlbumMessage) message).mediaMetadata.file;
            } else {
                continue;
            }
            if (kind == 0 || file == null || !file.exists()) {
                continue;
            }
            items.put(message.key, new ShareItem(file));
            type = type == 0 || type == kind ? kind : 5;
        }
        return new ShareSelection(type, items);
    }

    /**
     * The text status as the screen shows it, saved as a PNG in the app's share folder; null when
     * it could not be written.
     */
    public static File draw(ShareDeps deps, Activity activity, SystemMessage message) {
        View view = deps.createMediaViewer(message, activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        GarvoriaRuntime storage = deps.settings;
        File file = storage.resolveFile(new File(GarvoriaRuntime.getSubdirectory(storage.getBaseDirectory(), "share"), message.key.id + ".png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            Log.e("share/draw " + message.key, e);
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
