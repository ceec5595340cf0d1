package app.ui;

import app.ui.jid.ContactJid;
import app.velrevo.ChatInfo;

/**
 * One block asked of the BlockManager: when it is answered, a block is stored as the contact's
 * block state and the callback is told either way.
 */
public class BlockRequest {
    public final BlockManager blockManager;
    public final BlockManager.BlockCallback callback;
    public final ChatInfo chat;

    public BlockRequest(BlockManager blockManager, BlockManager.BlockCallback callback, ChatInfo chat) {
        this.blockManager = blockManager;
        this.callback = callback;
        this.chat = chat;
    }

    public void onSuccess() {
        this.blockManager.blockStore.updateBlockState(this.chat.getJid(ContactJid.class), true, true);
        this.callback.onBlockSuccess(this.chat);
    }

    public void onFailure() {
        this.callback.onBlockFailure(this.chat);
    }
}
