/*
 * Click handler that asks the reactions object for the id tied to flag 8 and selects that id in
 * the adapter's chooser.
 */
package app.stickers.tray;

import android.view.View;

public final class ReactionSelect8Listener
  implements View.OnClickListener
{
  private final ChooserHelper.ChooserAdapter adapter;
  private final StickerReactions reactions;

  public ReactionSelect8Listener(ChooserHelper.ChooserAdapter paramChooserAdapter, StickerReactions paramStickerReactions)
  {
    adapter = paramChooserAdapter;
    reactions = paramStickerReactions;
  }

  @Override
  public final void onClick(View paramView)
  {
    ChooserHelper.ChooserAdapter localChooserAdapter = adapter;
    StickerReactions localStickerReactions = reactions;
    // Flag 8 maps to three past the base id, so a base of 10 selects 13.
    int i = localStickerReactions.reactionIdFor(8);
    ChooserHelper.select(localChooserAdapter.chooser, i);
  }
}
