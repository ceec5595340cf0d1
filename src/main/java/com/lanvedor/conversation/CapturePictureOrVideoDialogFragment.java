package com.lanvedor.conversation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanvedor.Conversation;
import com.lanvedor.R;

/** Asks whether the camera takes a picture or records a video for the chat. */
public class CapturePictureOrVideoDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setItems(new CharSequence[]{getString(R.string.capture_picture), getString(R.string.capture_video)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Conversation) requireActivity()).bannerOwner.capture(which == 1);
                    }
                })
                .create();
    }
}
