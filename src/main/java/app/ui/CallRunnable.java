/*
 * Runnable that calls flushPending on the captured PreKeyManager each time it runs.
 */
package app.ui;

public final class CallRunnable implements Runnable {
  private final PreKeyManager owner;

  public CallRunnable(PreKeyManager owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.flushPending();
  }
}
