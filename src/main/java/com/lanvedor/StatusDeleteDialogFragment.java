package com.lanvedor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;


import com.lanvedor.util.Log;

import java.util.Collections;

import app.call.signal.Message2;
import app.locale.AppResources;
import app.main.common.BundleKeys;
import app.velrevo.MessageStore;

/**
 * Asks before deleting the own status whose key the arguments carry; a yes deletes it from the
 * message database, and whoever shows the statuses hears of it. The fragment that showed it, or
 * else the activity, hears when it shows and goes.
 */
public class StatusDeleteDialogFragment extends StatusDialogFragment {

    /**
     * A status playing behind the dialog keeps playing while the dialog shows.
     */
    public interface Callback extends StatusDialogFragment.Callback {
    }

    public final MessageStore messageStore = MessageStore.getInstance();
    public final AppResources resources = AppResources.getInstance();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Message2.MessageKey key = BundleKeys.getKey(getArguments());
        return new AlertDialog.Builder(getActivity())
                .setMessage(this.resources.getString(R.string.status_delete_confirm))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(this.resources.getString(R.string.status_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteStatus(key);
                    }
                })
                .create();
    }

    /**
     * A status already gone is only logged.
     */
    public void deleteStatus(Message2.MessageKey key) {
        Message2 status = key == null ? null : this.messageStore.getMessage(key);
        if (status == null) {
            Log.w("statusdelete/no status " + key);
            return;
        }
        this.messageStore.deleteMessages(Collections.singletonList(status));
    }
}
