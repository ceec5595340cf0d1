/*
 * Confirms a block from a dialog. On click it calls the fragment's blockListManager.block with the
 * captured activity, the captured chat and true. All three are captured when the listener is
 * built.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.lanvedor.BlockConfirmationDialogFragment;

import app.velrevo.ChatInfo;

public final class BlockConfirmListener implements DialogInterface.OnClickListener {
    private final BlockConfirmationDialogFragment fragment;

    private final Activity activity;

    private final ChatInfo contact;

    public BlockConfirmListener(BlockConfirmationDialogFragment fragment, Activity activity, ChatInfo chatInfo) {
        this.fragment = fragment;
        this.activity = activity;
        this.contact = chatInfo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BlockConfirmationDialogFragment fragment = this.fragment;
        Activity activity = this.activity;
        ChatInfo chatInfo = this.contact;
        // The button index i is not checked, so any dialog button this listener is attached to
        // triggers the block.
        fragment.blockListManager.block(activity, chatInfo, true);
    }
}
