/*
 * Carries out a spam report chosen in ReportSpamDialogFragment, using the fragment's BlockManager.
 * With reportAndBlock set, it reports the chat and then blocks it, passing a BlockRequest as the
 * callback. Otherwise it only reports and then calls the fragment's W().
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;

import com.lanvedor.ReportSpamDialogFragment;

import app.velrevo.ChatInfo;

public final class ReportSpamRunnable implements Runnable {
    private final ReportSpamDialogFragment fragment;
    private final boolean reportAndBlock;
    private final ChatInfo jid;
    private final String text;

    public ReportSpamRunnable(ReportSpamDialogFragment fragment, boolean reportAndBlock,
                               ChatInfo jid, String text) {
        this.fragment = fragment;
        this.reportAndBlock = reportAndBlock;
        this.jid = jid;
        this.text = text;
    }

    @Override
    public final void run() {
        ReportSpamDialogFragment fragment = this.fragment;
        boolean reportAndBlock = this.reportAndBlock;
        ChatInfo jid = this.jid;
        String text = this.text;
        if (reportAndBlock) {
            BlockManager blockManager = fragment.blockManager;
            FragmentActivity host = fragment.getActivity();
            blockManager.reportSpam(jid, text);
            // Reporting happens before blocking; the BlockRequest keeps the manager, the fragment
            // and the jid for the follow-up.
            blockManager.blockContact(host, jid, new BlockRequest(blockManager, fragment, jid));
        } else {
            fragment.blockManager.reportSpam(jid, text);
            fragment.W();
        }
    }
}
