package app.stickers.tray.section;

import android.app.Activity;
import android.view.LayoutInflater;

import app.locale.AppResources;
import app.pack.PackActions;
import app.stickers.PackSource;
import app.stickers.StickerPack;
import app.stickers.StickerSelectListener;
import app.stickers.tray.reaction.ReactionInfo;

/**
 * The stickers of one pack; while the pack is still downloading, how far it got.
 */
public class StickerPackPage extends ReactionInfo {
    public final PackSource packSource;
    public StickerPack pack;
    /**
     * How far the download of the pack got, in percent.
     */
    public int position;

    public StickerPackPage(Activity activity, LayoutInflater inflater, AppResources resources, PackSource packSource, PackActions packActions, StickerSelectListener selectListener, int itemSpacing, StickerPack pack) {
        super(activity, inflater, resources, packActions, selectListener, itemSpacing);
        this.packSource = packSource;
        this.pack = pack;
        getAdapter().setStickers(pack.stickers);
        updateState();
    }

    @Override
    public String getId() {
        return this.pack.id;
    }

    @Override
    public String getTitle() {
        return this.pack.name;
    }

    public void updateState() {
        if (this.pack.isDownloading) {
            showMessage(this.resources.formatString(com.lanvedor.R.string.stickers_pack_downloading, new Object[]{this.position}));
        } else {
            showMessage(null);
        }
    }
}
