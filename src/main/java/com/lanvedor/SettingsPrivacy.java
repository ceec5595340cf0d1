package com.lanvedor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.locale.AppResources;
import app.ui.ActivityClickListener;
import app.ui.BaseActivity;
import app.ui.PrivacyClickListener;
import app.ui.SettingsPrivacyListener;

import java.util.Arrays;

/**
 * The privacy settings: who sees the last seen time, the profile photo and the about text
 * (everyone, contacts or nobody, stored as "privacy_" + name), whether read receipts are sent, and
 * the fingerprint lock.
 */
public class SettingsPrivacy extends BaseActivity {
    public static final String[] NAMES = {"last", "profile", "status"};
    public static final String[] VALUES = {"all", "contacts", "none"};
    public static final String READ_RECEIPTS_KEY = "read_receipts_enabled";

    public final ValueListener valueListener = new SettingsPrivacyListener(this);
    public TextView[] valueViews;
    public CheckBox readReceiptsView;

    /** Told a privacy setting's new value. */
    public interface ValueListener {
        void onValueChanged(String name, String value);
    }

    public static void handleValueChanged(SettingsPrivacy settingsPrivacy, String name, String value) {
        settingsPrivacy.preferences.preferences.edit().putString("privacy_" + name, value).apply();
        settingsPrivacy.showValues();
    }

    public static String[] entries(AppResources resources) {
        return new String[]{resources.getString(R.string.privacy_everyone), resources.getString(R.string.privacy_contacts),
                resources.getString(R.string.privacy_nobody)};
    }

    public String getValue(String name) {
        return this.preferences.preferences.getString("privacy_" + name, VALUES[0]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.appResources.getString(R.string.settings_privacy));
        setContentView(R.layout.settings_privacy);
        int[] rows = {R.id.settings_privacy_last, R.id.settings_privacy_profile, R.id.settings_privacy_status};
        this.valueViews = new TextView[]{(TextView) findViewById(R.id.settings_privacy_last_value),
                (TextView) findViewById(R.id.settings_privacy_profile_value), (TextView) findViewById(R.id.settings_privacy_status_value)};
        for (int i = 0; i < rows.length; i++) {
            final String name = NAMES[i];
            findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrivacyValueDialog dialog = new PrivacyValueDialog();
                    Bundle args = new Bundle();
                    args.putString("name", name);
                    dialog.setArguments(args);
                    showDialogFragment(dialog);
                }
            });
        }
        this.readReceiptsView = (CheckBox) findViewById(R.id.settings_privacy_read_receipts);
        this.readReceiptsView.setChecked(this.preferences.isReadReceiptsEnabled());
        this.readReceiptsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferences.preferences.edit().putBoolean(READ_RECEIPTS_KEY, readReceiptsView.isChecked()).apply();
            }
        });
        findViewById(R.id.settings_privacy_fingerprint).setOnClickListener(new PrivacyClickListener(this));
        findViewById(R.id.settings_privacy_blocked).setOnClickListener(new ActivityClickListener(this, BlockList.class));
        showValues();
    }

    public void showValues() {
        String[] entries = entries(this.appResources);
        for (int i = 0; i < NAMES.length; i++) {
            int index = Arrays.asList(VALUES).indexOf(getValue(NAMES[i]));
            this.valueViews[i].setText(index < 0 ? null : entries[index]);
        }
    }

    /** The choice of one setting's value; a pick goes to the screen's valueListener. */
    public static class PrivacyValueDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final SettingsPrivacy settingsPrivacy = (SettingsPrivacy) getActivity();
            final String name = getArguments().getString("name");
            return new AlertDialog.Builder(settingsPrivacy)
                    .setSingleChoiceItems(entries(settingsPrivacy.appResources), Arrays.asList(VALUES).indexOf(settingsPrivacy.getValue(name)),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    settingsPrivacy.valueListener.onValueChanged(name, VALUES[which]);
                                }
                            })
                    .create();
        }
    }
}
