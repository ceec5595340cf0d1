package app.ui;

import com.lanvedor.util.Log;

import app.call.signal.IqNode;
import app.call.signal.Message2;
import app.call.signal.StringPair;
import app.data.messages.ChatMessageStore;
import app.main.store.WebStatusStore;
import app.reader.XmppConnection;
import app.reader.events.ReaderEvents;
import app.time.Clock;
import app.ui.chat.ChatManager;
import app.ui.jid.AccountHolder;
import app.ui.jid.ContactJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.ui.message.file.FileEntry;
import app.ui.pairing.LinkStore;
import app.ui.signal.group.GroupFactory;
import app.util.TaskExecutor;
import app.velrevo.DeliveryTracker;
import app.velrevo.GroupStore;
import app.velrevo.ReceiptStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The queries and actions of a computer linked to the account, answered from the app's stores:
 * the chats (newest first), a status it has seen, a chat's new photo, a new group, and its
 * logging out.
 */
public class WebQueryHandler {

    public final WebResponder webResponder;
    public final ReceiptStore chats;
    public final WebStatusStore messageManager;
    public final LinkStore sessionStore;
    public final ChatMessageStore photos;
    public final TaskExecutor executor;
    public final Clock clock;
    public final ChatManager qrLoginState;
    public final DeliveryTracker chatStore;
    public final GroupStore groupManager;
    public final GroupFactory groupFactory;
    public final MessageFilter adminTracker;
    public final TaskExecutor chatActionSender;

    public WebQueryHandler(WebResponder webResponder, ReceiptStore chats, WebStatusStore messageManager, LinkStore sessionStore,
                           ChatMessageStore photos, TaskExecutor executor, Clock clock, ChatManager qrLoginState,
                           DeliveryTracker chatStore, GroupStore groupManager, GroupFactory groupFactory, MessageFilter adminTracker) {
        this.webResponder = webResponder;
        this.chats = chats;
        this.messageManager = messageManager;
        this.sessionStore = sessionStore;
        this.photos = photos;
        this.executor = executor;
        this.clock = clock;
        this.qrLoginState = qrLoginState;
        this.chatStore = chatStore;
        this.groupManager = groupManager;
        this.groupFactory = groupFactory;
        this.adminTracker = adminTracker;
        this.chatActionSender = executor;
    }

    /**
     * At most count chats (all with 0), each with the time of its newest message.
     */
    public void onQueryConversations(ReaderEvents.QueryConversationsEvent event) {
        executor.execute(() -> {
            List<ContactJid> jids = chats.getChatJids();
            Map<ContactJid, Long> lastActivity = new HashMap<>();
            for (ContactJid jid : jids) {
                lastActivity.put(jid, chats.getLastActivity(jid));
            }
            Collections.sort(jids, (a, b) -> Long.compare(lastActivity.get(b), lastActivity.get(a)));
            List<IqNode> rows = new ArrayList<>();
            for (ContactJid jid : jids) {
                if (event.count > 0 && rows.size() == event.count) {
                    break;
                }
                rows.add(XmppConnection.node("chat", new String[]{"jid", jid.getRawString(),
                        "t", Long.toString(lastActivity.get(jid) / 1000L)}, null, null));
            }
            webResponder.sendResult(event.msgId, rows.toArray(new IqNode[0]));
        });
    }

    /**
     * A status the computer has seen is marked seen here too, with the sender's next two; other
     * chats are not marked read for a computer (501).
     */
    public void onRead(ReaderEvents.ReadEvent event) {
        if (!AccountHolder.instance.equals(event.key.getRemoteJid())) {
            webResponder.sendError(event.msgId, 501);
            return;
        }
        executor.execute(() -> {
            List<Message2> statuses = messageManager.getStatuses(UserJid.of(event.jid));
            int i = 0;
            while (i < statuses.size() && !statuses.get(i).key.id.equals(event.key.id)) {
                i++;
            }
            if (i == statuses.size()) {
                webResponder.sendError(event.msgId, 404);
                return;
            }
            Message2 next = i + 1 < statuses.size() ? statuses.get(i + 1) : null;
            Message2 nextNext = i + 1 < statuses.size() ? statuses.get(Math.min(statuses.size() - 1, i + 2)) : null;
            new DispatchRunnable(this, statuses.get(i), next, nextNext, false).run();
            webResponder.sendResult(event.msgId);
        });
    }

    public void onSetPic(ReaderEvents.SetPicEvent event) {
        byte[] image = event.data.fileData != null ? event.data.fileData : event.data.thumbnailData;
        executor.execute(new FileEntryRunnable(this, new FileEntry(image), event.data.fileData == null, event.msgId, event.data.jid));
    }

    /**
     * A new group of the account, known to the computer by its request.
     */
    public void onSetGroup(ReaderEvents.SetGroupEvent event) {
        executor.execute(new CreateGroupRunnable(this, null, event.action, new StringPair(event.from.getRawString(), event.msgId)));
    }

    public void onTerminate(ReaderEvents.TerminateEvent event) {
        executor.execute(new StringDispatchTask(this, event.from.getRawString()));
    }

    /**
     * The picture becomes the chat's photo (only a preview, when no full image came); the
     * request named is answered.
     */
    public static void handleMediaQuery(WebQueryHandler owner, FileEntry source, boolean previewOnly, String requestId, Jid jid) {
        if (source.data == null || jid == null) {
            owner.webResponder.sendError(requestId, 400);
            return;
        }
        File file = owner.photos.getPhotoFile(jid);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(source.data);
        } catch (IOException e) {
            Log.w("web/photo-not-saved " + jid, e);
            owner.webResponder.sendError(requestId, 500);
            return;
        }
        Log.i("web/photo-set " + jid + (previewOnly ? " preview" : ""));
        owner.webResponder.sendResult(requestId);
    }
}
