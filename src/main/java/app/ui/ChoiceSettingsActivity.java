package app.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

/**
 * A settings screen whose settings are choices: a setting's choice dialog lists its entries with
 * the current value checked, and a pick is stored through onChoice.
 */
public abstract class ChoiceSettingsActivity extends BaseActivity {
    /** The stored value of the setting with this id. */
    public abstract String getChoice(int id);

    public abstract void onChoice(int id, String value);

    public void showChoiceDialog(final int id, int titleId, String[] entries, final String[] entryValues) {
        new AlertDialog.Builder(this)
                .setTitle(this.appResources.getString(titleId))
                .setSingleChoiceItems(entries, Arrays.asList(entryValues).indexOf(getChoice(id)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onChoice(id, entryValues[which]);
                    }
                })
                .show();
    }
}
