/*
 * Runnable that pairs a ContactListActivity with a list, so the activity's list callback can be
 * deferred until the runnable runs.
 */
package app.ui;

import java.util.List;

public final class ListRunnable implements Runnable {
  private final ContactListActivity owner;
  private final List list;

  public ListRunnable(ContactListActivity owner, List list) {
    this.owner = owner;
    this.list = list;
  }

  @Override
  public final void run() {
    // Hands the captured list to ContactListActivity.onListReady when run.
    ContactListActivity.onListReady(owner, list);
  }
}
