package app.ui;

import com.lanvedor.util.Log;

import app.reader.events.ReaderEvents;
import app.ui.jid.Jid;
import app.ui.proto.ProtoMessage;
import app.util.TaskExecutor;

import java.io.IOException;

/**
 * The messages a linked computer asks the phone to send for it. The phone sends none on a
 * computer's behalf: each is refused (501) with a "web" receipt to the computer; one whose bytes
 * can't be read is refused the same way.
 */
public class ShareLinkOwner {

    public final WebResponder webResponder;
    public final MessageSender responseSender;
    public final TaskExecutor executor;

    public ShareLinkOwner(WebResponder webResponder, MessageSender responseSender, TaskExecutor executor) {
        this.webResponder = webResponder;
        this.responseSender = responseSender;
        this.executor = executor;
    }

    public void onRelayMessage(ReaderEvents.RelayMessageEvent event) {
        ProtoMessage message;
        try {
            message = ProtoMessage.parseFrom(event.envelope.payload == null ? new byte[0] : event.envelope.payload);
        } catch (IOException | StackOverflowError e) {
            Log.w("web/relay unreadable message " + event.msgId, e);
            executor.execute(new ShareLinkTask(this, event.msgId, event.from));
            return;
        }
        executor.execute(new ContactRunnable(this, message, event.from, event.msgId));
    }

    public static void processMessage(ShareLinkOwner owner, ProtoMessage message, Jid jid, String receipt) {
        Log.i("web/relay refused " + receipt + " for " + jid);
        owner.executor.execute(new SendLinkRunnable(owner, receipt, jid));
    }
}
