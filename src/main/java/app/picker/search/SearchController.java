package app.picker.search;

import java.util.List;

import app.stickers.Sticker;
import com.lanvedor.picker.search.PickerSearchDialogFragment;

/**
 * What the picker's search looks through, and the search dialog while it is open.
 */
public class SearchController {
    public List<Sticker> stickers;
    public PickerSearchDialogFragment dialogFragment;
}
