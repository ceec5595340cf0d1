/*
 * Key listener for a dialog that, on the back key, reports "on_press_back" to its owner and then
 * dismisses the dialog.
 */
package app.garvoria.screen;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.core.bloks.BloksDialogOwner;

public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
  
  private final BloksDialogOwner owner;

  public DialogBackKeyListener(BloksDialogOwner owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    BloksDialogOwner owner = this.owner;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      owner.onResult("on_press_back");
      dialogInterface.dismiss();
    }
    // Returns true for every key, not only back, so the dialog consumes all key events and none
    // reach its default handling.
    return true;
  }
}
