package app.core.emoji;

import android.text.Editable;
import android.widget.EditText;

/**
 * Puts a chosen emoji into a text field in place of its selection, the cursor after it.
 */
public class EmojiInserter {
    /**
     * maxLength above 0 is the most characters the field may then hold; an emoji that doesn't fit
     * is left out. 0 sets no limit.
     */
    public static void insert(EditText entry, int[] emoji, int maxLength) {
        String text = new String(emoji, 0, emoji.length);
        Editable editable = entry.getText();
        int start = Math.max(Math.min(entry.getSelectionStart(), entry.getSelectionEnd()), 0);
        int end = Math.max(Math.max(entry.getSelectionStart(), entry.getSelectionEnd()), 0);
        if (maxLength > 0 && editable.length() - (end - start) + text.length() > maxLength) {
            return;
        }
        editable.replace(start, end, text);
    }
}
