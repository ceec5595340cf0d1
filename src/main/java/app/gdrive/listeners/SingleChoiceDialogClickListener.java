/*
 * Dialog click listener that holds a fragment's checked-state array, an index, the item labels and
 * a key. On each click it passes them, along with the dialog and the clicked position, to the
 * fragment's static onItemSelected.
 */
package app.gdrive.listeners;

import android.content.DialogInterface;

import com.lanvedor.gdrive.SingleChoiceListDialogFragment;

public final class SingleChoiceDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Stored by reference, so the array is shared with the fragment and any change to it shows up
     * on later clicks.
     */
    private final boolean[] checked;
    private final SingleChoiceListDialogFragment fragment;
    private final String[] items;
    private final String key;
    private final int which;

    public SingleChoiceDialogClickListener(SingleChoiceListDialogFragment fragment, boolean[] checked, int which, String[] items, String key) {
        this.fragment = fragment;
        this.checked = checked;
        this.which = which;
        this.items = items;
        this.key = key;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int position) {
        SingleChoiceListDialogFragment.onItemSelected(this.fragment, this.checked, this.which, this.items, this.key, dialogInterface, position);
    }
}
