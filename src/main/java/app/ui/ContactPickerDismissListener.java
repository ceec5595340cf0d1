package app.ui;

import android.content.DialogInterface;

import c.a.f.p;

import com.lanvedor.ContactPickerFragment;

/**
 * Click handler for the contact picker dialog; which button was pressed is ignored.
 */
public final class ContactPickerDismissListener implements DialogInterface.OnClickListener {
    private final ContactPickerFragment fragment;

    public ContactPickerDismissListener(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ContactPickerFragment fragment = this.fragment;
        p.a(((c.j.a.g_2) fragment).p(), 1);
        c.a.e.a_2 callback = fragment.actionCallback;
        // The action callback is optional; when it is null only the p.a call runs.
        if (callback != null) {
            callback.a();
        }
    }
}
