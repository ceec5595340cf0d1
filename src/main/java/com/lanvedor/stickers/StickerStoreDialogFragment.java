package com.lanvedor.stickers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.locale.AppResources;
import app.stickers.PackSource;
import app.stickers.StickerPack;
import com.lanvedor.R;

/**
 * The sticker store: the packs installed and those other apps offer, by name and sticker count.
 */
public class StickerStoreDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppResources resources = AppResources.getInstance();
        PackSource source = PackSource.getInstance();
        List<StickerPack> packs = new ArrayList<>(source.getInstalledPacks());
        packs.addAll(source.loadAvailablePacks(new app.stickers.PackListener() { }));
        String[] items = new String[packs.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = resources.formatString(R.string.sticker_store_pack, new Object[]{packs.get(i).name, packs.get(i).stickers.size()});
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(resources.getString(R.string.sticker_store));
        if (items.length == 0) {
            builder.setMessage(resources.getString(R.string.sticker_store_empty));
        } else {
            builder.setItems(items, null);
        }
        return builder.setPositiveButton(android.R.string.ok, null).create();
    }
}
