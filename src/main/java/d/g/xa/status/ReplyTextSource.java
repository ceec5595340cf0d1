/*
 * Text source whose text is the raw string of a status entry's jid, which is cast to Jid first.
 */
package d.g.xa.status;

import app.ui.jid.Jid;
import app.core.store.StatusEntry;

public class ReplyTextSource implements TextSource<StatusEntry> {

    public final StatusEntry value;

    public ReplyTextSource(StatusEntry value) {
        this.value = value;
    }

    @Override
    public String getText() {
        return ((Jid) value.jid).getRawString();
    }
}
