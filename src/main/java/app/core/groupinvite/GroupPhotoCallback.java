package app.core.groupinvite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvedor.invites.ViewGroupInviteActivity;
import com.lanvedor.util.Log;

import java.lang.ref.WeakReference;

/**
 * The photo of the group an invite is to, as the server sends it: shown in the screen's avatar,
 * on the main thread, while the screen is open. Without a photo the avatar stays as it is.
 */
public final class GroupPhotoCallback {
    private final WeakReference<ViewGroupInviteActivity> activityRef;

    public GroupPhotoCallback(ViewGroupInviteActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void onPhoto(byte[] data) {
        final Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        final ViewGroupInviteActivity activity = activityRef.get();
        if (bitmap == null || activity == null) {
            return;
        }
        activity.appGlobals.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isClosing()) {
                    activity.avatarView.setImageBitmap(bitmap);
                }
            }
        });
    }

    public void onError(int code) {
        Log.i("ViewGroupInviteActivity/photo/none code=" + code);
    }
}
