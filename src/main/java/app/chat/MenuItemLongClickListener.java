/*
 * Long-click listener for a menu item's view that passes the item id and view to the menu's static
 * long-click handler.
 */
package app.chat;

import android.view.View;

public final class MenuItemLongClickListener implements View.OnLongClickListener {
   private final ConversationMenuBase owner;
   private final int itemId;

   /**
    * Only the item id is kept, not the menu item itself.
    */
   public MenuItemLongClickListener(ConversationMenuBase owner, int itemId) {
      this.owner = owner;
      this.itemId = itemId;
   }

   @Override
   public final boolean onLongClick(View view) {
      // The handler's result is returned, and it decides whether the long press counts as
      // consumed.
      return ConversationMenuBase.onMenuItemLongClick(this.owner, this.itemId, view);
   }
}
