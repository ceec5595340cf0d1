/*
 * Defers a call to BlockStore.apply using the group info, key record, album message and flag
 * captured at construction. The call receives the same references whenever the runnable eventually
 * runs.
 */
package app.ui;

import app.ui.crypto.keys.KeyRecord;
import app.call.signal.message.AlbumMessage;

public final class GroupRunnable implements Runnable {
  private final BlockStore owner;
  private final GroupInfo session;
  private final KeyRecord key;
  private final AlbumMessage contact;
  private final boolean flag;

  public GroupRunnable(BlockStore owner, GroupInfo session, KeyRecord key, AlbumMessage contact, boolean flag) {
    this.owner = owner;
    this.session = session;
    this.key = key;
    this.contact = contact;
    this.flag = flag;
  }

  @Override
  public final void run() {
    owner.apply(session, key, contact, flag);
  }
}
