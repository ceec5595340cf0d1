/*
 * Forwards dialog button clicks to WaInAppBrowsingActivity.onDialogClick. It passes along the
 * activity and boolean captured at construction, plus the dialog and the index of the pressed
 * button.
 */
package app.ui;

import android.content.DialogInterface;

import com.lanvedor.WaInAppBrowsingActivity;

public final class BrowsingDialogClickListener implements DialogInterface.OnClickListener {
  private final WaInAppBrowsingActivity activity;
  private final boolean flag;

  public BrowsingDialogClickListener(WaInAppBrowsingActivity activity, boolean flag) {
    this.activity = activity;
    this.flag = flag;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    WaInAppBrowsingActivity.onDialogClick(activity, flag, dialog, which);
  }
}
