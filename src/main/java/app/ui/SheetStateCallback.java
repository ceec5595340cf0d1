/*
 * Bottom sheet callback that dismisses its emoji edit-text dialog fragment once the sheet settles
 * in either of two states; slide offsets are ignored and change nothing.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanvedor.EmojiEditTextBottomSheetDialogFragment;

public class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
  public final EmojiEditTextBottomSheetDialogFragment sheet;

  public SheetStateCallback(EmojiEditTextBottomSheetDialogFragment sheet) {
    this.sheet = sheet;
  }

  @Override public void onSlide(View param1View, float param1Float) {}

  @Override public void onStateChanged(View param1View, int param1Int) {
    // Collapsed or hidden sheets dismiss the dialog.
    if (param1Int == 4 || param1Int == 5)
      ((DialogFragment) this.sheet).dismiss(); 
  }
}
