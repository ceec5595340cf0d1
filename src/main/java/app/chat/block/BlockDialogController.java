package app.chat.block;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.ui.AppGlobals;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.LoadingDialog;
import app.ui.SpamReportTask;
import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;
import app.velrevo.ChatInfo;

import com.lanvedor.R;

/**
 * The chat screen's block dialogs, shown as the screen's managed dialogs: the block confirmation
 * (id 106) and the dialogs whose ids the screen gives in dialogIds. Confirming a block blocks the
 * chat's contact through the BlockManager; the screen closes once it is done.
 * The chat's options (profileDialogId) lead to the block options (linkDialogId: block, or report
 * and block) and to the report (reportDialogId, a group's groupDialogId); once a plain report is
 * sent, muteDialogId offers the block too. A report goes to the server off the main thread.
 */
public class BlockDialogController {
    public static final int BLOCK_DIALOG_ID = 106;

    public final androidx.appcompat.app.AppCompatActivity activity;
    public final AppGlobals globalUi;
    public final AppResources strings;
    public final TaskExecutor taskExecutor;
    public final BlockStore blockStore;
    public final BlockManager blockManager;
    public final LoadingDialog loadingDialog;
    public final Object conversationCallback;
    public final DialogIds dialogIds;
    public final ChatSearchIndex names = ChatSearchIndex.getInstance();
    public ProgressHandle progressHandle;
    public ChatInfo chat;
    /** The report shown next also blocks the chat's contact. */
    public boolean reportWithBlock;

    public BlockDialogController(androidx.appcompat.app.AppCompatActivity activity, AppGlobals globalUi, AppResources strings, TaskExecutor taskExecutor, BlockStore blockStore, BlockManager blockManager, LoadingDialog loadingDialog, Object conversationCallback, DialogIds dialogIds) {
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
        this.activity.showDialog(BLOCK_DIALOG_ID);
    }

    /** The confirmation for the chat that confirmBlock was last given. */
    public Dialog createBlockDialog() {
        ChatInfo chat = this.chat;
        return new AlertDialog.Builder(this.activity)
                .setMessage(this.strings.formatString(R.string.block_confirmation, new Object[]{this.names.getDisplayName(chat)}))
                .setPositiveButton(this.strings.getString(R.string.block), new BlockConfirmListener(this, chat))
                .setNegativeButton(this.strings.getString(R.string.cancel), new DialogDismissListener(this))
                .create();
    }

    /** Shows the chat's options (dialogIds.profileDialogId). */
    public void showOptions(ChatInfo chat) {
        this.chat = chat;
        this.activity.showDialog(this.dialogIds.profileDialogId);
    }

    /** Shows the report of the chat: a group's, or a contact's (with the block, or not). */
    public void showReport(ChatInfo chat, boolean withBlock) {
        this.chat = chat;
        this.reportWithBlock = withBlock && !chat.isGroup();
        this.activity.showDialog(chat.isGroup() ? this.dialogIds.groupDialogId : this.dialogIds.reportDialogId);
    }

