package app.stickers.tray.section;

import android.app.Activity;
import android.view.LayoutInflater;

import java.util.List;

import app.locale.AppResources;
import app.pack.PackActions;
import app.stickers.PackSource;
import app.stickers.Sticker;
import app.stickers.StickerSelectListener;
import app.stickers.tray.reaction.ReactionInfo;

/**
 * The stickers the user starred, read again on each refresh.
 */
public class StarredSection extends ReactionInfo {
    public final PackSource packSource;
    public List<Sticker> stickers;

    public StarredSection(Activity activity, AppResources resources, PackSource packSource, LayoutInflater inflater, PackActions packActions, StickerSelectListener selectListener, int itemSpacing) {
        super(activity, inflater, resources, packActions, selectListener, itemSpacing);
        this.packSource = packSource;
        refresh();
    }

    @Override
    public String getId() {
        return "starred";
    }

    @Override
    public String getTitle() {
        return this.resources.getString(com.lanvedor.R.string.stickers_starred);
    }

    public void refresh() {
        this.stickers = this.packSource.getStarredStickers();
        getAdapter().setStickers(this.stickers);
        showMessage(this.stickers.isEmpty() ? this.resources.getString(com.lanvedor.R.string.stickers_starred_empty) : null);
    }
}
