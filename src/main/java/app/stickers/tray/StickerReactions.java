/*
 * Reaction set fixed to the sticker_reactions pack that spans four consecutive ids starting at its
 * base id.
 */
package app.stickers.tray;

public class StickerReactions extends ReactionSet
{
  public StickerReactions(int paramInt)
  {
    super(paramInt, "sticker_reactions");
  }

  @Override
  public boolean matches(int paramInt)
  {
    int i = reactionId;
    int j = i + 4;
    boolean bool;
    // Half-open range: a base of 10 matches 10 through 13 but not 14.
    if ((paramInt >= i) && (paramInt < j))
      bool = true;
    else
      bool = false;
    return bool;
  }

  // Maps a reaction flag (1, 2, 4 or 8) to its id offset from the base id.
  public int reactionIdFor(int paramInt)
  {
    // Any value other than 1, 2, 4 or 8 falls through the switch and returns -1.
    int i = -1;
    switch (paramInt)
    {
    case 1:
      i = reactionId;
      break;
    case 2:
      i = 1 + reactionId;
      break;
    case 4:
      i = 2 + reactionId;
      break;
    case 8:
      i = 3 + reactionId;
      break;
    }
    return i;
  }
}
