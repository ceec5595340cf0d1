/*
 * When the conversation panel reports it was cleared, drops the holder's reference to that panel.
 */
package app.chat;

public final class ClearFieldListener implements ConversationPanel.ClearCallback {
   private final FieldHolder owner;

   public ClearFieldListener(FieldHolder owner) {
      this.owner = owner;
   }

   @Override
   public final void onCleared() {
      // Clearing the field means the holder no longer reaches a panel that has already gone.
      this.owner.panel = null;
   }
}
