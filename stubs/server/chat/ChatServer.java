// Stand-in for the chat server: a small loopback server speaking the app's stanza frames. It logs
// accounts in by jid, keeps their pre-keys and hands one out per fetch, issues and serves verified-
// name certificates, routes messages, receipts and call stanzas between accounts (queued while one
// is offline, and marked done with an offline marker once handed over at login; a status goes to
// each recipient it holds a copy for, its receipts, as a group message's, back to its sender), passes typing
// notices to online accounts,
// tells subscribers when an account comes and goes, keeps groups (created by an account, asked
// about by their members, joined by an invite an admin asked for, members added by an admin
// unless their privacy refuses it, the other members told when the group is made, one joins or is added, the subject
// changed by a member), links computers to accounts (a
// computer waits under a ref until the account's phone names it; it is then a device of the
// account), keeps each account's about text and the spam reports accounts make, tells whether a
// number has an account (one that sent its keys), keeps each account's two-step PIN (and email) and
// checks a PIN against it, tells an account what it keeps of it, moves an account to a new number
// (telling the accounts that have it) and drops an account that asks, and acks what it took. It tells an account when
// it holds too few of its pre-keys, when the identity of one whose keys it fetched changed (and
// answers what identity it holds for a user), and asks it at login to check the keys held from before against a digest; it passes a linked
// computer's requests to its phone and the answers back.
// Run: java server.chat.ChatServer [port] (default 5222).
package server.chat;

