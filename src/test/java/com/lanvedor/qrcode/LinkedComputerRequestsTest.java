package com.lanvedor.qrcode;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.lanvedor.AppSingletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import app.call.signal.IqNode;
import app.call.signal.Message2;
import app.data.messages.ChatMessageStore;
import app.main.JidResolver;
import app.main.store.WebStatusStore;
import app.reader.XmppConnection;
import app.time.Clock;
import app.ui.ConnectionTracker;
import app.ui.jid.AccountHolder;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.ui.pairing.ChooserHelper;
import app.ui.pairing.LinkStore;
import app.velrevo.ChatIdMapper;
import app.velrevo.DatabaseProvider;
import app.velrevo.DbHelper;
import app.velrevo.GroupStore;
import app.velrevo.MessageBinder;
import app.velrevo.MessageCacheHolder;
import app.velrevo.MessageStore;
import app.velrevo.ReceiptStore;
import server.chat.ChatServer;
import server.web.LinkedComputer;

/** A computer linked through the pairing screen asks the phone; the server tells it of its keys. */
@RunWith(RobolectricTestRunner.class)
public class LinkedComputerRequestsTest {
    static final UserJid ME = UserJid.fromString("100@user.lanvedor.com");
    static final UserJid ANA = UserJid.fromString("15550101@user.lanvedor.com");
    static final UserJid BEN = UserJid.fromString("15550102@user.lanvedor.com");
    static final Class<?>[] SINGLETONS = {XmppConnection.class, ChooserHelper.class, LinkStore.class, JidResolver.class,
            DbHelper.class, DatabaseProvider.class, ChatIdMapper.class, MessageBinder.class, MessageCacheHolder.class,
            MessageStore.class, ReceiptStore.class, WebStatusStore.class, ChatMessageStore.class, Clock.class, GroupStore.class,
            app.ui.signal.group.GroupFactory.class, app.velrevo.DeliveryTracker.class};

    AppSingletons singletons;
    String foundServer;
    ChatServer server;
    LinkedComputer computer;

    @Before
    public void setUp() throws Exception {
        singletons = AppSingletons.setAside(SINGLETONS);
        foundServer = System.getProperty(XmppConnection.SERVER_SETTING);
        ConnectionTracker.instance.isConnected = false;
        ConnectionTracker.instance.isLoggedIn = false;
        server = new ChatServer(0).start();
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
        XmppConnection.getInstance().connect(ME);
    }

    @After
    public void tearDown() throws Exception {
        com.lanvedor.Waits.close(XmppConnection.getInstance());
        if (computer != null) {
            computer.close();
        }
        server.stop();
        singletons.putBack();
        ConnectionTracker.instance.isConnected = false;
        ConnectionTracker.instance.isLoggedIn = false;
        if (foundServer == null) {
            System.clearProperty(XmppConnection.SERVER_SETTING);
        } else {
            System.setProperty(XmppConnection.SERVER_SETTING, foundServer);
        }
    }

    void link() throws Exception {
        computer = new LinkedComputer("browser-1").connect(XmppConnection.serverAddress());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DevicePairQrScannerActivity activity = DevicePairQrScannerActivityTest.scan(computer.qrCode());
        waitFor(activity::isFinishing);
        assertEquals("100:1@user.lanvedor.com", computer.awaitLink(5000));
    }

    static Message2 stored(UserJid chat, String id, long time, UserJid sender) {
        Message2 message = MessageStore.newMessage(new Message2.MessageKey(chat, false, id), time, (byte) 0, 0, 0);
        message.senderJid = sender;
        MessageStore.getInstance().insertMessage(message);
        return message;
    }

    @Test
    public void relayedMessageIsRefusedWithItsErrorAndAWebReceipt() throws Exception {
        link();
        String id = computer.relay(ANA.getRawString(), "hello");

        IqNode answer = computer.awaitAnswer(id, "web", 5000);
        assertEquals("error", answer.getAttribute("type").value);
        assertEquals("501", answer.getAttribute("code").value);
        IqNode receipt = computer.awaitAnswer(id, "receipt", 5000);
        assertEquals("web", receipt.getAttribute("type").value);
        assertEquals("100@user.lanvedor.com", receipt.getAttribute("from").value);
    }

    @Test
    public void conversationsQueryIsAnsweredFromTheStoreNewestFirst() throws Exception {
        stored(ANA, "a1", 1000000L, null);
        stored(BEN, "b1", 2000000L, null);
        link();

        IqNode answer = computer.awaitAnswer(computer.query(0), "web", 5000);
        assertEquals("result", answer.getAttribute("type").value);
        assertEquals(2, answer.getChildren("chat").size());
        assertEquals(BEN.getRawString(), answer.getChildren("chat").get(0).getAttribute("jid").value);
        assertEquals("2000", answer.getChildren("chat").get(0).getAttribute("t").value);
        assertEquals(1, computer.awaitAnswer(computer.query(1), "web", 5000).getChildren("chat").size());
    }

