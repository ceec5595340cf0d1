package app.chat.block;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.locale.AppResources;
import app.ui.AppGlobals;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.LoadingDialog;
import app.util.TaskExecutor;
import app.velrevo.ChatInfo;

import com.lanvedor.R;

/**
 * The chat screen's block dialogs, shown as the screen's managed dialogs: the block confirmation
 * (id 106) and the dialogs whose ids the screen gives in dialogIds. Confirming a block blocks the
 * chat's contact through the BlockManager; the screen closes once it is done.
 */
public class BlockDialogController {
    public static final int BLOCK_DIALOG_ID = 106;

    public final c.a.a.m activity;
    public final AppGlobals globalUi;
    public final AppResources strings;
    public final TaskExecutor taskExecutor;
    public final BlockStore blockStore;
    public final BlockManager blockManager;
    public final LoadingDialog loadingDialog;
    public final Object conversationCallback;
    public final DialogIds dialogIds;
    public ProgressHandle progressHandle;
    public ChatInfo chat;

    public BlockDialogController(c.a.a.m activity, AppGlobals globalUi, AppResources strings, TaskExecutor taskExecutor, BlockStore blockStore, BlockManager blockManager, LoadingDialog loadingDialog, Object conversationCallback, DialogIds dialogIds) {
        this.activity = activity;
        this.globalUi = globalUi;
        this.strings = strings;
        this.taskExecutor = taskExecutor;
        this.blockStore = blockStore;
        this.blockManager = blockManager;
        this.loadingDialog = loadingDialog;
        this.conversationCallback = conversationCallback;
        this.dialogIds = dialogIds;
    }

    /** The ids under which the screen shows its other dialogs. */
    public static class DialogIds {
        public final int profileDialogId;
        public final int groupDialogId;
        public final int linkDialogId;
        public final int muteDialogId;
        public final int reportDialogId;

        public DialogIds(int profileDialogId, int groupDialogId, int linkDialogId, int muteDialogId, int reportDialogId) {
            this.profileDialogId = profileDialogId;
            this.groupDialogId = groupDialogId;
            this.linkDialogId = linkDialogId;
            this.muteDialogId = muteDialogId;
            this.reportDialogId = reportDialogId;
        }
    }

    /** Asks to confirm the block of the chat's contact (dialog 106). */
    public void confirmBlock(ChatInfo chat) {
        this.chat = chat;
        c.a.f.p.b(this.activity, BLOCK_DIALOG_ID);
    }

    /** The confirmation for the chat that confirmBlock was last given. */
    public Dialog createBlockDialog() {
        ChatInfo chat = this.chat;
        return new AlertDialog.Builder(this.activity)
                .setMessage(this.strings.formatString(R.string.block_confirmation, new Object[]{chat.displayName}))
                .setPositiveButton(this.strings.getString(R.string.block), new BlockConfirmListener(this, chat))
                .setNegativeButton(this.strings.getString(R.string.cancel), new DialogDismissListener(this))
                .create();
    }

    /** The block is confirmed: the dialog goes and the contact is blocked off the main thread. */
    public static void onBlockConfirmed(BlockDialogController controller, ChatInfo chat, DialogInterface dialog, int which) {
        c.a.f.p.a(controller.activity, BLOCK_DIALOG_ID);
        controller.taskExecutor.execute(new BlockContactRunnable(controller, chat));
    }
}
