package app.stickers.tray.section;

import android.app.Activity;
import android.view.LayoutInflater;

import java.util.List;

import app.locale.AppResources;
import app.pack.PackActions;
import app.stickers.Sticker;
import app.stickers.StickerSelectListener;
import app.stickers.tray.reaction.ReactionInfo;

/**
 * The installed stickers of one emoji category (1, 2, 4 or 8, as CategoryMapper gives them).
 */
public class CategorySection extends ReactionInfo {
    public final int category;
    public List<Sticker> stickers;

    public CategorySection(int category, Activity activity, LayoutInflater inflater, AppResources resources, PackActions packActions, StickerSelectListener selectListener, int itemSpacing) {
        super(activity, inflater, resources, packActions, selectListener, itemSpacing);
        this.category = category;
    }

    @Override
    public String getId() {
        return "category_" + this.category;
    }

    @Override
    public String getTitle() {
        switch (this.category) {
            case 1:
                return this.resources.getString(com.lanvedor.R.string.sticker_category_faces);
            case 2:
                return this.resources.getString(com.lanvedor.R.string.sticker_category_love);
            case 4:
                return this.resources.getString(com.lanvedor.R.string.sticker_category_things);
            default:
                return this.resources.getString(com.lanvedor.R.string.sticker_category_sports);
        }
    }
}
