/*
 * Dialog click listener that hands the fragment, a fixed index and the argument bundle, plus the
 * dialog and the clicked position, to the fragment's static onItemClick.
 */
package app.gdrive.listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lanvedor.gdrive.SingleChoiceListDialogFragment;

public final class SingleChoiceItemClickListener implements DialogInterface.OnClickListener {
    private final Bundle args;
    private final SingleChoiceListDialogFragment fragment;
    /**
     * Fixed at construction, unlike position, which is supplied for each click by the dialog.
     */
    private final int which;

    public SingleChoiceItemClickListener(SingleChoiceListDialogFragment fragment, int which, Bundle bundle) {
        this.fragment = fragment;
        this.which = which;
        this.args = bundle;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int position) {
        SingleChoiceListDialogFragment.onItemClick(this.fragment, this.which, this.args, dialogInterface, position);
    }
}
