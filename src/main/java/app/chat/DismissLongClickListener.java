/*
 * Handles a long press on a popup entry by closing the popup and hiding the owner's banner.
 */
package app.chat;

import android.view.View;

import app.ui.RevealPopupWindow;

public final class DismissLongClickListener implements View.OnLongClickListener {
   private final BannerOwner owner;
   private final RevealPopupWindow dialog;

   public DismissLongClickListener(BannerOwner owner, RevealPopupWindow dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public final boolean onLongClick(View view) {
      // The popup closes first, then the banner is hidden.
      this.dialog.dismiss();
      this.owner.hideBanner();
      // Returns true so the long press is consumed.
      return true;
   }
}
