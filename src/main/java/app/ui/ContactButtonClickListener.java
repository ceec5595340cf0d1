package app.ui;

import android.view.View;

import com.lanvedor.AddContactActivity;

/**
 * Forwards clicks on the add-contact button to AddContactActivity.openChat.
 */
public final class ContactButtonClickListener implements View.OnClickListener {
    private final AddContactActivity activity;

    public ContactButtonClickListener(AddContactActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AddContactActivity.openChat(this.activity, view);
    }
}
