/*
 * Dialog button listener that forwards the fragment, the held activity, the dialog and the pressed
 * button to the fragment's static unblock handler.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.lanvedor.UnblockDialogFragment;

public final class UnblockClickListener implements DialogInterface.OnClickListener {
    private final UnblockDialogFragment fragment;
    private final Activity activity;

    public UnblockClickListener(UnblockDialogFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UnblockDialogFragment.onUnblockClicked(fragment, activity, dialog, which);
    }
}
