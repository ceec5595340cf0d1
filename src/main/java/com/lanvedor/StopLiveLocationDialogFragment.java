package com.lanvedor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanvedor.util.Log;

import app.conversation.location.LiveLocationManager;
import app.ui.MessageObservers;
import app.ui.jid.ContactJid;

/** Asks before ending the own live location share in the chat given by the "jid" argument. */
public class StopLiveLocationDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.live_location_stop_confirm)
                .setPositiveButton(R.string.live_location_stop, new StopClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Records the chat's share as ended now, as LiveLocationManager reads it back, and has the chat's rows shown again. */
    public static class StopClickListener implements DialogInterface.OnClickListener {
        public final StopLiveLocationDialogFragment fragment;

        public StopClickListener(StopLiveLocationDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Bundle args = this.fragment.requireArguments();
            String jid = args.getString("jid");
            LiveLocationManager manager = LiveLocationManager.getInstance();
            manager.stops.edit().putLong(jid, manager.clock.now()).apply();
            Log.i("livelocation/stop jid=" + jid + " id=" + args.getString("id"));
            ContactJid chatJid = ContactJid.fromString(jid);
            if (chatJid != null) {
                MessageObservers.INSTANCE.onChatUpdated(chatJid);
            }
        }
    }
}
