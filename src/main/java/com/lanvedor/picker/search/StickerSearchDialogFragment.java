package com.lanvedor.picker.search;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.locale.AppResources;
import app.pack.PackActions;
import app.stickers.Sticker;
import app.stickers.StickerSelectListener;
import app.stickers.tray.section.StickerGridAdapter;

/**
 * Finds stickers by the emojis they stand for; picking one closes the search.
 */
public class StickerSearchDialogFragment extends PickerSearchDialogFragment {
    public List<Sticker> stickers = new ArrayList<>();
    public StickerSelectListener selectListener;
    public PackActions packActions = new PackActions();
    public StickerGridAdapter adapter;

    @Override
    public RecyclerView.Adapter<?> getResultsAdapter() {
        if (this.adapter == null) {
            this.adapter = new StickerGridAdapter(getActivity(), AppResources.getInstance(), this.packActions, sticker -> {
                if (this.selectListener != null) {
                    this.selectListener.onStickerSelected(sticker);
                }
                dismiss();
            });
        }
        onQueryChanged(this.query);
        return this.adapter;
    }

    public void updateStickers(List<Sticker> stickers) {
        this.stickers = stickers;
        onQueryChanged(this.query);
    }

    /**
     * An empty query matches every sticker.
     */
    @Override
    public void onQueryChanged(String query) {
        if (this.adapter == null) {
            return;
        }
        List<Sticker> matches = new ArrayList<>();
        for (Sticker sticker : this.stickers) {
            if (query.isEmpty() || matches(sticker, query)) {
                matches.add(sticker);
            }
        }
        this.adapter.setStickers(matches);
    }

    private static boolean matches(Sticker sticker, String query) {
        if (sticker.metadata == null || sticker.metadata.emojis == null) {
            return false;
        }
        for (String emoji : sticker.metadata.emojis) {
            if (query.contains(emoji)) {
                return true;
            }
        }
        return false;
    }
}
