package app.call.signal;

import static com.lanvedor.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Parcel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;
import java.util.concurrent.Callable;

import app.main.JidResolver;
import app.reader.XmppConnection;
import app.ui.ConnectionTracker;
import app.ui.EventLogger;
import app.ui.GroupSync;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipants;
import d.g.t.AppContext;
import server.chat.ChatServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallAndGroupTest {
    ChatServer server;
    Context context;
    final UserJid me = UserJid.fromString("100@user.lanvedor.com");
    final UserJid peer = UserJid.fromString("200@user.lanvedor.com");
    final UserJid other = UserJid.fromString("300@user.lanvedor.com");

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.context = context;
        app.system.ConnectionState.INSTANCE.context = context;
        XmppConnection.instance = null;
        JidResolver.instance = null;
        GroupSync.instance = null;
        ConnectionTracker.instance.isConnected = false;
        ConnectionTracker.instance.isLoggedIn = false;
        server = new ChatServer(0).start();
        System.setProperty(XmppConnection.SERVER_SETTING, "localhost:" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        com.lanvedor.Waits.close(XmppConnection.getInstance());
        server.stop();
    }

    XmppConnection account(UserJid jid) throws Exception {
        XmppConnection connection = new XmppConnection(new ConnectionTracker(), new JidResolver(new JidResolver.KeyDatabase(context, null)));
        connection.connect(jid);
        return connection;
    }

    @Test
    public void groupInfoIsAskedForAndItsParticipantsKeptOrClearedWhenTheServerRefuses() throws Exception {
        XmppConnection creator = account(peer);
        IqNode created = creator.sendIq("set", "w:g2", XmppConnection.node("create", new String[]{"subject", "Hikers"},
                new IqNode[]{XmppConnection.node("participant", new String[]{"jid", me.getRawString()}, null, null)}, null));
        GroupJid group = GroupJid.fromJid(app.ui.jid.ContactJid.parse(created.getChild("group").requireAttribute("id")));
        IqNode secret = creator.sendIq("set", "w:g2", XmppConnection.node("create", new String[]{"subject", "Secret"}, null, null));
        GroupJid notMine = GroupJid.fromJid(app.ui.jid.ContactJid.parse(secret.getChild("group").requireAttribute("id")));
        XmppConnection.getInstance().connect(me);
        GroupStore store = GroupStore.getInstance();
        store.setParticipants(notMine, java.util.Collections.singletonList(new app.velrevo.group.GroupParticipant(other, false)));

        GroupSync.getInstance().sync(group, me);
        GroupSync.getInstance().sync(notMine, me);

        waitFor(() -> store.getParticipants(group).getParticipants().size() == 2
                && store.getParticipants(notMine).getParticipants().isEmpty());
        GroupParticipants participants = store.getParticipants(group);
        Set<UserJid> jids = participants.getParticipants();
        assertTrue(jids.contains(me));
        assertTrue(jids.contains(peer));
        for (app.velrevo.group.GroupParticipant member : participants.getMembers()) {
            assertEquals(member.jid.equals(peer), member.admin);
        }
        creator.close();
    }

    @Test
    public void onlyAGroupAdminMakesAMemberAdminAndTheChangeIsKept() throws Exception {
        XmppConnection creator = account(peer);
        IqNode created = creator.sendIq("set", "w:g2", XmppConnection.node("create", new String[]{"subject", "Team"}, new IqNode[]{
                XmppConnection.node("participant", new String[]{"jid", me.getRawString()}, null, null),
                XmppConnection.node("participant", new String[]{"jid", other.getRawString()}, null, null)}, null));
        GroupJid group = GroupJid.fromJid(app.ui.jid.ContactJid.parse(created.getChild("group").requireAttribute("id")));
        XmppConnection.getInstance().connect(me);
        GroupStore store = GroupStore.getInstance();
        GroupSync.getInstance().sync(group, me);
        waitFor(() -> store.getParticipants(group).getParticipants().size() == 3);
        java.util.concurrent.LinkedBlockingQueue<Integer> codes = new java.util.concurrent.LinkedBlockingQueue<>();
        app.ui.RequestManager manager = new app.ui.RequestManager(XmppConnection.getInstance(), store, (code, data) -> codes.add(code));

        manager.changeAdmins(group, java.util.Collections.singletonList(other), true);
        assertEquals(31, (int) codes.poll(10, java.util.concurrent.TimeUnit.SECONDS));
        XmppConnection.AnswerHandler promoted = new XmppConnection.AnswerHandler();
        creator.sendIq(node("iq", new String[]{"id", creator.nextIqId(), "type", "set", "xmlns", "w:g2", "to", group.getRawString()},
                new IqNode[]{node("promote", null, new IqNode[]{node("participant", new String[]{"jid", me.getRawString()}, null, null)}, null)}, null), promoted);
        assertTrue(promoted.done.await(10, java.util.concurrent.TimeUnit.SECONDS));
        manager.changeAdmins(group, java.util.Collections.singletonList(other), true);
        assertEquals(28, (int) codes.poll(10, java.util.concurrent.TimeUnit.SECONDS));

        for (app.velrevo.group.GroupParticipant member : store.getParticipants(group).getMembers()) {
            assertEquals(!member.jid.equals(me), member.admin);
        }
        creator.close();
    }

    static IqNode node(String tag, String[] attributes, IqNode[] children, byte[] data) {
        return XmppConnection.node(tag, attributes, children, data);
    }

    @Test
    public void callOfferFromAPeerIsReadWithItsRelaysAndCrossesAParcelAndOffersMissingMediaAreRefused() throws Exception {
        java.util.concurrent.LinkedBlockingQueue<CallOffer> offers = new java.util.concurrent.LinkedBlockingQueue<>();
        XmppConnection.getInstance().callbacks = new Recorder() {
            @Override
            public void onCallOffer(CallOffer callOffer) {
                offers.add(callOffer);
            }
        };
        XmppConnection.getInstance().connect(me);
        XmppConnection caller = account(peer);
        IqNode offer = node("offer", new String[]{"call-id", "c1", "call-creator", peer.getRawString(), "resume", "true"}, new IqNode[]{
                node("audio", new String[]{"enc", "opus", "rate", "16000"}, null, null),
                node("audio", new String[]{"enc", "opus", "rate", "8000"}, null, null),
                node("video", new String[]{"dec", "vp8", "orientation", "1", "screen_width", "720"}, null, null),
                node("te", new String[]{"priority", "2", "portpredicting", "1"}, null, new byte[]{127, 0, 0, 1, 0, 80}),
                node("enc", new String[]{"v", "1", "type", "msg"}, null, new byte[]{9}),
                node("enc", new String[]{"v", "2", "type", "pkmsg", "count", "1"}, null, new byte[]{7, 7}),
                node("relay", new String[]{"transaction-id", "4"}, new IqNode[]{node("token", null, null, new byte[]{5}),
                        node("te", new String[]{"latency", "30"}, null, new byte[]{127, 0, 0, 1, 13, 5})}, null),
                node("voip_settings", new String[]{"type", "full"}, null, "{}".getBytes("UTF-8")),
                node("group_info", new String[]{"group-jid", "1-2@group.lanvedor.com"}, new IqNode[]{
                        node("participant", new String[]{"jid", other.getRawString(), "state", "invited"}, null, null)}, null)}, null);

        caller.send(node("call", new String[]{"to", me.getRawString(), "id", "s1"}, new IqNode[]{offer}, null));

        CallOffer read = offers.poll(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(peer, read.from);
        CallOffer2 parsed = read.offer;
        assertEquals("c1", parsed.callId);
        assertArrayEquals(new int[]{16000, 8000}, parsed.rates);
        assertEquals("vp8", parsed.videoDecoding);
        assertEquals(720, parsed.screenWidth);
        assertEquals(3, parsed.netMedium);
        assertArrayEquals(new byte[]{1, 7, 7}, parsed.encKeyData);
        assertEquals(1, parsed.retryCount);
        assertTrue(parsed.endpointEnablePortPredicting[0]);
        assertEquals("invited", parsed.groupInfo.participantStates.get(0));
        assertTrue(parsed.resume);
        assertEquals(4, read.relayInfo.relayTransactionId);
        assertEquals(30, read.relayInfo.relayEndpoints[0].latency);
        assertEquals("full", read.relayInfo.voipOptions.type);
        Parcel parcel = Parcel.obtain();
        read.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CallOffer copy = CallOffer.CREATOR.createFromParcel(parcel);
        assertEquals(read.toString(), copy.toString());
        assertEquals(other.getRawString(), copy.offer.groupInfo.participantJids.get(0));

        assertRefused(node("offer", new String[]{"call-id", "c2"}, new IqNode[]{node("video", new String[]{"enc", "vp8"}, null, null)}, null));
        assertRefused(node("offer", new String[]{"call-id", "c3"}, new IqNode[]{
                node("audio", new String[]{"enc", "opus", "rate", "16000"}, null, null),
                node("video", new String[]{"orientation", "0"}, null, null)}, null));
        caller.close();
    }

    static class Recorder implements app.call.signal.CapabilityCallbacks {
        @Override
        public void onMessage(IncomingMessage incomingMessage) {
        }

        @Override
        public void onMessageReceivedByServer(Message2.MessageKey messageKey, app.jid.ParticipantJid participantJid, String hash, int count, long timestamp) {
        }

        @Override
        public void onPresenceAvailable(app.ui.jid.ContactJid contactJid, String pushName) {
        }

        @Override
        public void onPresenceUnavailable(app.ui.jid.ContactJid contactJid, String pushName, long lastSeen) {
        }

        @Override
        public void onStatusUpdateFromTarget(StanzaKey stanzaKey, String[] ids, int status, long timestamp) {
        }

        @Override
        public void onMessageRetryByTarget(StanzaKey stanzaKey, Message2.MessageKey messageKey, byte[] registration, int retryCount, long timestamp, boolean firstOption, byte[] identity, byte type, Payload preKey, Payload signedPreKey, boolean secondOption) {
        }

        @Override
        public void onComposing(app.ui.jid.ContactJid contactJid, UserJid author, String media) {
        }

        @Override
        public void onComposePaused(app.ui.jid.ContactJid contactJid, UserJid author) {
        }

        @Override
        public void onCallOffer(CallOffer callOffer) {
        }

        @Override
        public void onOfflineComplete(int messageCount, int callMessageCount) {
        }
    }

    static void assertRefused(IqNode offer) {
        try {
            CallOffer2.parseFromNode(offer, EventLogger.getInstance());
            fail("offer taken: " + offer);
        } catch (CallParseException expected) {
        }
    }
}
