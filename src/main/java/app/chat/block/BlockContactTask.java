/*
 * AsyncTask that blocks a contact chat in the background while a progress dialog is shown.
 * onPreExecute shows progress; doInBackground calls the BlockManager, writes the block state for
 * the chat's contact JID to BlockStore and waits out a minimum delay; onPostExecute hides progress
 * and finishes the activity. The activity and dialog are held weakly, so each step skips its work
 * when its referent has been collected.
 */
package app.chat.block;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.lanvedor.DialogToastActivity;

import app.ui.jid.ContactJid;
import app.ui.jid.Jid;
import app.velrevo.ChatInfo;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.LoadingDialog;
import app.util.Preconditions;

import java.lang.ref.WeakReference;

public final class BlockContactTask extends AsyncTask<Void, Void, Void> {
    public final WeakReference<androidx.appcompat.app.AppCompatActivity> activityRef;
    public final ChatInfo group;
    public final boolean isBlock;
    public final BlockManager blocker;
    public final BlockStore store;
    public final WeakReference<LoadingDialog> dialogRef;
    /**
     * Taken when the task object is created, not when it starts running, so time spent waiting in
     * the executor counts toward the minimum delay.
     */
    public final long startTime = SystemClock.elapsedRealtime();

    public BlockContactTask(androidx.appcompat.app.AppCompatActivity activity, BlockStore blockStore, BlockManager blockManager, LoadingDialog loadingDialog, boolean isBlock, ChatInfo chatInfo) {
        activityRef = new WeakReference<>(activity);
        dialogRef = new WeakReference<>(loadingDialog);
        store = blockStore;
        blocker = blockManager;
        this.isBlock = isBlock;
        group = chatInfo;
    }

    @Override
    public void onPostExecute(Void result) {
        LoadingDialog loadingDialog = dialogRef.get();
        if (loadingDialog != null) {
            loadingDialog.hideProgress();
        }

        // The dialog and activity references are checked separately, so the activity is still
        // finished when the dialog has been collected.
        Activity activity = (Activity) activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onPreExecute() {
        if (dialogRef.get() != null) {
            dialogRef.get().showProgress(0, 2131822863);
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        androidx.appcompat.app.AppCompatActivity activity = activityRef.get();
        if (activity != null) {
            // The third argument is null, so unlike BlockContactRunnable no BlockRequest or status
            // callback is passed here.
            blocker.blockContact(activity, group, null);
            Jid jid = group.getJid(ContactJid.class);
            Preconditions.checkNotNull(jid);
            // isBlock and the fixed true are passed straight through; the cast relies on the
            // contact JID fetched above.
            store.updateBlockState((ContactJid) jid, isBlock, true);
            // Keep the progress dialog visible for a minimum time
            DialogToastActivity.ensureMinimumDelay(startTime, 300L);
        }

        return null;
    }
}
