package com.lanvedor;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.BlockStore;
import app.ui.UnblockClickListener;
import app.ui.jid.UserJid;

/**
 * Asks whether to unblock a contact before something the block stops; the positive button
 * unblocks it. With finishOnCancel a cancel also closes the screen.
 */
public class UnblockDialogFragment extends DialogFragment {
    public interface UnblockListener {
        void onUnblock();
    }

    public UnblockListener listener;

    public static UnblockDialogFragment newInstance(String message, int positiveRes, boolean finishOnCancel, UnblockListener listener) {
        UnblockDialogFragment fragment = new UnblockDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("positive", positiveRes);
        args.putBoolean("finish", finishOnCancel);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    public static UnblockListener createUnblockListener(Activity activity, BlockStore blockStore, UserJid jid) {
        return () -> blockStore.updateBlockState(jid, false, true);
    }

    public static void onUnblockClicked(UnblockDialogFragment fragment, Activity activity, DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onUnblock();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(requireContext())
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getInt("positive"), new UnblockClickListener(this, requireActivity()))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getArguments().getBoolean("finish") && getActivity() != null) {
            getActivity().finish();
        }
    }
}
