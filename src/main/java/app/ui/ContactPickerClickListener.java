/*
 * Adapts View.OnClickListener to a static handler in ContactPicker, so the click logic stays
 * outside the listener object.
 */
package app.ui;

import android.view.View;

import com.lanvedor.ContactPicker;

/**
 * Forwards every click to ContactPicker.handleClick with the captured fragment.
 */
public final class ContactPickerClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor and passed unchanged on every click.
     */
    private final ContactPicker activity;

    public ContactPickerClickListener(ContactPicker activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ContactPicker.handleClick(activity, view);
    }
}
