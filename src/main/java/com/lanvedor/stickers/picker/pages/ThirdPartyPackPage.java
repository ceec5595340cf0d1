package com.lanvedor.stickers.picker.pages;

import android.app.Activity;
import android.view.LayoutInflater;

import app.locale.AppResources;
import app.pack.PackActions;
import app.stickers.PackSource;
import app.stickers.StickerPack;
import app.stickers.StickerSelectListener;
import app.stickers.tray.section.StickerPackPage;

/**
 * The page of a pack another app offers. Until that pack has loaded, its page says it is waiting
 * for it.
 */
public class ThirdPartyPackPage extends StickerPackPage {
    public boolean awaitingUpdate;

    public ThirdPartyPackPage(Activity activity, LayoutInflater inflater, AppResources resources, PackSource packSource, PackActions packActions, StickerSelectListener selectListener, int itemSpacing, StickerPack pack) {
        super(activity, inflater, resources, packSource, packActions, selectListener, itemSpacing, pack);
    }

    @Override
    public void updateState() {
        if (this.awaitingUpdate) {
            showMessage(this.resources.getString(com.lanvedor.R.string.stickers_third_party_loading));
        } else {
            super.updateState();
        }
    }
}
