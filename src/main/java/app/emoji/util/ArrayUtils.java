package app.emoji.util;

/** Code point helpers for emoji. */
public class ArrayUtils {
    /** The five skin tone modifiers, U+1F3FB (light) to U+1F3FF (dark). */
    public static final int[] SKIN_TONES = {0x1F3FB, 0x1F3FC, 0x1F3FD, 0x1F3FE, 0x1F3FF};

    /**
     * The skin tone variants of an emoji: first the emoji without a tone, then one variant per
     * tone, the modifier following the first code point. A variation selector (U+FE0F) right
     * after the first code point gives way to the modifier. E.g. U+1F44D gives itself, then
     * U+1F44D U+1F3FB and so on to U+1F44D U+1F3FF.
     */
    public static int[][] split(int[] codePoints) {
        int[] base = withoutTones(codePoints);
        int[][] groups = new int[SKIN_TONES.length + 1][];
        groups[0] = base;
        // Code points after the first one, without a leading variation selector.
        int restStart = base.length > 1 && base[1] == 0xFE0F ? 2 : 1;
        for (int i = 0; i < SKIN_TONES.length; i++) {
            int[] variant = new int[2 + base.length - restStart];
            variant[0] = base[0];
            variant[1] = SKIN_TONES[i];
            System.arraycopy(base, restStart, variant, 2, base.length - restStart);
            groups[i + 1] = variant;
        }
        return groups;
    }

    private static int[] withoutTones(int[] codePoints) {
        int count = 0;
        for (int codePoint : codePoints) {
            if (!isSkinTone(codePoint)) {
                count++;
            }
        }
        int[] base = new int[count];
        int j = 0;
        for (int codePoint : codePoints) {
            if (!isSkinTone(codePoint)) {
                base[j++] = codePoint;
            }
        }
        return base;
    }

    private static boolean isSkinTone(int codePoint) {
        return codePoint >= 0x1F3FB && codePoint <= 0x1F3FF;
    }
}
