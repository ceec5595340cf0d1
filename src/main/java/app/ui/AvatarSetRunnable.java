/*
 * Runnable that captures a contact-loading task and a bitmap, and when run hands both to the
 * task's static photo-loaded handler; it keeps no other state.
 */
package app.ui;

import android.graphics.Bitmap;

import com.lanvedor.AddContactResultActivity;

public final class AvatarSetRunnable implements Runnable {
    private final AddContactResultActivity.LoadContactTask task;
    private final Bitmap bitmap;

    public AvatarSetRunnable(AddContactResultActivity.LoadContactTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        AddContactResultActivity.LoadContactTask.onPhotoLoaded(task, bitmap);
    }
}
