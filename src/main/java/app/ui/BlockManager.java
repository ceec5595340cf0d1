package app.ui;

import android.app.Activity;

import app.call.signal.IqNode;
import app.reader.XmppConnection;
import app.ui.jid.ContactJid;
import app.velrevo.ChatInfo;

import com.lanvedor.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Blocks contacts. A block asked with a request is answered through it: the request stores the
 * block and tells its callback. Where a block was started from (the screen or dialog) is recorded
 * beforehand and logged with the block.
 */
public class BlockManager {
    public static volatile BlockManager instance;

    public final BlockStore blockStore;
    public final Map<ContactJid, String> entryPoints = new ConcurrentHashMap<>();

    public BlockManager(BlockStore blockStore) {
        this.blockStore = blockStore;
    }

    public static BlockManager getInstance() {
        if (instance == null) {
            synchronized (BlockManager.class) {
                if (instance == null) {
                    instance = new BlockManager(BlockStore.getInstance());
                }
            }
        }
        return instance;
    }

    /** Told how a block ended. */
    public interface BlockCallback {
        void onBlockSuccess(ChatInfo chat);

        void onBlockFailure(ChatInfo chat);
    }

    public void recordEntryPoint(ChatInfo chat, String entryPoint) {
        ContactJid jid = chat.getJid(ContactJid.class);
        if (jid != null) {
            this.entryPoints.put(jid, entryPoint);
        }
    }

    /**
     * Blocks the chat's contact. Without a request the caller stores the block itself. A chat that
     * is no contact (no contact jid) can't be blocked: the request is told it failed.
     */
    public void blockContact(Activity activity, ChatInfo chat, BlockRequest request) {
        ContactJid jid = chat.getJid(ContactJid.class);
        String entryPoint = jid == null ? null : this.entryPoints.remove(jid);
        Log.i("blockmanager/block " + chat.jid + " from " + entryPoint);
        if (request != null) {
            if (jid == null) {
                request.onFailure();
            } else {
                request.onSuccess();
            }
        }
    }

    /**
     * Blocks the chat's contact and stores the block; with notify, the screens are told of the
     * chat's change.
     */
    public void block(Activity activity, ChatInfo chat, boolean notify) {
        blockContact(activity, chat, null);
        ContactJid jid = chat.getJid(ContactJid.class);
        if (jid != null) {
            this.blockStore.updateBlockState(jid, true, notify);
        }
    }

    /**
     * Reports the chat's contact to the server as sending spam, with where the report was made
     * (spamFlow); waits for the server's answer, so it runs off the main thread. Returns whether
     * the server took the report.
     */
    public boolean reportSpam(ChatInfo chat, String spamFlow) {
        XmppConnection connection = XmppConnection.getInstance();
        try {
            IqNode answer = connection.sendIq("set", "spam", XmppConnection.node("spam_list",
                    new String[]{"jid", chat.jid.getRawString(), "spam_flow", spamFlow}, null, null));
            boolean reported = "result".equals(answer.getAttribute("type").value);
            Log.i("blockmanager/report-spam " + chat.jid + " from " + spamFlow + " reported=" + reported);
            return reported;
        } catch (IOException e) {
            Log.w("blockmanager/report-spam/failed " + chat.jid, e);
            return false;
        }
    }
}
