package app.ui;

import java.util.List;

public final class ListRunnable implements Runnable {
  private final ContactList owner;
  private final List list;

  public ListRunnable(ContactList owner, List list) {
    this.owner = owner;
    this.list = list;
  }

  @Override
  public final void run() {
    // Hands the captured list to ContactList.onListReady when run.
    ContactList.onListReady(owner, list);
  }
}
