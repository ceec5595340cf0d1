package com.lanvedor.gdrive;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.gdrive.listeners.SingleChoiceDialogClickListener;
import app.gdrive.listeners.SingleChoiceItemClickListener;

import com.lanvedor.util.Log;

import d.g.t.AppPreferences;

/**
 * A list to pick one item from. With a preference key it shows radio buttons, the stored choice
 * checked, and stores the item picked; without one it is a plain list. Either way the host
 * activity (a Listener) is told which item of which dialog was picked, and the dialog closes.
 */
public class SingleChoiceListDialogFragment extends DialogFragment {
    public interface Listener {
        void onSingleChoice(int which, int position, Bundle args);
    }

    public boolean[] checked;

    public static SingleChoiceListDialogFragment newInstance(int which, String title, String[] items, String key, int defaultPosition) {
        Bundle args = new Bundle();
        args.putInt("which", which);
        args.putString("title", title);
        args.putStringArray("items", items);
        args.putString("key", key);
        args.putInt("default_position", defaultPosition);
        SingleChoiceListDialogFragment fragment = new SingleChoiceListDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int which = args.getInt("which");
        String[] items = args.getStringArray("items");
        String key = args.getString("key");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setTitle(args.getString("title"));
        if (key == null) {
            builder.setItems(items, new SingleChoiceItemClickListener(this, which, args));
        } else {
            int position = AppPreferences.getInstance().defaultPrefs.getInt(key, args.getInt("default_position"));
            this.checked = new boolean[items.length];
            if (position >= 0 && position < items.length) {
                this.checked[position] = true;
            }
            builder.setSingleChoiceItems(items, position, new SingleChoiceDialogClickListener(this, this.checked, which, items, key));
        }
        return builder.create();
    }

    public static void onItemSelected(SingleChoiceListDialogFragment fragment, boolean[] checked, int which, String[] items, String key, DialogInterface dialog, int position) {
        for (int i = 0; i < checked.length; i++) {
            checked[i] = i == position;
        }
        AppPreferences.getInstance().defaultPrefs.edit().putInt(key, position).apply();
        Log.i("single-choice-dialog/" + key + " " + items[position]);
        onItemClick(fragment, which, fragment.requireArguments(), dialog, position);
    }

    public static void onItemClick(SingleChoiceListDialogFragment fragment, int which, Bundle args, DialogInterface dialog, int position) {
        if (fragment.getActivity() instanceof Listener) {
            ((Listener) fragment.getActivity()).onSingleChoice(which, position, args);
        }
        dialog.dismiss();
    }
}
