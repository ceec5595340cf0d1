package app.core;

import app.search.ChatSearchIndex;
import app.ui.AccountInfo;
import app.velrevo.ChatInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * The order in which contacts are listed: the own account first, then by the name shown, as the
 * language of the device sorts it.
 */
public class ContactComparator implements Comparator<ChatInfo> {
    public final AccountInfo accountInfo;
    public final ChatSearchIndex chatNames;
    public final Collator collator = Collator.getInstance();

    public ContactComparator(AccountInfo accountInfo, ChatSearchIndex chatNames) {
        this.accountInfo = accountInfo;
        this.chatNames = chatNames;
    }

    @Override
    public int compare(ChatInfo first, ChatInfo second) {
        boolean firstIsMe = this.accountInfo.isFiltered(first.jid);
        if (firstIsMe != this.accountInfo.isFiltered(second.jid)) {
            return firstIsMe ? -1 : 1;
        }
        return this.collator.compare(this.chatNames.getDisplayName(first), this.chatNames.getDisplayName(second));
    }
}
