/*
 * Dialog click listener that starts a BlockContactTask for the chat on the controller's task
 * executor. The task gets the controller's activity, BlockStore, BlockManager and loading dialog
 * with isBlock set to true, so it shows progress, blocks, stores the state and finishes the
 * activity.
 */
package app.chat.block;

import android.content.DialogInterface;

import app.velrevo.ChatInfo;
import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;

public final class StartBlockTaskListener implements DialogInterface.OnClickListener {
    private final BlockDialogController owner;
    private final ChatInfo group;

    public StartBlockTaskListener(BlockDialogController blockDialogController, ChatInfo group) {
        owner = blockDialogController;
        this.group = group;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BlockDialogController blockDialogController = owner;
        ChatInfo group = this.group;
        TaskExecutor taskExecutor = blockDialogController.taskExecutor;
        BlockContactTask blockContactTask = new BlockContactTask(blockDialogController.activity, blockDialogController.blockStore, blockDialogController.blockManager, blockDialogController.loadingDialog, true, group);
        ((AsyncTaskRunner) taskExecutor).execute(blockContactTask, new Void[0]);
    }
}
