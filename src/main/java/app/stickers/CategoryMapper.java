package app.stickers;

/**
 * Sorts a sticker into the picker's emoji categories by the emojis it stands for: 1 faces and
 * people, 2 hearts and gestures, 4 animals, food and things, 8 sports and activities. A sticker
 * may fall into several; 0 means none.
 */
public class CategoryMapper {

    public int getCategoryMask(Sticker.Metadata metadata) {
        int mask = 0;
        if (metadata == null || metadata.emojis == null) {
            return mask;
        }
        for (String emoji : metadata.emojis) {
            if (emoji != null && !emoji.isEmpty()) {
                mask |= categoryOf(emoji.codePointAt(0));
            }
        }
        return mask;
    }

    private static int categoryOf(int codePoint) {
        if ((codePoint >= 0x1F600 && codePoint <= 0x1F64F) || (codePoint >= 0x1F466 && codePoint <= 0x1F487) || (codePoint >= 0x1F910 && codePoint <= 0x1F92F)) {
            return 1;
        }
        if (codePoint == 0x2764 || (codePoint >= 0x1F493 && codePoint <= 0x1F49F) || (codePoint >= 0x1F44A && codePoint <= 0x1F450)) {
            return 2;
        }
        if ((codePoint >= 0x26BD && codePoint <= 0x26BE) || (codePoint >= 0x1F3BE && codePoint <= 0x1F3CA) || (codePoint >= 0x1F93A && codePoint <= 0x1F94F)) {
            return 8;
        }
        if ((codePoint >= 0x1F400 && codePoint <= 0x1F43F) || (codePoint >= 0x1F345 && codePoint <= 0x1F37F) || (codePoint >= 0x1F4A0 && codePoint <= 0x1F6FF)) {
            return 4;
        }
        return 0;
    }
}
