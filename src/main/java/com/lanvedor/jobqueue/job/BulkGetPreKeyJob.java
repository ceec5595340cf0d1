package com.lanvedor.jobqueue.job;

import com.lanvedor.jobqueue.Job;
import com.lanvedor.util.Log;

import app.call.signal.BaseIqHandler;
import app.call.signal.CapabilityEntry;
import app.call.signal.IqNode;
import app.main.JidResolver;
import app.reader.XmppConnection;
import app.ui.PreKeyManager;
import app.ui.jid.ContactJid;
import app.ui.jid.Jid;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Asks the server for the pre-keys of several jids at once and starts a session with each jid it
 * hands keys out for. The outcome of each jid goes to the PreKeyManager. flaggedJids are the
 * requested jids that asked for it with their flag set.
 */
public final class BulkGetPreKeyJob extends Job {
    public final Jid[] jids;
    public final Jid[] flaggedJids;

    public BulkGetPreKeyJob(Jid[] jids, Jid[] flaggedJids) {
        this.jids = jids;
        this.flaggedJids = flaggedJids;
    }

    @Override
    public void onRun() throws Exception {
        XmppConnection connection = XmppConnection.getInstance();
        if (!connection.tracker.isLoggedIn) {
            throw new IOException("not logged in");
        }
        IqNode[] users = new IqNode[jids.length];
        for (int i = 0; i < jids.length; i++) {
            users[i] = XmppConnection.node("user", new String[]{"jid", jids[i].getRawString()}, null, null);
        }
        Log.i("bulkgetprekeyjob/get jids=" + Arrays.toString(jids) + " flagged=" + Arrays.toString(flaggedJids));
        IqNode answer = connection.sendIq("get", "encrypt", XmppConnection.node("key", null, users, null));
        PreKeyManager manager = PreKeyManager.getInstance();
        if ("error".equals(answer.getAttribute("type").value)) {
            manager.onGetPreKeyError(jids, BaseIqHandler.errorCode(answer));
            return;
        }
        IqNode list = answer.getChild("list");
        for (IqNode user : list == null ? new ArrayList<IqNode>() : list.getChildren("user")) {
            CapabilityEntry jidAttribute = user.getAttribute("jid");
            Jid jid = jidAttribute == null ? null : ContactJid.fromString(jidAttribute.value);
            if (jid == null) {
                Log.w("bulkgetprekeyjob/bad jid " + user);
                continue;
            }
            if (user.getChild("error") != null) {
                manager.onGetPreKeyNone(jid);
                continue;
            }
            try {
                IqNode key = user.getChild("key");
                JidResolver.getInstance().processBundle(jid, c.a.f.AppHelpers.bigEndianValue(user.getChild("registration").data),
                        user.getChild("identity").data, XmppConnection.readKey(user.getChild("skey")),
                        key == null ? null : XmppConnection.readKey(key));
                manager.onGetPreKeySuccess(jid);
            } catch (org.whispersystems.libsignal.InvalidKeyException | org.whispersystems.libsignal.UntrustedIdentityException | RuntimeException e) {
                Log.w("bulkgetprekeyjob/keys not usable for " + jid, e);
                manager.onGetPreKeyNone(jid);
            }
        }
    }
}
