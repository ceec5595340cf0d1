/*
 * Runnable that, when run, hides the loading dialog's progress and then asks the handler's
 * intentLauncher to launch the stored intent in the stored context, passing the dialog, a string
 * from the handler's resources and false.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;

import app.ui.LoadingDialog;

public final class LaunchIntentRunnable implements Runnable {
    private final ChatActionHandler owner;
    private final LoadingDialog dialog;
    private final Intent intent;
    private final Context context;
    
    public LaunchIntentRunnable(final ChatActionHandler owner, final LoadingDialog dialog, final Intent intent, final Context context) {
        this.owner = owner;
        this.dialog = dialog;
        this.intent = intent;
        this.context = context;
    }
    
    @Override
    public final void run() {
        final ChatActionHandler owner = this.owner;
        final LoadingDialog dialog = this.dialog;
        final Intent intent = this.intent;
        final Context context = this.context;
        dialog.hideProgress();
        // The string resource and the final false are the same for every launch made through this
        // runnable.
        owner.intentLauncher.launch(intent, context, dialog, owner.strings.getString(2131822979), false);
    }
}
