/*
 * Runnable that asks the outer refresher's banner to update its subtitle.
 */
package app.chat;

public final class RefreshRunnable implements Runnable {
   private final Refresher outer;

   public RefreshRunnable(Refresher outer) {
      this.outer = outer;
   }

   @Override
   public final void run() {
      // Only the subtitle is updated, not the whole header.
      this.outer.banner.updateSubtitle();
   }
}
