package com.lanvedor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.AppGlobals;
import app.ui.BlockManager;
import app.ui.ReportSpamRunnable;
import app.ui.jid.ContactJid;
import app.util.AsyncTaskRunner;
import app.util.TaskExecutor;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;

/**
 * Asks whether to report a chat (the "jid" argument) as spam, made from where "spam_flow" says.
 * A contact not yet blocked can be blocked with the report (checked at first). The report is sent
 * off the main thread; a toast tells how it went.
 */
public class ReportSpamDialogFragment extends DialogFragment implements BlockManager.BlockCallback {
    public final BlockManager blockManager = BlockManager.getInstance();
    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final AppGlobals appGlobals = AppGlobals.getInstance();
    public final TaskExecutor taskExecutor = AsyncTaskRunner.getInstance();
    public CheckBox blockCheck;

    public static ReportSpamDialogFragment newInstance(ContactJid jid, String spamFlow) {
        ReportSpamDialogFragment fragment = new ReportSpamDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("jid", jid.getRawString());
        arguments.putString("spam_flow", spamFlow);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ChatInfo chat = this.contactStore.getContactInfo(ContactJid.fromString(getArguments().getString("jid")));
        final String spamFlow = getArguments().getString("spam_flow");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setMessage(R.string.report_spam_confirmation)
                .setPositiveButton(R.string.report_spam, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean reportAndBlock = blockCheck != null && blockCheck.isChecked();
                        taskExecutor.execute(new ReportSpamRunnable(ReportSpamDialogFragment.this, reportAndBlock, chat, spamFlow));
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        if (!chat.isGroup() && !chat.blocked) {
            this.blockCheck = new CheckBox(requireContext());
            this.blockCheck.setId(R.id.report_spam_block);
            this.blockCheck.setText(R.string.report_spam_block);
            this.blockCheck.setChecked(true);
            builder.setView(this.blockCheck);
        }
        return builder.create();
    }

    /** The plain report is sent. */
    public void W() {
        toast(R.string.report_spam_done);
    }

    @Override
    public void onBlockSuccess(ChatInfo chat) {
        toast(R.string.report_spam_blocked);
    }

    @Override
    public void onBlockFailure(ChatInfo chat) {
        toast(R.string.report_spam_block_failed);
    }

    public void toast(final int textId) {
        this.appGlobals.handler.post(new Runnable() {
            @Override
            public void run() {
                appGlobals.showToast(textId, 0);
            }
        });
    }
}
