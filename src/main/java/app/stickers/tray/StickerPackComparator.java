/*
 * Shared stateless comparator that orders stickers by delegating to
 * StickerTrayPanel.compareStickers; the private constructor leaves INSTANCE as the only object.
 */
package app.stickers.tray;

import app.stickers.Sticker;

import java.util.Comparator;

public final class StickerPackComparator
  implements Comparator<Sticker>
{
  public static final StickerPackComparator INSTANCE = new StickerPackComparator();

  private StickerPackComparator() {}

  @Override
  public final int compare(Sticker paramSticker1, Sticker paramSticker2)
  {
    return StickerTrayPanel.compareStickers(paramSticker1, paramSticker2);
  }
}
