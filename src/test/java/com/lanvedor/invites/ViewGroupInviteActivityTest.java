package com.lanvedor.invites;

import static com.lanvedor.Waits.waitFor;
import com.lanvedor.AppSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.call.signal.IqNode;
import app.conversation.message.types.TemplateMessage;
import app.core.network.MessageRepository;
import app.locale.AppResources;
import app.main.JidResolver;
import app.reader.AppComponents;
import app.reader.XmppConnection;
import app.search.ChatSearchIndex;
import app.time.Clock;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.ConnectionTracker;
import app.ui.GroupParticipantsStore;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.util.AsyncTaskRunner;
import app.call.signal.Message2;
import app.velrevo.ChatIdMapper;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.DeliveryTracker;
import app.velrevo.GroupStore;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageLinkManager;
import app.velrevo.MessageLinkStore;
import app.velrevo.MessageStore;
import app.velrevo.PropertyStore;
import app.velrevo.ReceiptStore;

import com.lanvedor.Conversation;
import com.lanvedor.R;

import d.g.t.AppPreferences;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.chat.ChatServer;

/** An invite to a group, opened from its message: looked up, joined, or taken back by its sender. */
@RunWith(RobolectricTestRunner.class)
public class ViewGroupInviteActivityTest {
    static final UserJid ME = UserJid.fromString("4915550100@user.lanvedor.com");
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    static final UserJid BEN = UserJid.fromString("15550102@user.lanvedor.com");

    static final Class<?>[] SINGLETONS = {ContactStore2.class, ChatSearchIndex.class, AccountInfo.class, GroupStore.class,
            AppPreferences.class, AppResources.class, AppGlobals.class, AsyncTaskRunner.class, DbHelper.class,
            DatabaseProvider.class, ChatIdMapper.class, MessageBinder.class, MessageCacheHolder.class, PropertyStore.class,
            MessageLinkManager.class, MessageLinkStore.class, MessageStore.class, ReceiptStore.class, Clock.class,
            GroupParticipantsStore.class, DeliveryTracker.class, XmppConnection.class, JidResolver.class,
            AppComponents.class, app.reader.MessageStore.class, MessageRepository.class, app.ui.signal.group.GroupFactory.class,
            app.ui.ChatNotifier.class};

