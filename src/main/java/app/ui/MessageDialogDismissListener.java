/*
 * Dialog button listener that dismisses the held message dialog fragment whichever button was
 * pressed.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import androidx.fragment.app.DialogFragment;

import com.lanvedor.DialogToastActivity;

public final class MessageDialogDismissListener implements OnClickListener {
    private final DialogToastActivity.MessageDialogFragment fragment;

    public MessageDialogDismissListener(DialogToastActivity.MessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((DialogFragment) fragment).dismiss();
    }
}