    @Test
    public void seenStatusIsMarkedSeenAndAnUnknownOneIsNotFound() throws Exception {
        long now = System.currentTimeMillis();
        Message2 first = stored(AccountHolder.instance, "s1", now - 2000, ANA);
        stored(AccountHolder.instance, "s2", now - 1000, ANA);
        link();

        assertEquals("result", computer.awaitAnswer(computer.readStatus(ANA.getRawString(), "s1"), "web", 5000).getAttribute("type").value);
        // Seen once already: marking it again changes nothing.
        assertFalse(WebStatusStore.getInstance().markSeen(MessageStore.getInstance().getMessage(first.key), null, null, false));
        assertEquals("404", computer.awaitAnswer(computer.readStatus(ANA.getRawString(), "s9"), "web", 5000).getAttribute("code").value);
    }

    @Test
    public void pictureBecomesTheChatsPhoto() throws Exception {
        link();
        byte[] image = {1, 2, 3, 4};

        assertEquals("result", computer.awaitAnswer(computer.picture(ANA.getRawString(), image), "web", 5000).getAttribute("type").value);
        assertArrayEquals(image, Files.readAllBytes(ChatMessageStore.getInstance().getPhotoFile(ANA).toPath()));
    }

    @Test
    public void groupTheComputerAsksForIsCreatedOnTheServerAndKeptByThePhone() throws Exception {
        link();
        String id = computer.createGroup("Trip", ANA.getRawString(), BEN.getRawString());

        // The computer gets the new group's jid under its request's id.
        IqNode answer = computer.awaitAnswer(id, "web", 5000);
        assertEquals("result", answer.getAttribute("type").value);
        ChatServer.Group group;
        synchronized (server) {
            group = server.groups.values().iterator().next();
        }
        assertEquals(group.id, answer.getChild("group").getAttribute("jid").value);
        assertEquals("Trip", group.subject);
        assertEquals("superadmin", group.participants.get(ME.getRawString()));
        assertTrue(GroupStore.getInstance().contains(GroupJid.fromString(group.id)));
    }

    @Test
    public void loggingOutForgetsTheComputer() throws Exception {
        link();
        UserJid device = UserJid.fromString(computer.jid);
        computer.request("terminate", null, null);

        waitFor(() -> !LinkStore.getInstance().isLinked(device));
    }

    @Test
    public void tooFewPreKeysLeftMakesTheAppSendANewBatch() throws Exception {
        // Another account fetches the keys until the server holds 4.
        XmppConnection other = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(RuntimeEnvironment.getApplication(), null)));
        other.connect(ANA);
        IqNode[] users = new IqNode[JidResolver.PRE_KEY_BATCH - 4];
        for (int i = 0; i < users.length; i++) {
            users[i] = XmppConnection.node("user", new String[]{"jid", ME.getRawString()}, null, null);
        }
        other.sendIq("get", "encrypt", XmppConnection.node("key", null, users, null));

        waitFor(() -> {
            synchronized (server) {
                return server.keys.get(ME.getRawString()).preKeys.size() == 2 * JidResolver.PRE_KEY_BATCH;
            }
        });
        assertNotNull(server.keys.get(ME.getRawString()).signedPreKey);
        other.close();
    }

    @Test
    public void keysTheServerHoldsAreCheckedAtLoginAndSentAgainWhenTheyDiffer() throws Exception {
        byte[] identity = JidResolver.getInstance().getIdentityKeyPair().getPublicKey().serialize();
        XmppConnection connection = XmppConnection.getInstance();
        connection.close();
        // The old reader's end is handled before the new login.
        connection.readerThread.join(5000);
        com.lanvedor.Waits.drain(connection.messageHandler);
        synchronized (server) {
            server.keys.get(ME.getRawString()).identity = new byte[]{9};
        }
        XmppConnection.getInstance().connect(ME);

        waitFor(() -> {
            synchronized (server) {
                return java.util.Arrays.equals(identity, server.keys.get(ME.getRawString()).identity);
            }
        });
    }

    @Test
    public void aContactsChangedIdentityIsAskedOfTheServerAndKeptInPlaceOfTheOld() throws Exception {
        XmppConnection ana = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(RuntimeEnvironment.getApplication(), null)));
        ana.connect(ANA);
        // The phone fetches Ana's keys, as its first message to her does, and keeps her identity.
        XmppConnection.getInstance().sendIq("get", "encrypt", XmppConnection.node("key", null,
                new IqNode[]{XmppConnection.node("user", new String[]{"jid", ANA.getRawString()}, null, null)}, null));
        JidResolver keys = JidResolver.getInstance();
        keys.saveIdentity(JidResolver.toAddress(ANA), ana.keys.getIdentityKeyPair().getPublicKey());
        ana.close();

        // Ana's account sends new keys, as a new installation does.
        XmppConnection again = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(RuntimeEnvironment.getApplication(), null)));
        again.connect(ANA);
        again.sendPreKeys();
        byte[] identity = again.keys.getIdentityKeyPair().getPublicKey().serialize();
        waitFor(() -> java.util.Arrays.equals(identity, keys.getIdentity(JidResolver.toAddress(ANA)).serialize()));
        again.close();
    }
}
