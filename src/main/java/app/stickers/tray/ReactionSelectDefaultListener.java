/*
 * Click handler that selects a reaction set's own stored id in the adapter's chooser, with no flag
 * mapping.
 */
package app.stickers.tray;

import android.view.View;

public final class ReactionSelectDefaultListener
  implements View.OnClickListener
{
  private final ChooserHelper.ChooserAdapter adapter;
  private final ReactionSet reactionSet;

  public ReactionSelectDefaultListener(ChooserHelper.ChooserAdapter paramChooserAdapter, ReactionSet paramReactionSet)
  {
    adapter = paramChooserAdapter;
    reactionSet = paramReactionSet;
  }

  @Override
  public final void onClick(View paramView)
  {
    ChooserHelper.ChooserAdapter localChooserAdapter = adapter;
    ReactionSet localReactionSet = reactionSet;
    // Reads the id directly, so for a StickerReactions set this is the base id, the same one flag
    // 1 gives.
    int i = localReactionSet.reactionId;
    ChooserHelper.select(localChooserAdapter.chooser, i);
  }
}
