package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.call.signal.Message2;
import app.conversation.message.types.TemplateMessage;
import app.ui.jid.UserJid;
import app.ui.store.MessageObservers;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatHostTest {
    @Test
    public void anUpdateFromAnotherThreadReachesTheChatsThenTheMessagesOnTheMainThread() throws Exception {
        ChatHost host = new ChatHost(new MessageObservers());
        List<String> told = new ArrayList<>();
        host.messageObservers.messageListeners.register(message -> told.add("message " + message.key.id + " main=" + (Looper.myLooper() == Looper.getMainLooper())));
        host.messageObservers.conversationListeners.register(message -> told.add("chat " + message.key.id));
        Message2 update = new TemplateMessage(new Message2.MessageKey(UserJid.fromString("15550101@user.lanvedor.com"), false, "m1"), 0, (byte) 24);

        Thread sender = new Thread(() -> host.onMessageUpdated(update));
        sender.start();
        sender.join();
        assertTrue(told.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("chat m1", "message m1 main=true"), told);
    }
}