    /** The dialog with this id, or null when it is none of the controller's. */
    public Dialog createDialog(int id) {
        if (id == BLOCK_DIALOG_ID) {
            return createBlockDialog();
        }
        if (this.dialogIds == null || this.chat == null) {
            return null;
        }
        ChatInfo chat = this.chat;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        if (id == this.dialogIds.profileDialogId) {
            return builder.setTitle(this.names.getDisplayName(chat))
                    .setItems(new CharSequence[]{this.strings.getString(R.string.block), this.strings.getString(R.string.report)}, new OptionSelectListener(this))
                    .setPositiveButton(this.strings.getString(R.string.not_spam), new ClearChatListener(this))
                    .setNegativeButton(this.strings.getString(R.string.cancel), new ProfileActionListener(this))
                    .create();
        }
        if (id == this.dialogIds.linkDialogId) {
            return builder.setTitle(this.strings.formatString(R.string.block_confirmation, new Object[]{this.names.getDisplayName(chat)}))
                    .setItems(new CharSequence[]{this.strings.getString(R.string.block), this.strings.getString(R.string.report_and_block)}, new BlockOptionListener(this))
                    .setNegativeButton(this.strings.getString(R.string.cancel), new LinkActionListener(this))
                    .create();
        }
        if (id == this.dialogIds.reportDialogId) {
            builder.setMessage(this.strings.formatString(this.reportWithBlock ? R.string.report_and_block_confirmation : R.string.report_confirmation, new Object[]{this.names.getDisplayName(chat)}))
                    .setPositiveButton(this.strings.getString(this.reportWithBlock ? R.string.report_and_block : R.string.report), new ConfirmFlagListener(this, this.reportWithBlock, chat))
                    .setNegativeButton(this.strings.getString(R.string.cancel), new ReportActionListener(this));
            if (!this.reportWithBlock) {
                builder.setNeutralButton(this.strings.getString(R.string.block), new ConfirmBlockListener(this, chat));
            }
            return builder.create();
        }
        if (id == this.dialogIds.groupDialogId) {
            return builder.setMessage(this.strings.formatString(R.string.report_group_confirmation, new Object[]{this.names.getDisplayName(chat)}))
                    .setPositiveButton(this.strings.getString(R.string.report), new ConfirmFlagListener(this, false, chat))
                    .setNegativeButton(this.strings.getString(R.string.cancel), new GroupActionListener(this))
                    .create();
        }
        if (id == this.dialogIds.muteDialogId) {
            return builder.setMessage(this.strings.formatString(R.string.report_block_too, new Object[]{this.names.getDisplayName(chat)}))
                    .setPositiveButton(this.strings.getString(R.string.block), new StartBlockTaskListener(this, chat))
                    .setNegativeButton(this.strings.getString(R.string.not_now), new MuteActionListener(this))
                    .create();
        }
        return null;
    }

    /** An option of the chat's options: 0 the block options, 1 the report. */
    public static void onOptionSelected(BlockDialogController controller, DialogInterface dialog, int which) {
        controller.activity.removeDialog(controller.dialogIds.profileDialogId);
        if (which == 0) {
            controller.activity.showDialog(controller.dialogIds.linkDialogId);
        } else {
            controller.showReport(controller.chat, false);
        }
    }

    /** A block option: 0 asks to confirm the block, 1 reports the contact and blocks it. */
    public static void onBlockOptionClicked(BlockDialogController controller, DialogInterface dialog, int which) {
        controller.activity.removeDialog(controller.dialogIds.linkDialogId);
        if (which == 0) {
            controller.confirmBlock(controller.chat);
        } else {
            controller.showReport(controller.chat, true);
        }
    }

    /**
     * The report is confirmed: the server is told the chat sends spam, and with withBlock the
     * contact is blocked too and the screen closes; after a plain report of a contact the block is
     * offered.
     */
    public static void onFlagConfirmed(BlockDialogController controller, boolean withBlock, ChatInfo chat, DialogInterface dialog, int which) {
        controller.activity.removeDialog(chat.isGroup() ? controller.dialogIds.groupDialogId : controller.dialogIds.reportDialogId);
        controller.loadingDialog.showProgress(0, R.string.please_wait);
        ((AsyncTaskRunner) controller.taskExecutor).execute(new SpamReportTask(controller.blockManager, controller.activity, chat, withBlock, "chat", () -> {
            new Handler(Looper.getMainLooper()).post(new DismissProgressRunnable(controller, controller.loadingDialog));
            controller.globalUi.showToast(withBlock ? R.string.report_spam_blocked : R.string.report_spam_done, 0);
            if (withBlock) {
                ((Activity) controller.activity).finish();
            } else if (!chat.isGroup() && !((Activity) controller.activity).isFinishing()) {
                controller.chat = chat;
                controller.activity.showDialog(controller.dialogIds.muteDialogId);
            }
        }));
    }

    /** The block is confirmed: the dialog goes and the contact is blocked off the main thread. */
    public static void onBlockConfirmed(BlockDialogController controller, ChatInfo chat, DialogInterface dialog, int which) {
        controller.activity.removeDialog(BLOCK_DIALOG_ID);
        controller.taskExecutor.execute(new BlockContactRunnable(controller, chat));
    }
}
