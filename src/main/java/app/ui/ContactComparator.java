package app.ui;

import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.velrevo.ChatInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Contacts by the name shown, as the app's language sorts it.
 */
public class ContactComparator implements Comparator<ChatInfo> {
    public final ChatSearchIndex chatNames;
    public final Collator collator;

    public ContactComparator(ChatSearchIndex chatNames, AppResources resources) {
        this.chatNames = chatNames;
        this.collator = Collator.getInstance(resources.getLocale());
    }

    @Override
    public int compare(ChatInfo first, ChatInfo second) {
        return this.collator.compare(this.chatNames.getDisplayName(first), this.chatNames.getDisplayName(second));
    }
}
