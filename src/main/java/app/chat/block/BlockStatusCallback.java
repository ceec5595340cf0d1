/*
 * Block result callback for BlockDialogController: on success it posts a toast naming the chat, on
 * failure a fixed toast, both to the activity's main looper, and in both cases it then finishes
 * the controller's activity directly on the calling thread.
 */
package app.chat.block;

import android.app.Activity;
import android.os.Handler;

import app.velrevo.ChatInfo;
import app.ui.BlockManager;

public class BlockStatusCallback implements BlockManager.BlockCallback {
    public final BlockDialogController owner;

    public BlockStatusCallback(BlockDialogController blockDialogController) {
        owner = blockDialogController;
    }

    @Override
    public void onBlockSuccess(ChatInfo group) {
        new Handler(((Activity) owner.activity).getMainLooper()).post(new ShowFormattedToastRunnable(this, group));
        ((Activity) owner.activity).finish();
    }

    @Override
    public void onBlockFailure(ChatInfo group) {
        new Handler(((Activity) owner.activity).getMainLooper()).post(new ShowToastRunnable(this));

        ((Activity) owner.activity).finish();
    }
}
