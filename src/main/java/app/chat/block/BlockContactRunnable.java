/*
 * Runnable that starts blocking the given chat through the controller's BlockManager. It records
 * the entry point "block_dialog" for the chat first, then calls blockContact with the controller's
 * activity and a BlockRequest carrying a new BlockStatusCallback, whose success and failure paths
 * each post a toast and finish the activity.
 */
package app.chat.block;

import app.velrevo.ChatInfo;
import app.ui.BlockManager;
import app.ui.BlockRequest;

public final class BlockContactRunnable implements Runnable {
    private final BlockDialogController owner;
    private final ChatInfo group;

    public BlockContactRunnable(BlockDialogController blockDialogController, ChatInfo group) {
        owner = blockDialogController;
        this.group = group;
    }

    @Override
    public final void run() {
        BlockDialogController blockDialogController = owner;
        ChatInfo group = this.group;
        BlockManager blockManager = blockDialogController.blockManager;
        androidx.appcompat.app.AppCompatActivity activity = blockDialogController.activity;
        BlockStatusCallback blockStatusCallback = new BlockStatusCallback(blockDialogController);
        blockManager.recordEntryPoint(group, "block_dialog");
        blockManager.blockContact(activity, group, new BlockRequest(blockManager, blockStatusCallback, group));
    }
}
