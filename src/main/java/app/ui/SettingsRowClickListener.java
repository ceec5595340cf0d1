package app.ui;

import android.content.Intent;
import android.view.View;

import com.lanvedor.R;
import com.lanvedor.Settings;

/**
 * The share row: tells friends about the app through the system's share sheet.
 */
public final class SettingsRowClickListener implements View.OnClickListener {
    private final Settings settings;

    public SettingsRowClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, this.settings.appResources.formatString(R.string.settings_share_text,
                        new Object[]{this.settings.appResources.getString(R.string.app_name)}));
        this.settings.startActivity(Intent.createChooser(send, this.settings.appResources.getString(R.string.settings_share)));
    }
}
