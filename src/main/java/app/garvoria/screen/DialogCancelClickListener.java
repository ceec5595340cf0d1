/*
 * Button listener for a dialog that is given an owner and an AlertDialog when built. On a click it
 * passes them, with the clicked dialog interface and button index, to
 * ScreenNavigator.onPositiveDismiss.
 */
package app.garvoria.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.core.bloks.BloksDialogOwner;

public final class DialogCancelClickListener implements DialogInterface.OnClickListener {
  
  private final BloksDialogOwner owner;
  private final AlertDialog dialog;

  public DialogCancelClickListener(BloksDialogOwner owner, AlertDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    GarvoriaScreenActivity.ScreenNavigator.onPositiveDismiss(owner, dialog, dialogInterface, i);
  }
}
