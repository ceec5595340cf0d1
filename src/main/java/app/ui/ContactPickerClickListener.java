package app.ui;

import android.view.View;

import com.lanvedor.ContactPickerFragment;

/**
 * Forwards every click to ContactPickerFragment.handleClick with the captured fragment.
 */
public final class ContactPickerClickListener implements View.OnClickListener {
    private final ContactPickerFragment activity;

    public ContactPickerClickListener(ContactPickerFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ContactPickerFragment.handleClick(activity, view);
    }
}
