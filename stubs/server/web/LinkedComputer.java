// Stand-in for a computer linked to an account (the computer's side is not rebuilt): it waits on
// the chat server under the ref the server gives it, shows "ref,browser id" as its QR code, learns
// the device jid it became once the account's phone links it, and keeps every other stanza it is
// sent, for its user to read. Once linked it sends its user's requests to the phone: query [count],
// relay CHAT TEXT, read SENDER STATUS-ID, pic JID FILE, group SUBJECT JID..., terminate; and prints
// what comes back. Run: java server.web.LinkedComputer [browser id] (the chat server is the
// chat.server setting, localhost:5222 by default).
package server.web;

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
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LinkedComputer implements Runnable {
    public final String browserId;
    public final BlockingQueue<IqNode> received = new LinkedBlockingQueue<>();
    public final CountDownLatch linked = new CountDownLatch(1);
    public Socket socket;
    public DataOutputStream out;
    public DataInputStream in;
    public String ref;
    public volatile String jid;
    public volatile String phone;

    public LinkedComputer(String browserId) {
        this.browserId = browserId;
    }

    /**
     * Logs in as a browser not linked yet; the server's answer gives the ref.
     */
    public LinkedComputer connect(InetSocketAddress server) throws IOException, StanzaBufferException {
        socket = new Socket();
        socket.connect(server, 20000);
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        send(node("login", new String[]{"browser", browserId}, null, null));
        IqNode answer = CallNodeParser.readFrame(in);
        if (answer == null || !"success".equals(answer.tag) || answer.getAttribute("ref") == null) {
            throw new IOException("not let in: " + answer);
        }
        ref = answer.getAttribute("ref").value;
        Thread thread = new Thread(this, "LinkedComputer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public String qrCode() {
        return ref + "," + browserId;
    }

    /**
     * Waits for the phone to link this computer; its device jid, or null when that did not
     * happen in time.
     */
    public String awaitLink(long timeoutMs) throws InterruptedException {
        linked.await(timeoutMs, TimeUnit.MILLISECONDS);
        return jid;
    }

    @Override
    public void run() {
        try {
            IqNode stanza;
            while ((stanza = CallNodeParser.readFrame(in)) != null) {
                if ("paired".equals(stanza.tag)) {
                    jid = stanza.getAttribute("jid").value;
                    phone = stanza.getAttribute("phone").value;
                    linked.countDown();
                } else {
                    received.add(stanza);
                }
            }
        } catch (IOException | StanzaBufferException e) {
            // The server closed the connection.
        }
    }

    public static void main(String[] args) throws Exception {
        String server = System.getProperty("chat.server", "localhost:5222");
        int colon = server.lastIndexOf(':');
        LinkedComputer computer = new LinkedComputer(args.length > 0 ? args[0] : "browser-" + System.currentTimeMillis())
                .connect(new InetSocketAddress(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1))));
        System.out.println("QR code: " + computer.qrCode());
        while (computer.awaitLink(60000) == null) {
            System.out.println("waiting for the phone to scan the code");
        }
        System.out.println("linked as " + computer.jid + " to " + computer.phone);
        Thread printer = new Thread(() -> {
            try {
                while (true) {
                    System.out.println("< " + computer.received.take());
                }
            } catch (InterruptedException e) {
                // done
            }
        });
        printer.setDaemon(true);
        printer.start();
        java.io.BufferedReader input = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
        String line;
        while ((line = input.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            String id;
            switch (words[0]) {
                case "query":
                    id = computer.query(words.length > 1 ? Integer.parseInt(words[1]) : 0);
                    break;
                case "relay":
                    id = computer.relay(words[1], line.trim().substring(line.trim().indexOf(words[1]) + words[1].length()).trim());
                    break;
                case "read":
                    id = computer.readStatus(words[1], words[2]);
                    break;
                case "pic":
                    id = computer.picture(words[1], java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(words[2])));
                    break;
                case "group":
                    id = computer.createGroup(words[1], java.util.Arrays.copyOfRange(words, 2, words.length));
                    break;
                case "terminate":
                    id = computer.request("terminate", null, null);
                    break;
                default:
                    System.out.println("unknown request " + words[0]);
                    continue;
            }
            System.out.println("> sent " + words[0] + " " + id);
        }
        computer.close();
    }

    public int lastRequest;

    /**
     * A request of the given type to the phone, under a new id; the id.
     */
    public String request(String type, String[] attributes, IqNode[] children) throws IOException {
        String id;
        synchronized (this) {
            lastRequest++;
            id = "web-" + lastRequest;
        }
        String[] all = new String[6 + (attributes == null ? 0 : attributes.length)];
        all[0] = "to";
        all[1] = phone;
        all[2] = "id";
        all[3] = id;
        all[4] = "type";
        all[5] = type;
        if (attributes != null) {
            System.arraycopy(attributes, 0, all, 6, attributes.length);
        }
        send(node("web", all, children, null));
        return id;
    }

    /** The newest count chats of the phone (all with 0). */
    public String query(int count) throws IOException {
        return request("query", new String[]{"count", Integer.toString(count)}, null);
    }

    /** A text message the phone is to send to the chat for this computer. */
    public String relay(String chat, String text) throws IOException {
        byte[] message = app.ui.proto.ProtoMessage.newBuilder().setText(text).setTimestamp(System.currentTimeMillis() / 1000).build().toByteArray();
        return request("relay", null, new IqNode[]{node("message", new String[]{"to", chat, "id", "relay-" + System.nanoTime()}, null, message)});
    }

    /** A status of the sender this computer has seen. */
    public String readStatus(String sender, String statusId) throws IOException {
        return request("read", new String[]{"jid", sender},
                new IqNode[]{node("key", new String[]{"remote", "status@broadcast", "id", statusId, "from_me", "0"}, null, null)});
    }

    /** A new photo for the chat. */
    public String picture(String jid, byte[] image) throws IOException {
        return request("pic", new String[]{"jid", jid}, new IqNode[]{node("image", null, null, image)});
    }

    /** A new group of the account with the participants named. */
    public String createGroup(String subject, String... participants) throws IOException {
        IqNode[] children = new IqNode[participants.length];
        for (int i = 0; i < participants.length; i++) {
            children[i] = node("participant", new String[]{"jid", participants[i]}, null, null);
        }
        return request("group", new String[]{"subject", subject}, children);
    }

    /**
     * The stanza that came back under the id (an answer or a receipt), or null when none came in
     * time; stanzas of other ids stay kept.
     */
    public IqNode awaitAnswer(String id, String tag, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            synchronized (received) {
                for (IqNode stanza : received) {
                    if (tag.equals(stanza.tag) && stanza.getAttribute("id") != null && id.equals(stanza.getAttribute("id").value)) {
                        received.remove(stanza);
                        return stanza;
                    }
                }
            }
            Thread.sleep(20);
        }
        return null;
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

    public void close() throws IOException {
        socket.close();
    }

    public static IqNode node(String tag, String[] attributes, IqNode[] children, byte[] data) {
        CapabilityEntry[] entries = new CapabilityEntry[attributes == null ? 0 : attributes.length / 2];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new CapabilityEntry(attributes[2 * i], attributes[2 * i + 1]);
        }
        return new IqNode(tag, entries, children, data);
    }
}
