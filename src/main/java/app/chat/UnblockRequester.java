package app.chat;

import com.lanvedor.R;
import com.lanvedor.UnblockDialogFragment;

import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.ui.BlockStore;
import app.ui.jid.UserJid;
import app.velrevo.ChatInfo;

/**
 * The unblock of a chat's contact from its chat: an unblock can be sent for a blocked user only,
 * and is asked for before it goes.
 */
public class UnblockRequester {
    public static volatile UnblockRequester instance;

    public final BlockStore blockStore;
    public final ChatSearchIndex names;
    public final AppResources resources;

    public UnblockRequester(BlockStore blockStore, ChatSearchIndex names, AppResources resources) {
        this.blockStore = blockStore;
        this.names = names;
        this.resources = resources;
    }

    public static UnblockRequester getInstance() {
        if (instance == null) {
            synchronized (UnblockRequester.class) {
                if (instance == null) {
                    instance = new UnblockRequester(BlockStore.getInstance(), ChatSearchIndex.getInstance(), AppResources.getInstance());
                }
            }
        }
        return instance;
    }

    /** Whether an unblock can be sent for the user: they are blocked. */
    public boolean canSend(UserJid jid) {
        return jid != null && this.blockStore.isBlocked(jid);
    }

    /** Asks whether to unblock the chat's contact and unblocks it once confirmed; with finishOnCancel a cancel closes the screen. */
    public void request(androidx.appcompat.app.AppCompatActivity activity, ChatInfo chat, boolean finishOnCancel) {
        UserJid jid = chat.getJid(UserJid.class);
        String message = this.resources.formatString(R.string.unblock_confirmation, new Object[]{this.names.getDisplayName(chat)});
        UnblockDialogFragment.newInstance(message, R.string.unblock, finishOnCancel, UnblockDialogFragment.createUnblockListener(activity, this.blockStore, jid))
                .show(activity.getSupportFragmentManager(), null);
    }
}
