package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.lanvedor.R;
import com.lanvedor.gallerypicker.MediaPreviewActivity;

/**
 * The picker preview's question before the media picked are left (its managed dialog 107):
 * discard closes the preview without them, send sends them first, cancel stays. The question
 * names how many are picked now each time it shows.
 */
public class DialogHandler {
    public static final int DIALOG_ID = 107;

    public final MediaPreviewActivity activity;
    public AlertDialog dialog;

    public DialogHandler(MediaPreviewActivity activity) {
        this.activity = activity;
    }

    public Dialog createDialog() {
        DialogClickForwarder forwarder = new DialogClickForwarder(this);
        this.dialog = new AlertDialog.Builder(this.activity)
                .setMessage("")
                .setPositiveButton(R.string.media_preview_discard, new DialogConfirmListener(this))
                .setNeutralButton(R.string.media_preview_send, forwarder)
                .setNegativeButton(R.string.cancel, forwarder)
                .create();
        return this.dialog;
    }

    /** The question is about to show: its count follows once it is up. */
    public void onPrepare() {
        this.activity.appGlobals.handler.post(new DialogHandlerTask(this));
    }

    /** Leaves the preview: with send, the media picked go out first. */
    public void proceed(boolean send) {
        if (send) {
            this.activity.send();
        } else {
            this.activity.finish();
        }
    }

    public static void handleClick(DialogHandler handler, DialogInterface dialog, int which) {
        handler.activity.removeDialog(DIALOG_ID);
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            handler.proceed(true);
        }
    }

    public static void runUpdate(DialogHandler handler) {
        int count = handler.activity.uris.size();
        handler.dialog.setMessage(handler.activity.getResources().getQuantityString(R.plurals.media_preview_discard_question, count, count));
    }
}
