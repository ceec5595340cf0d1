package app.velrevo;

import app.ui.jid.ContactJid;

/**
 * A text search in one chat; limit caps how many words of the text are searched for.
 */
public class QueryParams {
    public ContactJid chatJid;
    public String searchText;
    public int limit;
}
