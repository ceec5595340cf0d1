/*
 * Click listener that dismisses the captured bottom sheet fragment. The clicked view itself is
 * ignored, so any view can serve as a close control.
 */
package app.ui;

import android.view.View;

import com.lanvedor.EmojiEditTextBottomSheetDialogFragment;

public final class FragmentDismissClickListener implements View.OnClickListener {
  private final EmojiEditTextBottomSheetDialogFragment fragment;

  public FragmentDismissClickListener(EmojiEditTextBottomSheetDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.dismiss();
  }
}
