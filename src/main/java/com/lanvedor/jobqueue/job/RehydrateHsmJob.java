package com.lanvedor.jobqueue.job;

import com.lanvedor.jobqueue.Job;
import com.lanvedor.util.Log;

import app.call.signal.Message2;
import app.core.messages.types.SystemMessage;
import app.locale.AppResources;
import app.reader.AppComponents;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.ui.proto.ProtoWrapper;
import app.velrevo.DeliveryTracker;

import java.util.List;
import java.util.Locale;

/**
 * Fills in a structured business message and stores it, off the reader thread, until it
 * expires: its text (the fallback the business sent) with each {{n}} replaced by the n-th
 * parameter. The locale is the one the text is for, the app's when null.
 */
public final class RehydrateHsmJob extends Job {
    public final AppResources resources;
    public final ProtoWrapper message;
    public final String id;
    public final ContactJid chatJid;
    public final ContactJid participant;
    public final long timestamp;
    public final long expiresAt;
    public final Long verifiedNameSerial;
    public final int verifiedLevel;
    public final Locale locale;

    public RehydrateHsmJob(AppResources resources, ProtoWrapper message, String id, ContactJid chatJid,
                           ContactJid participant, long timestamp, long expiresAt, Long verifiedNameSerial,
                           int verifiedLevel, Locale locale) {
        this.resources = resources;
        this.message = message;
        this.id = id;
        this.chatJid = chatJid;
        this.participant = participant;
        this.timestamp = timestamp;
        this.expiresAt = expiresAt;
        this.verifiedNameSerial = verifiedNameSerial;
        this.verifiedLevel = verifiedLevel;
        this.locale = locale;
    }

    public static String fill(String text, List<String> params) {
        for (int i = params.size(); i > 0; i--) {
            text = text.replace("{{" + i + "}}", params.get(i - 1));
        }
        return text;
    }

    @Override
    public void onRun() {
        if (System.currentTimeMillis() > expiresAt) {
            Log.w("rehydratehsmjob/expired " + chatJid + " " + id);
            return;
        }
        ProtoWrapper.Hsm hsm = message.getHsm();
        Locale shownIn = locale != null ? locale : resources.getLocale();
        Log.i("rehydratehsmjob/" + hsm.namespace + "/" + hsm.elementName + " locale=" + shownIn);
        SystemMessage stored = new SystemMessage(new Message2.MessageKey(chatJid, false, id), timestamp, (byte) 0);
        stored.setText(fill(hsm.fallbackText, hsm.params));
        stored.senderJid = UserJid.of(participant);
        stored.verifiedLevel = verifiedNameSerial == null ? 0 : verifiedLevel;
        if (DeliveryTracker.getInstance().addMessage(stored)) {
            AppComponents.getInstance().onMessageStored(chatJid);
        }
    }
}
