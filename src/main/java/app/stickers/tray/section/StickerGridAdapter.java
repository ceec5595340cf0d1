package app.stickers.tray.section;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.locale.AppResources;
import app.pack.PackActions;
import app.stickers.Sticker;
import app.stickers.StickerSelectListener;
import app.stickers.tray.StickerPreviewViewHolder;

/**
 * The stickers of one picker section, one cell each; a tap picks the sticker.
 */
public class StickerGridAdapter extends RecyclerView.Adapter<StickerPreviewViewHolder> {
    public final Context context;
    public final AppResources resources;
    public final PackActions packActions;
    public final StickerSelectListener selectListener;
    public List<Sticker> stickers = new ArrayList<>();

    public StickerGridAdapter(Context context, AppResources resources, PackActions packActions, StickerSelectListener selectListener) {
        this.context = context;
        this.resources = resources;
        this.packActions = packActions;
        this.selectListener = selectListener;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.stickers.size();
    }

    @Override
    public StickerPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerPreviewViewHolder(this.context, this.resources, parent);
    }

    @Override
    public void onBindViewHolder(StickerPreviewViewHolder holder, int position) {
        Sticker sticker = this.stickers.get(position);
        holder.thumbnail.setImageBitmap(this.packActions.getBitmap(sticker));
        holder.thumbnail.setContentDescription(sticker.id);
        holder.itemView.setOnClickListener(v -> this.selectListener.onStickerSelected(sticker));
    }
}
