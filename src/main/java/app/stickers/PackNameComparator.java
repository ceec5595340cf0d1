package app.stickers;

import java.util.Comparator;

/**
 * Orders packs by name, ignoring case, then by id; reversed when asked.
 */
public class PackNameComparator implements Comparator<StickerPack> {
    public final boolean reverse;

    public PackNameComparator(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public int compare(StickerPack one, StickerPack two) {
        int order = String.CASE_INSENSITIVE_ORDER.compare(one.name, two.name);
        if (order == 0) {
            order = one.id.compareTo(two.id);
        }
        return this.reverse ? -order : order;
    }
}
