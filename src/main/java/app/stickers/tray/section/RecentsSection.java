package app.stickers.tray.section;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvedor.DialogToastActivity;
import com.lanvedor.stickers.StickerStoreDialogFragment;

import app.locale.AppResources;
import app.picker.Panel;
import app.pack.PackActions;
import app.stickers.StickerManager;
import app.stickers.StickerSelectListener;
import app.stickers.tray.reaction.ReactionInfo;

/**
 * The stickers sent last. Empty, it says so; with no pack installed at all, its text opens the
 * sticker store.
 */
public class RecentsSection extends ReactionInfo {
    public final StickerManager stickerManager;
    public final Panel panel;
    public boolean hasPacks;

    public RecentsSection(Activity activity, LayoutInflater inflater, StickerManager stickerManager, AppResources resources, Panel panel, PackActions packActions, StickerSelectListener selectListener, int itemSpacing) {
        super(activity, inflater, resources, packActions, selectListener, itemSpacing);
        this.stickerManager = stickerManager;
        this.panel = panel;
    }

    @Override
    public String getId() {
        return "recents";
    }

    @Override
    public String getTitle() {
        return this.resources.getString(com.lanvedor.R.string.stickers_recents);
    }

    @Override
    public View createView(ViewGroup parent, RecyclerView.RecycledViewPool viewPool) {
        View view = super.createView(parent, viewPool);
        this.messageView.setOnClickListener(v -> {
            if (!this.hasPacks) {
                ((DialogToastActivity) this.panel.activity).showDialogFragment(new StickerStoreDialogFragment());
            }
        });
        refresh();
        return view;
    }

    public void refresh() {
        getAdapter().setStickers(this.stickerManager.getRecentStickers());
        if (getAdapter().getItemCount() > 0) {
            showMessage(null);
        } else {
            showMessage(this.resources.getString(this.hasPacks ? com.lanvedor.R.string.stickers_recents_empty : com.lanvedor.R.string.stickers_get_packs));
        }
    }
}
