package app.ui;

import android.content.DialogInterface;

import com.lanvedor.ContactPicker;

/**
 * Click handler for the contact picker dialog; which button was pressed is ignored.
 */
public final class ContactPickerDismissListener implements DialogInterface.OnClickListener {
    private final ContactPicker fragment;

    public ContactPickerDismissListener(ContactPicker fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ContactPicker fragment = this.fragment;
        fragment.removeDialog(1);
        androidx.appcompat.view.ActionMode callback = fragment.actionCallback;
        // The action callback is optional; when it is null only the removeDialog call runs.
        if (callback != null) {
            callback.finish();
        }
    }
}
