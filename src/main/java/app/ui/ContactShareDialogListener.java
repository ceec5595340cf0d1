/*
 * Dialog button listener for ViewSharedContactArrayActivity. It captures the activity, an a_2
 * value and an avatar bitmap when created. On each press it forwards them, with the dialog and the
 * button index, to the static onShareDialogClick, which decides what the press does.
 */
package app.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.lanvedor.ViewSharedContactArrayActivity;

import a.a.a.a.a.a_2;

public final class ContactShareDialogListener implements DialogInterface.OnClickListener {
    private final ViewSharedContactArrayActivity activity;
    private final a_2 contactProvider;
    private final Bitmap avatar;

    public ContactShareDialogListener(ViewSharedContactArrayActivity activity, a_2 contactProvider,
                                       Bitmap avatar) {
        this.activity = activity;
        this.contactProvider = contactProvider;
        this.avatar = avatar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ViewSharedContactArrayActivity.onShareDialogClick(activity, contactProvider, avatar, dialog, which);
    }
}
