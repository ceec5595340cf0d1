package d.g.q.a;

import app.ProtocolContext;
import app.fieldstats.ReceiptQueue;
import app.util.Receiver;
import app.velrevo.ChatIdMapper;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.MessageLinkStore;
import app.velrevo.PropertyStore;

import com.lanvedor.util.Log;

/**
 * Once the chat store is ready, backfills the link table from the stored messages (the link
 * migration), unless links are off or already migrated.
 */
public final class ChatStoreListener implements Receiver<ChatIdMapper> {
    private final ChatStoreManager manager;

    public ChatStoreListener(ChatStoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(ChatIdMapper chatIds) {
        MessageLinkStore linkStore = MessageLinkStore.getInstance();
        if (!linkStore.isLinksReady() || linkStore.isLinksMigrated()) {
            return;
        }
        MessageLinkStore.LinkMigration migration = new MessageLinkStore.LinkMigration(chatIds, ProtocolContext.getInstance(), ReceiptQueue.getInstance(), linkStore, PropertyStore.getInstance(), DatabaseProvider.getInstance(), DbHelper.getInstance());
        boolean ran = migration.run();
        Log.i("chatstore/link-migration ran=" + ran + " rows=" + migration.rowsProcessed);
    }
}
