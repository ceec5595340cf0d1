/*
 * Runnable that flushes the captured ChatSession's buffer before calling its refresh method.
 */
package app.ui;

public final class FlushRunnable implements Runnable {
  private final ChatSession owner;

  public FlushRunnable(ChatSession owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.buffer.flush();
    owner.refresh();
  }
}