    /** The app's stores start new for each test; the ones found before are put back afterwards. */
    AppSingletons singletons;
    boolean wasConnected;
    boolean wasLoggedIn;
    String serverSetting;
    ChatServer server;
    XmppConnection ana;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(SINGLETONS);
        wasConnected = ConnectionTracker.instance.isConnected;
        wasLoggedIn = ConnectionTracker.instance.isLoggedIn;
        serverSetting = System.getProperty(XmppConnection.SERVER_SETTING);
        ConnectionTracker.instance.isConnected = false;
        ConnectionTracker.instance.isLoggedIn = false;
        AppPreferences.getInstance().edit().putString("cc", "49").putString("ph", "15550100").commit();
        AccountInfo.getInstance().load();
        ChatInfo ben = ContactStore2.getInstance().getContactInfo(BEN);
        ben.contactName = "Ben";
        ContactStore2.getInstance().save(ben);
        server = new ChatServer(0).start();
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
        ana = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(RuntimeEnvironment.getApplication(), null)));
        ana.connect(ANA);
        XmppConnection.getInstance().connect(ME);
    }

    @After
    public void tearDown() throws Exception {
        com.lanvedor.Waits.close(XmppConnection.getInstance(), ana);
        server.stop();
        if (serverSetting == null) {
            System.clearProperty(XmppConnection.SERVER_SETTING);
        } else {
            System.setProperty(XmppConnection.SERVER_SETTING, serverSetting);
        }
        ConnectionTracker.instance.isConnected = wasConnected;
        ConnectionTracker.instance.isLoggedIn = wasLoggedIn;
        singletons.putBack();
    }

    static IqNode node(String tag, String[] attributes, IqNode[] children) {
        return XmppConnection.node(tag, attributes, children, null);
    }

    /** Ana makes a group with Ben in it. */
    GroupJid createGroup() throws Exception {
        IqNode created = ana.sendIq("set", "w:g2", node("create", new String[]{"subject", "Hikers"},
                new IqNode[]{node("participant", new String[]{"jid", BEN.getRawString()}, null)}));
        return GroupJid.fromJid(ContactJid.parse(created.getChild("group").requireAttribute("id")));
    }

    /** Ana asks the server for an invite of jid to the group: its code. */
    String invite(GroupJid group, UserJid jid) throws Exception {
        IqNode answer = ana.sendIq(node("iq", new String[]{"id", ana.nextIqId(), "type", "set", "xmlns", "w:g2", "to", group.getRawString()},
                new IqNode[]{node("invite", null, new IqNode[]{node("participant", new String[]{"jid", jid.getRawString()}, null)})}));
        return answer.getChild("invite").getChild("participant").requireAttribute("code");
    }

    /** The invite message as it is kept in the chat it came in (or went out) by. */
    static Intent inviteMessage(ContactJid chat, boolean fromMe, GroupJid group, String code) {
        TemplateMessage message = new TemplateMessage(new Message2.MessageKey(chat, fromMe, "invite-1"), System.currentTimeMillis(), (byte) 24);
        message.inviteGroupJid = group;
        message.inviteCode = code;
        message.inviteExpiration = System.currentTimeMillis() / 1000 + 3600;
        assertTrue(DeliveryTracker.getInstance().addMessage(message));
        return new Intent(RuntimeEnvironment.getApplication(), ViewGroupInviteActivity.class)
                .putExtra(ViewGroupInviteActivity.KEY_REMOTE_JID, chat.getRawString())
                .putExtra(ViewGroupInviteActivity.KEY_ID, "invite-1")
                .putExtra(ViewGroupInviteActivity.FROM_ME, fromMe);
    }

    static String text(ViewGroupInviteActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anInviteShowsItsGroupAndJoiningItOpensTheChat() throws Exception {
        GroupJid group = createGroup();
        String code = invite(group, ME);
        ViewGroupInviteActivity screen = Robolectric.buildActivity(ViewGroupInviteActivity.class, inviteMessage(ANA, false, group, code)).setup().get();

        waitFor(() -> screen.contentContainer.getVisibility() == View.VISIBLE);
        assertEquals("Hikers", text(screen, R.id.invite_group_subject));
        assertEquals("Ben", text(screen, R.id.invite_participants));
        assertEquals("Join group", text(screen, R.id.message_button));

        screen.findViewById(R.id.message_button).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Conversation.class.getName(), opened.getComponent().getClassName());
        assertTrue(GroupStore.getInstance().getParticipants(group).getParticipants().contains(ME));
        assertEquals("Hikers", ContactStore2.getInstance().getContactInfo(group).displayName);
        assertTrue(screen.isFinishing());
        // The chat list shows the group's chat, as a member's.
        com.lanvedor.HomeActivity home = Robolectric.buildActivity(com.lanvedor.HomeActivity.class).setup().get();
        com.lanvedor.ConversationsFragment list = (com.lanvedor.ConversationsFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_chats);
        int row = list.conversationAdapter.getCount() - 1;
        while (!group.equals(list.conversationAdapter.getItem(row).jid)) {
            row--;
        }
        assertEquals("Hikers", ((TextView) list.conversationAdapter.getView(row, null, list.getListView()).findViewById(R.id.conversations_row_contact_name)).getText().toString());
    }

    @Test
    public void anInviteTheServerDoesNotKnowShowsItHasExpiredAndCannotBeJoined() throws Exception {
        GroupJid group = createGroup();
        invite(group, ME);
        ViewGroupInviteActivity screen = Robolectric.buildActivity(ViewGroupInviteActivity.class, inviteMessage(ANA, false, group, "not-the-code")).setup().get();

        waitFor(() -> screen.errorContainer.getVisibility() == View.VISIBLE);
        assertEquals("This invite has expired.", screen.errorText.getText().toString());
        assertEquals(View.GONE, screen.actionsView.getVisibility());
    }

    @Test
    public void itsSenderTakesAnInviteBackAndItCanNoLongerBeTaken() throws Exception {
        XmppConnection ben = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(RuntimeEnvironment.getApplication(), null)));
        ben.connect(BEN);
        IqNode created = XmppConnection.getInstance().sendIq("set", "w:g2", node("create", new String[]{"subject", "Hikers"}, null));
        GroupJid group = GroupJid.fromJid(ContactJid.parse(created.getChild("group").requireAttribute("id")));
        GroupStore.getInstance().setParticipants(group, java.util.Collections.singletonList(new app.velrevo.group.GroupParticipant(ME, true)));
        ChatInfo chat = ContactStore2.getInstance().getContactInfo(group);
        chat.displayName = "Hikers";
        ContactStore2.getInstance().save(chat);
        IqNode issued = XmppConnection.getInstance().sendIq(node("iq", new String[]{"id", "inv", "type", "set", "xmlns", "w:g2", "to", group.getRawString()},
                new IqNode[]{node("invite", null, new IqNode[]{node("participant", new String[]{"jid", BEN.getRawString()}, null)})}));
        String code = issued.getChild("invite").getChild("participant").requireAttribute("code");
        ViewGroupInviteActivity screen = Robolectric.buildActivity(ViewGroupInviteActivity.class, inviteMessage(BEN, true, group, code)).setup().get();
        waitFor(() -> screen.contentContainer.getVisibility() == View.VISIBLE);
        assertEquals("Revoke invite", text(screen, R.id.message_button));

        screen.revokeInvite(BEN);
        waitFor(screen::isFinishing);
        assertEquals("Invite revoked", ShadowToast.getTextOfLatestToast());
        IqNode refused = ben.sendIq(node("iq", new String[]{"id", "acc", "type", "set", "xmlns", "w:g2", "to", group.getRawString()},
                new IqNode[]{node("accept", new String[]{"code", code}, null)}));
        assertEquals("error", refused.getAttribute("type").value);
        ben.close();
    }
}
