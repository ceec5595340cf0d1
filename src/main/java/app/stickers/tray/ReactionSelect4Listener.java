/*
 * Click handler that asks the reactions object for the id tied to flag 4 and selects that id in
 * the adapter's chooser.
 */
package app.stickers.tray;

import android.view.View;

public final class ReactionSelect4Listener
  implements View.OnClickListener
{
  private final ChooserHelper.ChooserAdapter adapter;
  private final StickerReactions reactions;

  public ReactionSelect4Listener(ChooserHelper.ChooserAdapter paramChooserAdapter, StickerReactions paramStickerReactions)
  {
    adapter = paramChooserAdapter;
    reactions = paramStickerReactions;
  }

  @Override
  public final void onClick(View paramView)
  {
    ChooserHelper.ChooserAdapter localChooserAdapter = adapter;
    StickerReactions localStickerReactions = reactions;
    // Flag 4 maps to two past the base id, so a base of 10 selects 12.
    int i = localStickerReactions.reactionIdFor(4);
    ChooserHelper.select(localChooserAdapter.chooser, i);
  }
}
