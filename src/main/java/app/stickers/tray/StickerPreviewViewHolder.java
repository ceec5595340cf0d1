/*
 * Holder for a sticker preview cell that inflates its layout through BannerInflater and caches the
 * thumbnail, frame and caption views.
 */
package app.stickers.tray;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.BannerInflater;
import app.locale.AppResources;

public class StickerPreviewViewHolder extends RecyclerView.ViewHolder
{
  public final View captionView;
  public final View frameView;
  /**
   * Field initializers run after super returns, so itemView is already set when this lookup
   * executes.
   */
  public final ImageView thumbnail = (ImageView)itemView.findViewById(2131297248);

  public StickerPreviewViewHolder(Context paramContext, AppResources paramAppResources, ViewGroup paramViewGroup)
  {
    super(BannerInflater.inflate(paramAppResources, LayoutInflater.from(paramContext), 2131493420, paramViewGroup, false));
    frameView = itemView.findViewById(2131296393);
    captionView = itemView.findViewById(2131298121);
  }
}
