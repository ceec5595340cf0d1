package com.lanvedor;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog over a playing status: its host (the parent fragment, else the activity) hears when it
 * shows and when it goes, so that the status keeps playing while it shows.
 */
public abstract class StatusDialogFragment extends DialogFragment {
    public interface Callback {
        void onDialogVisibilityChanged(DialogFragment dialog, boolean visible);
    }

    @Override
    public void onStart() {
        super.onStart();
        Callback callback = getCallback();
        if (callback != null) {
            callback.onDialogVisibilityChanged(this, true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Callback callback = getCallback();
        if (callback != null) {
            callback.onDialogVisibilityChanged(this, false);
        }
    }

    private Callback getCallback() {
        if (getParentFragment() instanceof Callback) {
            return (Callback) getParentFragment();
        }
        return getActivity() instanceof Callback ? (Callback) getActivity() : null;
    }
}
