package com.lanvedor;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.ui.BlockConfirmListener;
import app.ui.BlockManager;
import app.ui.jid.ContactJid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

/**
 * Asks whether to block a contact (the "jid" argument); Block blocks it and keeps the block.
 */
public class BlockConfirmationDialogFragment extends DialogFragment {
    public final BlockManager blockListManager = BlockManager.getInstance();
    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final AppResources resources = AppResources.getInstance();

    public static BlockConfirmationDialogFragment newInstance(ContactJid jid) {
        BlockConfirmationDialogFragment fragment = new BlockConfirmationDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("jid", jid.getRawString());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ChatInfo chat = this.contactStore.getContactInfo(ContactJid.fromString(getArguments().getString("jid")));
        return new AlertDialog.Builder(requireContext())
                .setMessage(this.resources.formatString(R.string.block_confirmation, new Object[]{ChatSearchIndex.getInstance().getDisplayName(chat)}))
                .setPositiveButton(R.string.block, new BlockConfirmListener(this, requireActivity(), chat))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
