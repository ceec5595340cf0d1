/*
 * Runnable that invokes the static ChatPresenter.process on the presenter captured at
 * construction.
 */
package app.ui;

public final class ProcessRunnable implements Runnable {
  private final ChatPresenter target;

  public ProcessRunnable(ChatPresenter target) {
    this.target = target;
  }

  @Override
  public final void run() {
    ChatPresenter.process(target);
  }
}
