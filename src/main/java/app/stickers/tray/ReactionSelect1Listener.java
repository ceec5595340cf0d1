/*
 * Click handler that asks the reactions object for the id tied to flag 1 and selects that id in
 * the adapter's chooser.
 */
package app.stickers.tray;

import android.view.View;

public final class ReactionSelect1Listener
  implements View.OnClickListener
{
  private final ChooserHelper.ChooserAdapter adapter;
  private final StickerReactions reactions;

  public ReactionSelect1Listener(ChooserHelper.ChooserAdapter paramChooserAdapter, StickerReactions paramStickerReactions)
  {
    adapter = paramChooserAdapter;
    reactions = paramStickerReactions;
  }

  @Override
  public final void onClick(View paramView)
  {
    ChooserHelper.ChooserAdapter localChooserAdapter = adapter;
    StickerReactions localStickerReactions = reactions;
    // Flag 1 maps to the base id unchanged, so a base of 10 selects 10.
    int i = localStickerReactions.reactionIdFor(1);
    ChooserHelper.select(localChooserAdapter.chooser, i);
  }
}
