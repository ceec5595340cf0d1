/*
 * Captures a file entry, a flag, a name and a JID so that WebQueryHandler.handleMediaQuery can
 * later run with them and the owning handler on whichever thread executes this Runnable.
 */
package app.ui;

import app.ui.jid.Jid;
import app.ui.message.file.FileEntry;

public final class FileEntryRunnable implements Runnable {
    private final WebQueryHandler owner;
    private final FileEntry source;
    private final boolean flag;
    private final String name;
    private final Jid key;

    public FileEntryRunnable(WebQueryHandler owner, FileEntry source, boolean flag, String name, Jid key) {
        this.owner = owner;
        this.source = source;
        this.flag = flag;
        this.name = name;
        this.key = key;
    }

    @Override
    public final void run() {
        WebQueryHandler.handleMediaQuery(owner, source, flag, name, key);
    }
}
