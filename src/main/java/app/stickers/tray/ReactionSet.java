/*
 * Pairs a reaction id with the id of the pack it belongs to; matches accepts only that exact id,
 * while subclasses can widen the accepted range.
 */
package app.stickers.tray;

import app.stickers.tray.reaction.ReactionInfo;

public class ReactionSet
{
  public final int reactionId;
  public final String packId;

  public ReactionSet(int paramInt, ReactionInfo paramReactionInfo)
  {
    reactionId = paramInt;
    packId = paramReactionInfo.getId();
  }

  public ReactionSet(int paramInt, String paramString)
  {
    reactionId = paramInt;
    packId = paramString;
  }

  public boolean matches(int paramInt)
  {
    boolean bool;
    if (paramInt == reactionId)
      bool = true;
    else
      bool = false;
    return bool;
  }
}
