/*
 * Click listener that sends a click on a menu item's view to the menu's item handler.
 */
package app.chat;

import android.view.MenuItem;
import android.view.View;

public final class MenuItemClickListener implements View.OnClickListener {
   private final ConversationMenuBase owner;
   private final MenuItem item;

   /**
    * The item is captured so the click can be handled as if that item was chosen.
    */
   public MenuItemClickListener(ConversationMenuBase owner, MenuItem item) {
      this.owner = owner;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      // The handler's boolean result is ignored because a click listener returns nothing.
      this.owner.onMenuItemSelected(this.item);
   }
}
