/*
 * Forwards each pack the source finishes loading into the owning task's progress channel, which
 * delivers it to the listener as a pack update.
 */
package app.stickers.tray;

import app.stickers.StickerPack;
import app.stickers.PackListener;

public final class PackLoadListener implements PackListener
{
  private final StickerPackLoadTask task;

  public PackLoadListener(StickerPackLoadTask task)
  {
    this.task = task;
  }

  @Override
  public final void onPackLoaded(StickerPack stickerPack)
  {
    StickerPackLoadTask.publish(task, stickerPack);
  }
}
