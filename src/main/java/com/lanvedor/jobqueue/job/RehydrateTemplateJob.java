package com.lanvedor.jobqueue.job;

import com.lanvedor.jobqueue.Job;
import com.lanvedor.util.Log;

import app.call.signal.Message2;
import app.locale.AppResources;
import app.reader.AppComponents;
import app.ui.business.template.ArrayUtils;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.ui.proto.ProtoWrapper;
import app.velrevo.DeliveryTracker;

/**
 * Stores a business template message that came in, off the reader thread, until it expires.
 */
public final class RehydrateTemplateJob extends Job {
    public final AppResources resources;
    public final ProtoWrapper message;
    public final String id;
    public final ContactJid chatJid;
    public final ContactJid participant;
    public final long timestamp;
    public final long expiresAt;
    public final Long verifiedNameSerial;
    public final int verifiedLevel;

    public RehydrateTemplateJob(AppResources resources, ProtoWrapper message, String id, ContactJid chatJid,
                                ContactJid participant, long timestamp, long expiresAt, Long verifiedNameSerial,
                                int verifiedLevel) {
        this.resources = resources;
        this.message = message;
        this.id = id;
        this.chatJid = chatJid;
        this.participant = participant;
        this.timestamp = timestamp;
        this.expiresAt = expiresAt;
        this.verifiedNameSerial = verifiedNameSerial;
        this.verifiedLevel = verifiedLevel;
    }

    @Override
    public void onRun() {
        if (System.currentTimeMillis() > expiresAt) {
            Log.w("rehydratetemplatejob/expired " + chatJid + " " + id);
            return;
        }
        Message2 stored = ArrayUtils.fromTemplate(message.getTemplate(), id, chatJid, timestamp, UserJid.of(participant),
                verifiedNameSerial, verifiedLevel, false, false);
        if (stored != null && DeliveryTracker.getInstance().addMessage(stored)) {
            AppComponents.getInstance().onMessageStored(chatJid);
        }
    }
}