import app.call.signal.CallNodeParser;
import app.call.signal.CapabilityEntry;
import app.call.signal.IqNode;
import app.call.signal.StanzaBufferException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatServer implements Runnable {
    public final ServerSocket serverSocket;
    public final Map<String, Session> online = new HashMap<>();
    public final Map<String, ArrayDeque<IqNode>> offline = new HashMap<>();
    public final Map<String, Keys> keys = new HashMap<>();
    public final Map<String, IqNode> certificates = new HashMap<>();
    public final Map<String, java.util.Set<String>> subscribers = new HashMap<>();
    public final Map<String, Long> lastSeen = new HashMap<>();
    public final Map<String, Group> groups = new HashMap<>();
    public final Map<String, Session> waiting = new HashMap<>();
    public final Map<String, Integer> devices = new HashMap<>();
    public final Map<String, String> abouts = new HashMap<>();
    /** Each account's two-step PIN and email (empty when none was given). */
    public final Map<String, String[]> twoFactor = new HashMap<>();
    /** The accounts whose privacy lets nobody add them to a group: they can only be invited. */
    public final java.util.Set<String> noGroupAdd = new java.util.HashSet<>();
    /** Each spam report: the reporting account, the jid reported and where it was reported from. */
    public final List<String[]> spamReports = new ArrayList<>();
    public long lastSerial;
    public long lastGroup;
    public long lastRef;
    public long lastNotification;

    public static final class Group {
        public String id;
        public String creator;
        public long creation;
        public String subject;
        public long subjectTime;
        public String subjectOwner;
        public String description;
        public byte[] picture;
        /** Each member's jid and its type: "superadmin", "admin" or null. */
        public final Map<String, String> participants = new java.util.LinkedHashMap<>();
        /** The invites not yet taken, by the jid invited. */
        public final Map<String, Invite> invites = new HashMap<>();
    }

    public static final class Invite {
        public String code;
        public String inviter;
        /** Seconds since the epoch. */
        public long expiration;
    }

    /** How long an invite can be taken: 3 days. */
    public static final long INVITE_SECONDS = 3 * 24 * 3600;
    public final java.security.SecureRandom random = new java.security.SecureRandom();

    public ChatServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        ChatServer server = new ChatServer(args.length > 0 ? Integer.parseInt(args[0]) : 5222);
        System.out.println("chat server on port " + server.getPort());
        server.run();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Serves in the background; the "chat.server" setting for this machine is localhost:getPort().
     */
    public ChatServer start() {
        Thread thread = new Thread(this, "ChatServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() throws IOException {
        serverSocket.close();
        synchronized (this) {
            for (Session session : online.values()) {
                session.socket.close();
            }
        }
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread thread = new Thread(new Session(socket), "ChatServer-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    public static final class Keys {
        public byte[] registration;
        public byte[] identity;
        public IqNode signedPreKey;
        public final ArrayDeque<IqNode> preKeys = new ArrayDeque<>();
        /** The accounts that fetched these keys: told when the identity changes. */
        public final java.util.Set<String> fetchers = new java.util.HashSet<>();
    }

    /** Fewer one-time pre-keys than this left: the account is told to send more. */
    public static final int LOW_PRE_KEYS = 5;

    /**
     * A notification about keys (or a group), under a new id.
     */
    public synchronized IqNode notification(IqNode[] children) {
        lastNotification++;
        return node("notification", new String[]{"type", "encrypt", "id", "n-" + lastNotification}, children, null);
    }

    /**
     * The account's number: its jid without device or server.
     */
    public static String user(String jid) {
        int end = jid.indexOf(':') >= 0 ? jid.indexOf(':') : jid.indexOf('@');
        return end < 0 ? jid : jid.substring(0, end);
    }

    public static IqNode node(String tag, String[] attributes, IqNode[] children, byte[] data) {
        CapabilityEntry[] entries = new CapabilityEntry[attributes == null ? 0 : attributes.length / 2];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new CapabilityEntry(attributes[2 * i], attributes[2 * i + 1]);
        }
        return new IqNode(tag, entries, children, data);
    }

    public static String attribute(IqNode node, String name) {
        CapabilityEntry entry = node.getAttribute(name);
        return entry == null ? null : entry.value;
    }

    /**
     * The same node with its attributes set or replaced.
     */
    public static IqNode with(IqNode node, String... attributes) {
        List<CapabilityEntry> entries = new ArrayList<>();
        for (CapabilityEntry entry : node.attributes) {
            boolean replaced = false;
            for (int i = 0; i < attributes.length; i += 2) {
                replaced |= attributes[i].equals(entry.key);
            }
            if (!replaced) {
                entries.add(entry);
            }
        }
        for (int i = 0; i < attributes.length; i += 2) {
            entries.add(new CapabilityEntry(attributes[i], attributes[i + 1]));
        }
        return new IqNode(node.tag, entries.toArray(new CapabilityEntry[0]), node.children, node.data);
    }

    /**
     * Hands a stanza to the account now, or keeps it until the account logs in.
     */
    public void deliver(String jid, IqNode stanza) {
        Session session;
        synchronized (this) {
            session = online.get(jid);
            if (session == null) {
                offline.computeIfAbsent(jid, k -> new ArrayDeque<>()).add(stanza);
                return;
            }
        }
        session.sendQuietly(stanza);
    }

    /**
     * available, or unavailable with the time (s) the account was last seen.
     */
    public synchronized IqNode presenceOf(String jid) {
        if (online.containsKey(jid)) {
            return node("presence", new String[]{"from", jid}, null, null);
        }
        Long last = lastSeen.get(jid);
        return node("presence", new String[]{"from", jid, "type", "unavailable", "last", String.valueOf(last == null ? 0 : last)}, null, null);
    }

    public void announce(String jid, boolean available) {
        java.util.List<Session> sessions = new ArrayList<>();
        IqNode presence;
        synchronized (this) {
            for (String subscriber : subscribers.getOrDefault(jid, new java.util.HashSet<>())) {
                Session session = online.get(subscriber);
                if (session != null) {
                    sessions.add(session);
                }
            }
            presence = presenceOf(jid);
        }
        for (Session session : sessions) {
            session.sendQuietly(presence);
        }
    }

    public final class Session implements Runnable {
        public final Socket socket;
        public DataOutputStream out;
        public String jid;
        public String browser;

        public Session(Socket socket) {
            this.socket = socket;
        }

        public void send(IqNode node) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            node.write(new DataOutputStream(bytes));
            synchronized (this) {
                out.writeInt(bytes.size());
                bytes.writeTo(out);
                out.flush();
            }
        }

        public void sendQuietly(IqNode node) {
            try {
                send(node);
            } catch (IOException e) {
                close();
            }
        }

        @Override
        public void run() {
            try {
                out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                IqNode login = CallNodeParser.readFrame(in);
                if (login != null && "login".equals(login.tag) && attribute(login, "jid") == null && attribute(login, "browser") != null) {
                    waitForLink(in, attribute(login, "browser"));
                    return;
                }
                if (login == null || !"login".equals(login.tag) || attribute(login, "jid") == null) {
                    send(node("failure", new String[]{"reason", "not-authorized"}, null, null));
                    return;
                }
                jid = attribute(login, "jid");
                ArrayDeque<IqNode> queued;
                int preKeys;
                synchronized (ChatServer.this) {
                    Session old = online.put(jid, this);
                    if (old != null) {
                        old.close();
                    }
                    queued = offline.remove(jid);
                    Keys stored = keys.get(jid);
                    preKeys = stored == null ? 0 : stored.preKeys.size();
                }
                send(node("success", new String[]{"prekeys", Integer.toString(preKeys)}, null, null));
                announce(jid, true);
                int messages = 0;
                int calls = 0;
                if (queued != null) {
                    for (IqNode stanza : queued) {
                        send(stanza);
                        messages += "message".equals(stanza.tag) ? 1 : 0;
                        calls += "call".equals(stanza.tag) ? 1 : 0;
                    }
                }
                // What was kept for the account has all been handed over.
                send(node("ib", null, new IqNode[]{node("offline", new String[]{"count", Integer.toString(messages),
                        "calls", Integer.toString(calls)}, null, null)}, null));
                if (preKeys > 0) {
                    // The keys held from an earlier session are checked against the account's own.
                    send(notification(new IqNode[]{node("digest", null, null, null)}));
                }
                IqNode stanza;
                while ((stanza = CallNodeParser.readFrame(in)) != null) {
                    handle(stanza);
                }
            } catch (IOException | StanzaBufferException e) {
                // The client went away or sent a frame that can't be read: the session ends.
            } finally {
                close();
            }
        }

        /**
         * A computer not linked yet gets a ref to show in its QR code and waits under it; once a
         * phone links it, it is served as the device it became.
         */
        public void waitForLink(DataInputStream in, String browser) throws IOException, StanzaBufferException {
            String ref;
            synchronized (ChatServer.this) {
                lastRef++;
                ref = "ref-" + lastRef;
                this.browser = browser;
                waiting.put(ref, this);
            }
            send(node("success", new String[]{"ref", ref}, null, null));
            IqNode stanza;
            while ((stanza = CallNodeParser.readFrame(in)) != null) {
                String linkedAs;
                synchronized (ChatServer.this) {
                    linkedAs = jid;
                }
                if (linkedAs == null) {
                    send(node("ack", new String[]{"class", stanza.tag, "error", "401"}, null, null));
                } else {
                    handle(stanza);
                }
            }
        }

        public void close() {
            boolean wentAway = false;
            synchronized (ChatServer.this) {
                waiting.values().remove(this);
                if (jid != null && online.get(jid) == this) {
                    online.remove(jid);
                    lastSeen.put(jid, System.currentTimeMillis() / 1000);
                    wentAway = true;
                }
            }
            if (wentAway) {
                announce(jid, false);
            }
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        public void handle(IqNode stanza) throws IOException {
            String now = Long.toString(System.currentTimeMillis() / 1000);
            switch (stanza.tag) {
                case "message":
                case "receipt":
                case "call": {
                    String to = attribute(stanza, "to");
                    String id = attribute(stanza, "id");
                    if (to == null || id == null) {
                        send(node("ack", new String[]{"class", stanza.tag, "id", String.valueOf(id), "error", "400"}, null, null));
                        return;
                    }
                    if (stanza.getChild("participants") != null) {
                        broadcast(stanza, to, now);
                    } else if ("receipt".equals(stanza.tag) && (to.endsWith("@broadcast") || to.endsWith("@group.lanvedor.com"))
                            && attribute(stanza, "participant") != null) {
                        // A receipt for a broadcast's (a status's) or a group's message goes to its sender, naming who sends it.
                        deliver(attribute(stanza, "participant"), with(stanza, "from", to, "participant", jid, "t", now));
                    } else {
                        deliver(to, with(stanza, "from", jid, "t", now));
                    }
                    send(node("ack", new String[]{"class", stanza.tag, "id", id, "from", to, "t", now}, null, null));
                    return;
                }
                case "web": {
                    // A computer's request goes to its phone, the phone's answer to the computer:
                    // only between the devices of one account.
                    String to = attribute(stanza, "to");
                    if (to == null || !user(to).equals(user(jid))) {
                        send(node("ack", new String[]{"class", stanza.tag, "error", "403"}, null, null));
                        return;
                    }
                    deliver(to, with(stanza, "from", jid));
                    return;
                }
                case "iq":
                    send(answer(stanza));
                    return;
                case "ack":
                    // The client took a stanza handed to it; nothing is kept for it here.
                    return;
                case "chatstate": {
                    // Typing is told only to an account that is online now; it is not kept.
                    String to = attribute(stanza, "to");
                    Session session;
                    synchronized (ChatServer.this) {
                        session = to == null ? null : online.get(to);
                    }
                    if (session != null) {
                        session.sendQuietly(with(stanza, "from", jid));
                    }
                    return;
                }
                case "presence": {
                    String to = attribute(stanza, "to");
                    if (!"subscribe".equals(attribute(stanza, "type")) || to == null) {
                        send(node("ack", new String[]{"class", stanza.tag, "error", "400"}, null, null));
                        return;
                    }
                    synchronized (ChatServer.this) {
                        subscribers.computeIfAbsent(to, k -> new java.util.HashSet<>()).add(jid);
                    }
                    send(presenceOf(to));
                    return;
                }
                default:
                    send(node("ack", new String[]{"class", stanza.tag, "error", "501"}, null, null));
            }
        }

        /**
         * A message to a broadcast jid (a status) holds a copy for each recipient: each gets its
         * own, from the broadcast jid with the sender as the participant.
         */
        public void broadcast(IqNode stanza, String to, String now) {
            IqNode envelope = with(stanza, "from", to, "participant", jid, "t", now);
            for (IqNode copy : stanza.getChild("participants").getChildren("to")) {
                String recipient = attribute(copy, "jid");
                if (recipient != null) {
                    deliver(recipient, new IqNode(stanza.tag, envelope.attributes, copy.children, null));
                }
            }
        }

        public IqNode answer(IqNode iq) {
            String id = attribute(iq, "id");
            String type = attribute(iq, "type");
            String xmlns = attribute(iq, "xmlns");
            if ("encrypt".equals(xmlns) && "set".equals(type)) {
                return storeKeys(id, iq);
            }
            if ("encrypt".equals(xmlns) && "get".equals(type) && iq.getChild("digest") != null) {
                return digest(id);
            }
            if ("encrypt".equals(xmlns) && "get".equals(type) && iq.getChild("key") != null) {
                return handOutKeys(id, iq.getChild("key"));
            }
            if ("encrypt".equals(xmlns) && "get".equals(type) && iq.getChild("identity") != null) {
                return identities(id, iq.getChild("identity"));
            }
            if ("w:biz".equals(xmlns) && "set".equals(type) && iq.getChild("verified_name") != null) {
                return issueCertificate(id, iq.getChild("verified_name"));
            }
            if ("w:biz".equals(xmlns) && "get".equals(type) && iq.getChild("verified_name") != null) {
                IqNode certificate;
                synchronized (ChatServer.this) {
                    certificate = certificates.get(attribute(iq.getChild("verified_name"), "jid"));
                }
                return certificate == null ? error(id, 404, "item-not-found") : result(id, certificate);
            }
            if ("w:web".equals(xmlns) && "set".equals(type) && iq.getChild("pair") != null) {
                return link(id, iq.getChild("pair"));
            }
            if ("status".equals(xmlns) && "set".equals(type) && iq.getChild("status") != null) {
                byte[] text = iq.getChild("status").data;
                synchronized (ChatServer.this) {
                    abouts.put(jid, text == null ? "" : new String(text, java.nio.charset.StandardCharsets.UTF_8));
                }
                return result(id);
            }
            if ("w:sync".equals(xmlns) && "get".equals(type) && iq.getChild("user") != null) {
                String user = attribute(iq.getChild("user"), "jid");
                boolean known;
                synchronized (ChatServer.this) {
                    known = keys.containsKey(user);
                }
                return result(id, node("user", new String[]{"jid", String.valueOf(user), "type", known ? "in" : "out"}, null, null));
            }
            if ("w:g2".equals(xmlns) && "set".equals(type) && iq.getChild("create") != null) {
                return createGroup(id, iq.getChild("create"));
            }
            if ("w:g2".equals(xmlns) && "get".equals(type) && iq.getChild("query") != null) {
                Group group;
                synchronized (ChatServer.this) {
                    group = groups.get(attribute(iq, "to"));
                }
                if (group == null) {
                    return error(id, 404, "item-not-found");
                }
                synchronized (ChatServer.this) {
                    if (!group.participants.containsKey(jid)) {
                        return error(id, 403, "forbidden");
                    }
                    return result(id, groupNode(group));
                }
            }
            if ("w:g2".equals(xmlns) && "set".equals(type) && iq.getChild("add") != null) {
                return addParticipants(id, attribute(iq, "to"), iq.getChild("add"));
            }
            if ("w:g2".equals(xmlns) && "set".equals(type) && iq.getChild("subject") != null) {
                return changeSubject(id, attribute(iq, "to"), iq.getChild("subject"));
            }
            if ("privacy".equals(xmlns) && "set".equals(type) && iq.getChild("groupadd") != null) {
                synchronized (ChatServer.this) {
                    if ("none".equals(attribute(iq.getChild("groupadd"), "value"))) {
                        noGroupAdd.add(jid);
                    } else {
                        noGroupAdd.remove(jid);
                    }
                }
                return result(id);
            }
            if ("w:g2".equals(xmlns) && "set".equals(type) && iq.getChild("invite") != null) {
                return issueInvites(id, attribute(iq, "to"), iq.getChild("invite"));
            }
            if ("w:g2".equals(xmlns) && "get".equals(type) && (iq.getChild("invite") != null || iq.getChild("picture") != null)) {
                return lookUpInvite(id, attribute(iq, "to"), iq.getChild("invite"), iq.getChild("picture"));
            }
            if ("w:g2".equals(xmlns) && "set".equals(type) && iq.getChild("accept") != null) {
                return acceptInvite(id, attribute(iq, "to"), iq.getChild("accept"));
            }
            if ("w:g2".equals(xmlns) && "set".equals(type) && iq.getChild("revoke") != null) {
                return revokeInvites(id, attribute(iq, "to"), iq.getChild("revoke"));
            }
            if ("w:g2".equals(xmlns) && "set".equals(type) && (iq.getChild("promote") != null || iq.getChild("demote") != null)) {
                return changeAdmins(id, attribute(iq, "to"), iq.getChild("promote") != null ? iq.getChild("promote") : iq.getChild("demote"));
            }
            if ("account".equals(xmlns) && iq.getChild("2fa") != null) {
                return twoFactor(id, "set".equals(type), iq.getChild("2fa"));
            }
            if ("account".equals(xmlns) && "get".equals(type) && iq.getChild("verify") != null) {
                return verifyPin(id, iq.getChild("verify"));
            }
            if ("account".equals(xmlns) && "get".equals(type) && iq.getChild("info") != null) {
                return accountInfo(id);
            }
            if ("account".equals(xmlns) && "set".equals(type) && iq.getChild("change_number") != null) {
                return changeNumber(id, attribute(iq.getChild("change_number"), "jid"));
            }
            if ("account".equals(xmlns) && "set".equals(type) && iq.getChild("delete") != null) {
                return deleteAccount(id, attribute(iq.getChild("delete"), "jid"));
            }
            if ("spam".equals(xmlns) && "set".equals(type) && iq.getChild("spam_list") != null) {
                String reported = attribute(iq.getChild("spam_list"), "jid");
                if (reported == null) {
                    return error(id, 400, "bad-request");
                }
                synchronized (ChatServer.this) {
                    spamReports.add(new String[]{jid, reported, attribute(iq.getChild("spam_list"), "spam_flow")});
                }
                return result(id);
            }
            return error(id, 501, "feature-not-implemented");
        }

        /**
         * Only a group's admins may make members admins or take that away; a jid that is not a
         * member comes back with error 404, the superadmin stays what it is (406).
         */
        public IqNode changeAdmins(String id, String groupId, IqNode change) {
            synchronized (ChatServer.this) {
                Group group = groups.get(groupId);
                IqNode refused = notAdmin(id, group);
                if (refused != null) {
                    return refused;
                }
                List<IqNode> items = new ArrayList<>();
                for (IqNode participant : change.getChildren("participant")) {
                    String member = attribute(participant, "jid");
                    if (member == null || !group.participants.containsKey(member)) {
                        items.add(node("participant", new String[]{"jid", String.valueOf(member), "error", "404"}, null, null));
                    } else if ("superadmin".equals(group.participants.get(member))) {
                        items.add(node("participant", new String[]{"jid", member, "error", "406"}, null, null));
                    } else if ("promote".equals(change.tag)) {
                        group.participants.put(member, "admin");
                        items.add(node("participant", new String[]{"jid", member, "type", "admin"}, null, null));
                    } else {
                        group.participants.put(member, null);
                        items.add(node("participant", new String[]{"jid", member}, null, null));
                    }
                }
                return result(id, node("admin", null, items.toArray(new IqNode[0]), null));
            }
        }

        /**
         * Makes the computer waiting under the ref (with that browser id) the next device of the
         * asking account, and tells it so. Only an account's phone (a jid without a device) links
         * computers (403); an unknown ref or browser is 404.
         */
        public IqNode link(String id, IqNode pair) {
            String ref = attribute(pair, "ref");
            String browser = attribute(pair, "browser");
            if (jid.indexOf(':') >= 0) {
                return error(id, 403, "forbidden");
            }
            Session computer;
            String device;
            synchronized (ChatServer.this) {
                computer = ref == null ? null : waiting.get(ref);
                if (computer == null || !computer.browser.equals(browser)) {
                    return error(id, 404, "item-not-found");
                }
                waiting.remove(ref);
                int number = devices.merge(jid, 1, Integer::sum);
                int at = jid.indexOf('@');
                device = jid.substring(0, at) + ":" + number + jid.substring(at);
                computer.jid = device;
                Session old = online.put(device, computer);
                if (old != null) {
                    old.close();
                }
            }
            computer.sendQuietly(node("paired", new String[]{"jid", device, "phone", jid}, null, null));
            return result(id, node("device", new String[]{"jid", device}, null, null));
        }

        /**
         * A new group of the asking account (its superadmin) and the participants named.
         */
        public IqNode createGroup(String id, IqNode create) {
            String subject = attribute(create, "subject");
            if (subject == null) {
                return error(id, 400, "bad-request");
            }
            long now = System.currentTimeMillis() / 1000;
            synchronized (ChatServer.this) {
                Group group = new Group();
                lastGroup++;
                group.id = jid.substring(0, jid.indexOf('@')) + "-" + lastGroup + "@group.lanvedor.com";
                group.creator = jid;
                group.creation = now;
                group.subject = subject;
                group.subjectTime = now;
                group.subjectOwner = jid;
                IqNode picture = create.getChild("picture");
                group.picture = picture == null ? null : picture.data;
                IqNode description = create.getChild("description");
                group.description = description == null || description.data == null ? null : new String(description.data, java.nio.charset.StandardCharsets.UTF_8);
                group.participants.put(jid, "superadmin");
                for (IqNode participant : create.getChildren("participant")) {
                    String member = attribute(participant, "jid");
                    if (member != null && !member.equals(jid)) {
                        group.participants.put(member, null);
                    }
                }
                groups.put(group.id, group);
                tellMembers(group);
                return result(id, groupNode(group));
            }
        }

        /**
         * An admin adds the jids named to the group: a member already comes back with error 409;
         * one whose privacy lets nobody add them is refused (403) with an invite the admin may
         * send them instead (add_request: its code and expiration).
         */
        public IqNode addParticipants(String id, String groupId, IqNode add) {
            long now = System.currentTimeMillis() / 1000;
            synchronized (ChatServer.this) {
                Group group = groups.get(groupId);
                IqNode refused = notAdmin(id, group);
                if (refused != null) {
                    return refused;
                }
                List<IqNode> items = new ArrayList<>();
                int before = group.participants.size();
                for (IqNode participant : add.getChildren("participant")) {
                    String member = attribute(participant, "jid");
                    if (member == null || group.participants.containsKey(member)) {
                        items.add(node("participant", new String[]{"jid", String.valueOf(member), "error", "409"}, null, null));
                    } else if (noGroupAdd.contains(member)) {
                        Invite invite = newInvite(group, member, now);
                        items.add(node("participant", new String[]{"jid", member, "error", "403"}, new IqNode[]{node("add_request",
                                new String[]{"code", invite.code, "expiration", Long.toString(invite.expiration)}, null, null)}, null));
                    } else {
                        group.participants.put(member, null);
                        items.add(node("participant", new String[]{"jid", member}, null, null));
                    }
                }
                if (group.participants.size() > before) {
                    tellMembers(group);
                }
                return result(id, node("add", null, items.toArray(new IqNode[0]), null));
            }
        }

        /** Tells each member but the asking account that the group or its participants changed (a dirty "groups" table). */
        public void tellMembers(Group group) {
            for (String member : group.participants.keySet()) {
                if (!member.equals(jid)) {
                    deliver(member, with(notification(new IqNode[]{node("dirty", new String[]{"type", "groups"}, null, null)}), "from", group.id));
                }
            }
        }

        /** A member gives the group a new subject (the child's text); it is now the subject's owner. */
        public IqNode changeSubject(String id, String groupId, IqNode subject) {
            if (subject.data == null || subject.data.length == 0) {
                return error(id, 400, "bad-request");
            }
            synchronized (ChatServer.this) {
                Group group = groups.get(groupId);
                if (group == null) {
                    return error(id, 404, "item-not-found");
                }
                if (!group.participants.containsKey(jid)) {
                    return error(id, 403, "forbidden");
                }
                group.subject = new String(subject.data, java.nio.charset.StandardCharsets.UTF_8);
                group.subjectTime = System.currentTimeMillis() / 1000;
                group.subjectOwner = jid;
                return result(id);
            }
        }

        /** 404 for no such group, 403 when the asking account is not one of its admins; null when it is. */
        public IqNode notAdmin(String id, Group group) {
            if (group == null) {
                return error(id, 404, "item-not-found");
            }
            return group.participants.get(jid) == null ? error(id, 403, "forbidden") : null;
        }

        /** A new invite of the jid to the group from the asking account, good for INVITE_SECONDS. */
        public Invite newInvite(Group group, String invited, long now) {
            byte[] bytes = new byte[12];
            random.nextBytes(bytes);
            Invite invite = new Invite();
            invite.code = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            invite.inviter = jid;
            invite.expiration = now + INVITE_SECONDS;
            group.invites.put(invited, invite);
            return invite;
        }

        /**
         * An admin asks for invites for the jids named: each gets a new code, good for
         * INVITE_SECONDS (a member: error 409).
         */
        public IqNode issueInvites(String id, String groupId, IqNode request) {
            long now = System.currentTimeMillis() / 1000;
            synchronized (ChatServer.this) {
                Group group = groups.get(groupId);
                IqNode refused = notAdmin(id, group);
                if (refused != null) {
                    return refused;
                }
                List<IqNode> items = new ArrayList<>();
                for (IqNode participant : request.getChildren("participant")) {
                    String invited = attribute(participant, "jid");
                    if (invited == null || group.participants.containsKey(invited)) {
                        items.add(node("participant", new String[]{"jid", String.valueOf(invited), "error", "409"}, null, null));
                        continue;
                    }
                    Invite invite = newInvite(group, invited, now);
                    items.add(node("participant", new String[]{"jid", invited, "code", invite.code,
                            "expiration", Long.toString(invite.expiration)}, null, null));
                }
                return result(id, node("invite", null, items.toArray(new IqNode[0]), null));
            }
        }

        /**
         * The invite of the asking account to the group, checked: null when it holds, else the
         * error answer (a code that is another's 403, none 404, run out 406).
         */
        public IqNode checkInvite(String id, Group group, String code) {
            Invite invite = group.invites.get(jid);
            if (invite == null || !invite.code.equals(code)) {
                for (Invite other : group.invites.values()) {
                    if (other.code.equals(code)) {
                        return error(id, 403, "forbidden");
                    }
                }
                return error(id, 404, "item-not-found");
            }
            if (invite.expiration <= System.currentTimeMillis() / 1000) {
                return error(id, 406, "not-acceptable");
            }
            return null;
        }

        /**
         * The group an invite is to (as a member asks for it), or its photo (404 when it has none).
         */
        public IqNode lookUpInvite(String id, String groupId, IqNode invite, IqNode picture) {
            synchronized (ChatServer.this) {
                Group group = groups.get(groupId);
                if (group == null) {
                    return error(id, 404, "item-not-found");
                }
                IqNode refused = checkInvite(id, group, invite != null ? attribute(invite, "code") : attribute(picture, "invite"));
                if (refused != null) {
                    return refused;
                }
                if (invite != null) {
                    return result(id, groupNode(group));
                }
                return group.picture == null ? error(id, 404, "item-not-found") : result(id, node("picture", null, null, group.picture));
            }
        }

        /**
         * The invited account joins with its code: a member already 409, no such invite 404, one
         * run out 410, no code 400. The invite is used up; the answer is the group.
         */
        public IqNode acceptInvite(String id, String groupId, IqNode accept) {
            String code = attribute(accept, "code");
            if (code == null) {
                return error(id, 400, "bad-request");
            }
            synchronized (ChatServer.this) {
                Group group = groups.get(groupId);
                if (group == null) {
                    return error(id, 404, "item-not-found");
                }
                if (group.participants.containsKey(jid)) {
                    return error(id, 409, "conflict");
                }
                Invite invite = group.invites.get(jid);
                if (invite == null || !invite.code.equals(code)) {
                    return error(id, 404, "item-not-found");
                }
                group.invites.remove(jid);
                if (invite.expiration <= System.currentTimeMillis() / 1000) {
                    return error(id, 410, "gone");
                }
                group.participants.put(jid, null);
                tellMembers(group);
                return result(id, groupNode(group));
            }
        }

        /**
         * An admin takes invites back: each jid without one comes back with error 404.
         */
        public IqNode revokeInvites(String id, String groupId, IqNode revoke) {
            synchronized (ChatServer.this) {
                Group group = groups.get(groupId);
                IqNode refused = notAdmin(id, group);
                if (refused != null) {
                    return refused;
                }
                List<IqNode> items = new ArrayList<>();
                for (IqNode participant : revoke.getChildren("participant")) {
                    String invited = attribute(participant, "jid");
                    if (invited != null && group.invites.remove(invited) != null) {
                        items.add(node("participant", new String[]{"jid", invited}, null, null));
                    } else {
                        items.add(node("participant", new String[]{"jid", String.valueOf(invited), "error", "404"}, null, null));
                    }
                }
                return result(id, node("revoke", null, items.toArray(new IqNode[0]), null));
            }
        }

        public IqNode groupNode(Group group) {
            List<IqNode> children = new ArrayList<>();
            for (Map.Entry<String, String> participant : group.participants.entrySet()) {
                children.add(participant.getValue() == null
                        ? node("participant", new String[]{"jid", participant.getKey()}, null, null)
                        : node("participant", new String[]{"jid", participant.getKey(), "type", participant.getValue()}, null, null));
            }
            if (group.description != null) {
                children.add(node("description", null, new IqNode[]{node("body", null, null,
                        group.description.getBytes(java.nio.charset.StandardCharsets.UTF_8))}, null));
            }
            return node("group", new String[]{"id", group.id, "creator", group.creator, "creation", Long.toString(group.creation),
                    "subject", group.subject, "s_t", Long.toString(group.subjectTime), "s_o", group.subjectOwner,
                    "size", Integer.toString(group.participants.size())}, children.toArray(new IqNode[0]), null);
        }

        public IqNode storeKeys(String id, IqNode iq) {
            IqNode registration = iq.getChild("registration");
            IqNode identity = iq.getChild("identity");
            IqNode signedPreKey = iq.getChild("skey");
            IqNode list = iq.getChild("list");
            if (registration == null || identity == null || signedPreKey == null || list == null) {
                return error(id, 400, "bad-request");
            }
            List<String> told = new ArrayList<>();
            synchronized (ChatServer.this) {
                Keys stored = keys.computeIfAbsent(jid, k -> new Keys());
                if (stored.identity != null && !java.util.Arrays.equals(stored.identity, identity.data)) {
                    told.addAll(stored.fetchers);
                    stored.fetchers.clear();
                }
                stored.registration = registration.data;
                stored.identity = identity.data;
                stored.signedPreKey = signedPreKey;
                stored.preKeys.clear();
                stored.preKeys.addAll(list.getChildren("key"));
            }
            for (String fetcher : told) {
                deliver(fetcher, with(notification(new IqNode[]{node("identity", null, null, null)}), "from", jid));
            }
            return result(id);
        }

        public IqNode handOutKeys(String id, IqNode request) {
            List<IqNode> users = new ArrayList<>();
            List<String[]> low = new ArrayList<>();
            try {
                return handOutKeys(id, request, users, low);
            } finally {
                for (String[] account : low) {
                    deliver(account[0], notification(new IqNode[]{node("count", new String[]{"value", account[1]}, null, null)}));
                }
            }
        }

        /**
         * The keys of each user asked for; the accounts left with too few pre-keys go to low.
         */
        public IqNode handOutKeys(String id, IqNode request, List<IqNode> users, List<String[]> low) {
            synchronized (ChatServer.this) {
                for (IqNode user : request.getChildren("user")) {
                    String userJid = attribute(user, "jid");
                    Keys stored = keys.get(userJid);
                    if (stored == null) {
                        users.add(unknownUser(userJid));
                        continue;
                    }
                    List<IqNode> parts = new ArrayList<>();
                    parts.add(node("registration", null, null, stored.registration));
                    parts.add(node("type", null, null, new byte[]{5}));
                    parts.add(node("identity", null, null, stored.identity));
                    parts.add(stored.signedPreKey);
                    IqNode preKey = stored.preKeys.poll();
                    if (preKey != null) {
                        parts.add(preKey);
                    }
                    stored.fetchers.add(jid);
                    if (stored.preKeys.size() < LOW_PRE_KEYS) {
                        low.add(new String[]{userJid, Integer.toString(stored.preKeys.size())});
                    }
                    users.add(node("user", new String[]{"jid", userJid}, parts.toArray(new IqNode[0]), null));
                }
            }
            return result(id, node("list", null, users.toArray(new IqNode[0]), null));
        }

        /**
         * The identity each user asked for holds here, with its key type (404 for one without
         * keys); the asker is told again when it changes.
         */
        public IqNode identities(String id, IqNode request) {
            List<IqNode> users = new ArrayList<>();
            synchronized (ChatServer.this) {
                for (IqNode user : request.getChildren("user")) {
                    String userJid = attribute(user, "jid");
                    Keys stored = keys.get(userJid);
                    if (stored == null) {
                        users.add(unknownUser(userJid));
                        continue;
                    }
                    stored.fetchers.add(jid);
                    users.add(node("user", new String[]{"jid", userJid},
                            new IqNode[]{node("identity", null, null, stored.identity), node("type", null, null, new byte[]{5})}, null));
                }
            }
            return result(id, node("list", null, users.toArray(new IqNode[0]), null));
        }

        public IqNode unknownUser(String userJid) {
            return node("user", new String[]{"jid", String.valueOf(userJid)},
                    new IqNode[]{node("error", new String[]{"code", "404", "text", "item-not-found"}, null, null)}, null);
        }

        public IqNode issueCertificate(String id, IqNode request) {
            String name = attribute(request, "name");
            if (name == null) {
                return error(id, 400, "bad-request");
            }
            String level = attribute(request, "verified_level");
            IqNode answer;
            synchronized (ChatServer.this) {
                lastSerial++;
                byte[] certificate = node("certificate", new String[]{"serial", Long.toString(lastSerial), "name", name, "issuer", "server"}, null, null).toBytes();
                answer = node("verified_name", new String[]{"jid", jid, "serial", Long.toString(lastSerial),
                        "verified_level", level == null ? "0" : level}, null, certificate);
                certificates.put(jid, answer);
            }
            return result(id, answer);
        }

        /**
         * What the server holds of the account's keys: its registration id, key type, signed
         * pre-key id and the ids of its one-time pre-keys, with a SHA-1 over the identity, the
         * signed pre-key's value and signature and each one-time pre-key's value.
         */
        public IqNode digest(String id) {
            synchronized (ChatServer.this) {
                Keys stored = keys.get(jid);
                if (stored == null) {
                    return error(id, 404, "item-not-found");
                }
                java.security.MessageDigest sha;
                try {
                    sha = java.security.MessageDigest.getInstance("SHA-1");
                } catch (java.security.NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
                sha.update(stored.identity);
                sha.update(stored.signedPreKey.getChild("value").data);
                sha.update(stored.signedPreKey.getChild("signature").data);
                List<IqNode> ids = new ArrayList<>();
                for (IqNode preKey : stored.preKeys) {
                    sha.update(preKey.getChild("value").data);
                    ids.add(node("id", null, null, preKey.getChild("id").data));
                }
                return result(id, node("digest", null, new IqNode[]{node("registration", null, null, stored.registration),
                        node("type", null, null, new byte[]{5}), node("skey", null, null, stored.signedPreKey.getChild("id").data),
                        node("list", null, ids.toArray(new IqNode[0]), null), node("hash", null, null, sha.digest())}, null));
            }
        }

        /**
         * Sets the account's two-step PIN (six digits) and email, or with an empty PIN removes
         * both (set); tells whether a PIN and an email are kept (get).
         */
        public IqNode twoFactor(String id, boolean set, IqNode request) {
            if (!set) {
                String[] kept;
                synchronized (ChatServer.this) {
                    kept = twoFactor.get(jid);
                }
                return result(id, node("2fa", new String[]{"code", kept == null ? "0" : "1",
                        "email", kept == null || kept[1].isEmpty() ? "0" : "1"}, null, null));
            }
            String code = text(request.getChild("code"));
            String email = text(request.getChild("email"));
            if (!code.isEmpty() && !code.matches("[0-9]{6}")) {
                return error(id, 400, "bad-request");
            }
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return error(id, 406, "not-acceptable");
            }
            synchronized (ChatServer.this) {
                if (code.isEmpty()) {
                    twoFactor.remove(jid);
                } else {
                    twoFactor.put(jid, new String[]{code, email});
                }
            }
            return result(id);
        }

        /**
         * Whether the PIN given is the account's: 404 without a PIN, 401 for another one.
         */
        public IqNode verifyPin(String id, IqNode verify) {
            String[] kept;
            synchronized (ChatServer.this) {
                kept = twoFactor.get(jid);
            }
            if (kept == null) {
                return error(id, 404, "item-not-found");
            }
            return kept[0].equals(text(verify.getChild("code"))) ? result(id) : error(id, 401, "not-authorized");
        }

        /**
         * What the server keeps of the asking account: its about text, the groups it is in, its
         * linked computers and whether it has a two-step PIN.
         */
        public IqNode accountInfo(String id) {
            synchronized (ChatServer.this) {
                int inGroups = 0;
                for (Group group : groups.values()) {
                    inGroups += group.participants.containsKey(jid) ? 1 : 0;
                }
                return result(id, node("info", new String[]{"jid", jid, "about", abouts.getOrDefault(jid, ""),
                        "groups", Integer.toString(inGroups), "devices", Integer.toString(devices.getOrDefault(jid, 0)),
                        "2fa", twoFactor.containsKey(jid) ? "1" : "0"}, null, null));
            }
        }

        /**
         * Moves the asking account, with what is kept of it, to the number of the jid given; a
         * number that has an account already is 409. The accounts that have it (that fetched its
         * keys, or whose keys it fetched) are told its old and new number.
         */
        public IqNode changeNumber(String id, String to) {
            if (to == null || to.indexOf(':') >= 0 || jid.indexOf(':') >= 0) {
                return error(id, 400, "bad-request");
            }
            String from = jid;
            java.util.Set<String> told = new java.util.HashSet<>();
            synchronized (ChatServer.this) {
                if (keys.containsKey(to) || online.containsKey(to)) {
                    return error(id, 409, "conflict");
                }
                if (keys.containsKey(from)) {
                    told.addAll(keys.get(from).fetchers);
                }
                for (Map.Entry<String, Keys> other : keys.entrySet()) {
                    if (other.getValue().fetchers.contains(from)) {
                        told.add(other.getKey());
                    }
                }
                moveKept(jid, to);
                online.remove(jid);
                online.put(to, this);
                jid = to;
            }
            for (String account : told) {
                deliver(account, with(notification(new IqNode[]{node("number", new String[]{"old", from, "new", to}, null, null)}),
                        "from", from, "t", Long.toString(System.currentTimeMillis() / 1000)));
            }
            return result(id);
        }

        /**
         * Drops the asking account and all the server keeps of it, once the jid given names it.
         */
        public IqNode deleteAccount(String id, String confirmed) {
            if (!jid.equals(confirmed)) {
                return error(id, 400, "bad-request");
            }
            synchronized (ChatServer.this) {
                moveKept(jid, null);
            }
            return result(id);
        }

        /** Moves what is kept of an account to another jid, or drops it when to is null. */
        public void moveKept(String from, String to) {
            for (Map<String, ?> kept : java.util.Arrays.<Map<String, ?>>asList(keys, certificates, abouts, twoFactor, devices, offline, lastSeen)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) kept;
                Object value = map.remove(from);
                if (value != null && to != null) {
                    map.put(to, value);
                }
            }
            for (Group group : groups.values()) {
                boolean member = group.participants.containsKey(from);
                String role = group.participants.remove(from);
                if (member && to != null) {
                    group.participants.put(to, role);
                }
            }
        }

        public String text(IqNode node) {
            return node == null || node.data == null ? "" : new String(node.data, java.nio.charset.StandardCharsets.UTF_8);
        }

        public IqNode result(String id, IqNode... children) {
            return node("iq", new String[]{"id", String.valueOf(id), "type", "result"}, children.length == 0 ? null : children, null);
        }

        public IqNode error(String id, int code, String text) {
            return node("iq", new String[]{"id", String.valueOf(id), "type", "error"},
                    new IqNode[]{node("error", new String[]{"code", Integer.toString(code), "text", text}, null, null)}, null);
        }
    }
}
