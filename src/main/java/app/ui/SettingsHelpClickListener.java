/*
 * Click listener that passes each click, with its view, to SettingsHelp.onHelpClick for the
 * SettingsHelp instance given at construction.
 */
package app.ui;

import android.view.View;

import com.lanvedor.SettingsHelp;

public final class SettingsHelpClickListener implements View.OnClickListener {
  private final SettingsHelp activity;

  public SettingsHelpClickListener(SettingsHelp activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    SettingsHelp.onHelpClick(activity, v);
  }
}
