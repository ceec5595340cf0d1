/*
 * Handles a long press on a popup entry by closing the popup and opening the picture-or-video
 * capture dialog on the owner's host.
 */
package app.chat;

import android.view.View;

import app.ui.RevealPopupWindow;
import com.lanvedor.conversation.CapturePictureOrVideoDialogFragment;

/**
 * Holds the banner owner, whose host shows the new fragment, and the popup to close first.
 */
public final class CaptureLongClickListener implements View.OnLongClickListener {
   private final BannerOwner owner;
   private final RevealPopupWindow dialog;

   public CaptureLongClickListener(BannerOwner owner, RevealPopupWindow dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public final boolean onLongClick(View view) {
      // The popup is dismissed before the new dialog fragment is shown.
      this.dialog.dismiss();
      CapturePictureOrVideoDialogFragment fragment = new CapturePictureOrVideoDialogFragment();
      this.owner.host.showDialogFragment(fragment);
      // Returning true consumes the long press, so no plain click follows it.
      return true;
   }
}
