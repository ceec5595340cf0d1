package app.emoji;

import java.util.Locale;

/**
 * An emoji result handed to a listener, and the spoken description of an emoji.
 */
public class MessageEvent {
    public final Object payload;

    public MessageEvent(Object payload) {
        this.payload = payload;
    }

    /**
     * The Unicode names of the emoji's code points, joiners and variation selectors left out.
     */
    public static String getDescription(int[] codePoints) {
        StringBuilder description = new StringBuilder();
        for (int codePoint : codePoints) {
            if (codePoint == EmojiFormatter.ZERO_WIDTH_JOINER || codePoint == EmojiFormatter.VARIATION_SELECTOR_16) {
                continue;
            }
            String name = Character.getName(codePoint);
            if (name == null) {
                continue;
            }
            if (description.length() > 0) {
                description.append(' ');
            }
            description.append(name.toLowerCase(Locale.US));
        }
        return description.toString();
    }
}
