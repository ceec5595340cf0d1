/*
 * Row holder that inflates its layout through BannerInflater with the given resources and caches
 * its child views; collapse hides the counter, badge and hint with an animated transition and
 * clears the row background.
 */
package app.stickers.tray;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.ui.BannerInflater;
import app.locale.AppResources;

public class ReactionViewHolder extends RecyclerView.ViewHolder
{
  public final View background;
  public final ViewGroup bottomRow;
  /**
   * Starts true, so collapse does nothing on a fresh holder until other code marks the row
   * expanded.
   */
  public boolean collapsed = true;
  public final View counterView;
  public final View hintView;
  public final View labelView;
  public final View selectedBadge;
  public final AppResources host;
  public final ViewGroup topRow;

  public ReactionViewHolder(Context paramContext, AppResources paramAppResources, ViewGroup paramViewGroup)
  {
    super(BannerInflater.inflate(paramAppResources, LayoutInflater.from(paramContext), 2131493423, paramViewGroup, false));
    host = paramAppResources;
    background = itemView.findViewById(2131297953);
    selectedBadge = itemView.findViewById(2131297949);
    hintView = itemView.findViewById(2131297951);
    labelView = itemView.findViewById(2131297950);
    counterView = itemView.findViewById(2131297952);
    topRow = ((ViewGroup)itemView.findViewById(2131297955));
    bottomRow = ((ViewGroup)itemView.findViewById(2131297954));
  }

  public void collapse()
  {
    // The guard makes repeated calls harmless and skips starting a transition when the row is
    // already collapsed.
    if (!collapsed)
    {
      background.setBackgroundResource(0);
      // Must run before the visibility changes below so the transition captures them and animates
      // the layout shift instead of jumping.
      TransitionManager.beginDelayedTransition((ViewGroup)itemView, new AutoTransition());
      counterView.setVisibility(View.GONE);
      selectedBadge.setVisibility(View.GONE);
      hintView.setVisibility(View.GONE);
      collapsed = true;
    }
  }
}
