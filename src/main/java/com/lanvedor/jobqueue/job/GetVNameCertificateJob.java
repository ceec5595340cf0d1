package com.lanvedor.jobqueue.job;

import com.lanvedor.jobqueue.Job;
import com.lanvedor.util.Log;

import app.call.signal.BaseIqHandler;
import app.call.signal.IqNode;
import app.reader.XmppConnection;
import app.ui.jid.UserJid;
import app.velrevo.ChatRepository;

import java.io.IOException;

/**
 * Asks the server for a business's verified-name certificate and keeps it. When the server has
 * none (404), the name kept so far is dropped.
 */
public final class GetVNameCertificateJob extends Job {
    public final UserJid jid;

    public GetVNameCertificateJob(UserJid jid) {
        this.jid = jid;
    }

    @Override
    public void onRun() throws Exception {
        XmppConnection connection = XmppConnection.getInstance();
        if (!connection.tracker.isLoggedIn) {
            throw new IOException("not logged in");
        }
        ChatRepository repository = ChatRepository.getInstance();
        repository.pendingJids.add(jid);
        try {
            IqNode answer = connection.sendIq("get", "w:biz",
                    XmppConnection.node("verified_name", new String[]{"jid", jid.getRawString()}, null, null));
            if ("error".equals(answer.getAttribute("type").value)) {
                int code = BaseIqHandler.errorCode(answer);
                Log.w("getvnamecertificatejob/error jid=" + jid + " code=" + code);
                if (code == 404) {
                    repository.removeVerifiedName(jid);
                }
                return;
            }
            IqNode name = answer.getChild("verified_name");
            IqNode.requireNode(name);
            repository.storeCertificate(jid, name.data, name.getIntAttribute("verified_level", 0), 0);
        } finally {
            repository.pendingJids.remove(jid);
        }
    }
}
