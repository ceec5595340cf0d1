// Stand-in for a computer linked to an account (the computer's side is not rebuilt): it waits on
// the chat server under the ref the server gives it, shows "ref,browser id" as its QR code, learns
// the device jid it became once the account's phone links it, and keeps every other stanza it is
// sent, for its user to read.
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
