/*
 * Runs a dedicated thread that reads from a CallNodeParser until the stream ends or fails, and
 * turns the parsed events that reach ReaderCallbacks into android.os.Message objects for the
 * connection's handler. XmppReaderThread.run only drives the read loop and reports how it ended:
 * what 1 after a clean end of stream, what 2 after any failure. Most ReaderCallbacks methods log
 * the event, pack its fields into a Message with what 0 and an event code in arg1, and pass it to
 * the listener's dispatch. onAck, onPingResponse and onIqResponse instead build what 5, 3 and 4
 * messages bound to the listener and send them with sendToTarget. Both classes cast their
 * ReaderListener to XmppConnection.MessageHandler, so that is the type every caller has to supply.
 */
package app.reader;

import android.os.Bundle;
import android.os.Message;
import android.util.Pair;

import com.lanvedor.protocol.CallGroupInfo;
import com.lanvedor.protocol.CallOfferAck;
import com.lanvedor.protocol.VoipOptions;
import com.lanvedor.util.Log;

import app.ads.StatusAd;
import app.biz.BizItem;
import app.call.signal.BlockListAction;
import app.call.signal.CallIncomingAck;
import app.call.signal.CallInfo;
import app.call.signal.CallOffer;
import app.call.signal.CallState;
import app.call.signal.CallNodeParser;
import app.call.signal.CapabilityCallbacks;
import app.call.signal.CapabilityEntry;
import app.call.signal.EncryptedMessage;
import app.call.signal.GroupAction;
import app.call.signal.GroupInfo;
import app.call.signal.IncomingMessage;
import app.call.signal.IqNode;
import app.call.signal.LabelAction;
import app.call.signal.MediaMessageData;
import app.call.signal.MediaTimestampRecord;
import app.call.signal.Message2;
import app.call.signal.MessageEnvelope;
import app.call.signal.Payload;
import app.call.signal.ServerProvidedConf;
import app.call.signal.StanzaBufferException;
import app.call.signal.StanzaKey;
import app.call.signal.CallStanza;
import app.call.signal.relay.EndCallAction;
import app.fieldstats.JidUtils;
import app.ui.jid.ContactJid;
import app.ui.jid.Jid;
import app.jid.ParticipantJid;
import app.ui.jid.UserJid;
import app.locale.LocaleUtils;
import app.util.LogUtil;
import app.velrevo.BizProfile;
import app.velrevo.payments.PaymentAttr;
import app.core.messagelinks.model.PaymentMethod;
import app.core.messagelinks.model.PaymentTransaction;
import app.reader.events.ReaderEvents;
import app.status.util.ArrayUtils;
import app.sync.contacts.ContactSync;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Thread whose run method owns the read loop; it keeps no state beyond the two final references
 * set in the constructor, and like any Java Thread an instance can be started only once, so a new
 * read pass needs a new instance.
 */
public final class XmppReaderThread extends Thread {
    /**
     * Receives the terminal what 1 or what 2 message from run; it is declared as the empty
     * ReaderListener but cast to XmppConnection.MessageHandler, so any other implementation throws
     * ClassCastException when the loop ends, whichever way it ends.
     */
    public final ReaderListener listener;
    /**
     * Source of stanzas; readNext returns false at end of stream and can throw IOException or
     * StanzaBufferException, both of which run turns into the what 2 error path.
     */
    public final CallNodeParser reader;

    /**
     * Marker type with no methods: the only operations used on a listener come from casting it to
     * XmppConnection.MessageHandler, so the interface itself gives no compile-time guarantee that
     * a listener will work.
     */
    public interface ReaderListener {
    }

    /**
     * Names the thread ReaderThread so its log lines and thread dumps are easy to find; nothing
     * runs until the caller invokes start.
     */
    public XmppReaderThread(ReaderListener readerListener, CallNodeParser reader) {
        super("ReaderThread");
        this.listener = readerListener;
        this.reader = reader;
    }

    /**
     * Lowers this thread's priority, loops on readNext and reports how the loop ended. loggedOut
     * becomes true only after readNext returns false, so the finally block sends what 2 for
     * IOException, StanzaBufferException and any unchecked exception alike, while a clean end
     * skips it and falls through to what 1. Trace: readNext returning true, true, false yields one
     * what 1; a throw on the third call yields one what 2 and no what 1, because both catch blocks
     * return and an unchecked exception leaves the method. So exactly one of the two messages goes
     * out per run.
     */
    @Override
    public void run() {
        // Android thread priorities are Linux nice values where a larger number means lower
        // priority, so 1 places this loop just below the default of 0.
        android.os.Process.setThreadPriority(1);
        // Stays false on every path that leaves the try block early, which is the only way the
        // finally block can tell a failure from a clean end.
        boolean loggedOut = false;
        try {
            // Keeps reading until the reader reports the end of the stream.
            while (reader.readNext()) {
            }
            // Reached only when readNext returns false; an exception from any call skips this
            // assignment.
            loggedOut = true;
        } catch (IOException e) {
            // The stack trace is logged here; returning keeps the logout message from going out,
            // and the finally block still runs first and sends what 2.
            Log.i("xmpp/reader/io-error", e);
            return;
        } catch (StanzaBufferException e) {
            // Logs the buffered stanza text carried by the exception before logging the trace, so
            // the bytes that failed to parse sit next to the error in the log.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/corrupt-stream-error/stanza ");
            stringBuilder.append(e.getBufString());
            Log.i(stringBuilder.toString());
            Log.i("xmpp/reader/corrupt-stream-error", e);
            return;
        } finally {
            // Also runs for unchecked exceptions, which get their what 2 message before they
            // propagate out of run and end the thread.
            if (!loggedOut) {
                Log.i("xmpp/reader/error");
                ((XmppConnection.MessageHandler) listener).sendEmptyMessage(2);
            }
        }
        // Runs only after a clean end of stream, and the finally block has already skipped its
        // what 2 for this case.
        Log.i("xmpp/reader/logout");
        ((XmppConnection.MessageHandler) listener).sendEmptyMessage(1);
    }

    /**
     * Adapter from the parser's CapabilityCallbacks to handler messages. Most sending methods
     * follow one pattern: build a log line, obtain a Message with a null target and what 0, put a
     * fixed event code in arg1, carry the payload as obj, as a Bundle inside obj, or in the
     * Message's own data Bundle, then call dispatch. The handler must read each field from the
     * same place and under the same key used here, so changing a key, a code or where a field is
     * stored has to be matched on the receiving side. A few callbacks only log and send nothing.
     */
    public static class ReaderCallbacks implements CapabilityCallbacks {
        /**
         * Must be an XmppConnection.MessageHandler; every sending method casts it, so another type
         * fails on the first event with ClassCastException.
         */
        public final ReaderListener listener;

        public ReaderCallbacks(ReaderListener readerListener) {
            this.listener = readerListener;
        }

        /**
         * The caller's type goes into arg1 as given, the same slot the other callbacks fill with
         * their fixed codes, so the receiver sees a type value exactly as it would see a fixed
         * code of that number.
         */
        public void onXmppReceived(int type, IqNode node) {
            LogUtil.logWith("xmpp/reader/on-xmpp-recv type=", type);
            // Message.obtain with a null Handler leaves the target unset, so sendToTarget cannot
            // deliver it; dispatch on the listener is what delivers these messages.
            Message message = Message.obtain(null, 0, type, 0, node);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Sends code 174 with the property map as obj and the version, protocol version, config
         * hash, config key and refresh interval in the Message's data Bundle, so the receiver
         * reads the map and the scalar settings from two different places.
         */
        public void onServerProps(int version, Map<String, String> props, int protocolVersion, String configHash, String configKey, long refreshIntervalMs) {
            Log.i("xmpp/reader/read/server-props");
            Message message = Message.obtain(null, 0, 174, 0, props);
            // getData creates the Message's Bundle on first use and returns that same Bundle on
            // later calls, so the puts below all land in one Bundle that travels with the message.
            Bundle data = message.getData();
            data.putInt("version", version);
            data.putInt("protocolVersion", protocolVersion);
            data.putString("configHash", configHash);
            data.putString("configKey", configKey);
            data.putLong("refreshIntervalMs", refreshIntervalMs);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Passes the StanzaKey itself as obj under code 99 instead of wrapping it in a Bundle, so
         * the receiver casts obj directly.
         */
        public void onAuthNotification(StanzaKey stanzaKey) {
            LogUtil.logWith("xmpp/reader/on-auth-notification; stanzaKey=", stanzaKey);
            Message message = Message.obtain(null, 0, 99, 0, stanzaKey);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * map.size() is read for the log, so a null map throws here before anything is dispatched;
         * a non-null map, even an empty one, goes on as obj under code 8 and logs size:0 when
         * empty.
         */
        public void onDirtyTable(Map<String, String> map) {
            StringBuilder stringBuilder = LogUtil.newBuilder("onDirty/table size:");
            stringBuilder.append(map.size());
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 8, 0, map);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 90 passes the same per-user capability map reference the parser supplied as obj,
         * with no Bundle involved.
         */
        public void onCapabilityResponse(Map<UserJid, List<CapabilityEntry>> map) {
            Log.i("xmpp/reader/on-capability-response");
            Message message = Message.obtain(null, 0, 90, 0, map);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Pair.create joins the stanza key and its capability list so a single obj can carry both
         * under code 93; the receiver reads them from first and second.
         */
        public void onCapabilityNotification(StanzaKey stanzaKey, List<CapabilityEntry> list) {
            Log.i("xmpp/reader/on-capability-notification");
            Message message = Message.obtain(null, 0, 93, 0, Pair.create(stanzaKey, list));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 101 with the URL string as obj; the string is neither parsed nor checked here, so a
         * malformed or null value reaches the receiver as is.
         */
        public void onSonarUrl(String url) {
            LogUtil.logWith("xmpp/reader/read/sonar/url = ", url);
            Message message = Message.obtain(null, 0, 101, 0, url);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 170 carries the encrypted message as obj and the stanza key, context jid, message
         * id, retry count and cached time in data; the log line names every field except the
         * encrypted payload.
         */
        public void onFinalLocationUpdate(StanzaKey stanzaKey, Jid contextJid, String msgId, EncryptedMessage encryptedMessage, int retryCount, long cachedTime) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/on-final-location-update stanzaKey: ", stanzaKey, "; contextJid=", contextJid, "; msgId=");
            stringBuilder.append(msgId);
            stringBuilder.append("; retryCount=");
            stringBuilder.append(retryCount);
            stringBuilder.append("; cachedTime=");
            LogUtil.appendAndLog(stringBuilder, cachedTime);
            Message message = Message.obtain(null, 0, 170, 0, encryptedMessage);
            Bundle data = message.getData();
            data.putParcelable("stanzaKey", stanzaKey);
            data.putParcelable("contextJid", contextJid);
            data.putString("msgId", msgId);
            data.putInt("retryCount", retryCount);
            data.putLong("cachedTime", cachedTime);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 172 with no obj: every field, including the raw registration bytes, travels in the
         * data Bundle, and the registration bytes are not written to the log.
         */
        public void onFinalLiveLocationRetry(StanzaKey stanzaKey, ContactJid contactJid, String msgId, byte[] registrationId, int retryCount) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/on-final-live=location-retry stanzaKey: ", stanzaKey, "; contextJid=", contactJid, "; msgId=");
            stringBuilder.append(msgId);
            stringBuilder.append("; retryCount=");
            stringBuilder.append(retryCount);
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 172, 0);
            Bundle data = message.getData();
            data.putParcelable("stanzaKey", stanzaKey);
            // The key is contextJid even though the value is a ContactJid, the same key
            // onFinalLocationUpdate uses, so the receiver can read both messages with one key.
            data.putParcelable("contextJid", contactJid);
            data.putString("msgId", msgId);
            data.putByteArray("registrationId", registrationId);
            data.putInt("retryCount", retryCount);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Platform and push id go into a new Bundle sent as obj under code 6, not into the
         * Message's data, so the receiver must cast obj to Bundle; null strings are stored as null
         * entries.
         */
        public void onClientConfig(String platform, String pushId) {
            Log.i("xmpp/reader/read/client_config");
            Bundle bundle = new Bundle();
            bundle.putString("platform", platform);
            bundle.putString("push_id", pushId);
            Message message = Message.obtain(null, 0, 6, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * The six arguments are packed into one CipherKeyRequest obj under code 67; the Runnable
         * callback has to ride inside obj because Bundle has no put method for a Runnable.
         */
        public void onGetCipherKey(int code, byte[] cipherData, String id, byte[] cipherKey, byte[] cipherMac, Runnable callback) {
            Log.i("xmpp/reader/read/get-cipher-key");
            Message message = Message.obtain(null, 0, 67, 0, new CipherKeyRequest(code, cipherData, id, cipherKey, cipherMac, callback));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Same shape as the get path but under code 66, with a CreateCipherKeyRequest holding the
         * id, four byte arrays and the callback.
         */
        public void onCreateCipherKey(String id, byte[] first, byte[] second, byte[] third, byte[] fourth, Runnable callback) {
            Log.i("xmpp/reader/read/create-cipher-key");
            Message message = Message.obtain(null, 0, 66, 0, new CreateCipherKeyRequest(id, first, second, third, fourth, callback));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 159, with the timestamp in a new Bundle sent as obj rather than in the Message's
         * data.
         */
        public void onExpirationChange(long timestampMs) {
            Log.i("xmpp/reader/on-expiration-change");
            Bundle bundle = new Bundle();
            bundle.putLong("timestampMs", timestampMs);
            Message message = Message.obtain(null, 0, 159, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 79; the stanza key and the remaining pre-key count go together in a Bundle sent as
         * obj.
         */
        public void onPreKeyCountRunningLow(StanzaKey stanzaKey, int remainingPreKeys) {
            Log.i("xmpp/reader/on-pre-key-count-running-low");
            Bundle bundle = new Bundle();
            bundle.putParcelable("stanzaKey", stanzaKey);
            bundle.putInt("remainingPreKeys", remainingPreKeys);
            Message message = Message.obtain(null, 0, 79, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 78 with the Bundle from LogUtil.intBundle as obj; it logs the same tag as
         * onSetPreKeyError, which sends code 196, so the log line alone does not tell the two
         * apart.
         */
        public void onSetPreKeyErrorCode(int errorCode) {
            Log.i("xmpp/reader/on-set-pre-key-error");
            Message message = Message.obtain(null, 0, 78, 0, LogUtil.intBundle("errorCode", errorCode));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 169, with the error code in the Message's data Bundle and no obj.
         */
        public void onCreateBusinessCatalogError(int errorCode) {
            LogUtil.logWith("xmpp/reader/on-create-business-catalog-error:", errorCode);
            Message message = Message.obtain(null, 0, 169, 0);
            message.getData().putInt("errorCode", errorCode);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Logs the blob length or the word null, so a null certBlob does not throw here; a
         * 256-byte blob logs as certBlob=[256]. The blob itself, null or not, goes into data under
         * certBlob with code 123.
         */
        public void onCreateBizVnameCert(byte[] certBlob) {
            StringBuilder stringBuilder = LogUtil.newBuilder("xmpp/reader/on-create-biz-vname-cert certBlob=[");
            stringBuilder.append(certBlob != null ? Integer.valueOf(certBlob.length) : "null");
            stringBuilder.append("]");
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 123, 0);
            message.getData().putByteArray("certBlob", certBlob);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 124; only the error code reaches the log, while both the code and the reason go
         * into data.
         */
        public void onCreateBizVnameCertError(int errorCode, String errorReason) {
            LogUtil.logWith("xmpp/reader/on-create-biz-vname-cert-error code=", errorCode);
            Message message = Message.obtain(null, 0, 124, 0);
            Bundle data = message.getData();
            data.putInt("errorCode", errorCode);
            data.putString("errorReason", errorReason);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 127 with the profile as obj and the jid in data under jid; onGetBizProfile uses the
         * same layout under code 125, so only arg1 separates set from get.
         */
        public void onSetBizProfile(UserJid userJid, BizProfile bizProfile) {
            LogUtil.logWith("xmpp/reader/on-set-biz-profile jid=", userJid);
            Message message = Message.obtain(null, 0, 127, 0, bizProfile);
            message.getData().putParcelable("jid", userJid);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 125, the get counterpart of onSetBizProfile, with the profile as obj and the jid in
         * data.
         */
        public void onGetBizProfile(UserJid userJid, BizProfile bizProfile) {
            LogUtil.logWith("xmpp/reader/on-get-biz-profile jid=", userJid);
            Message message = Message.obtain(null, 0, 125, 0, bizProfile);
            message.getData().putParcelable("jid", userJid);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 128 with the BizItem list as obj, next to the jid and error code in data.
         */
        public void onSetBizProfileError(UserJid userJid, int errorCode, List<BizItem> list) {
            LogUtil.logWith("xmpp/reader/on-set-biz-profile-error code=", errorCode);
            Message message = Message.obtain(null, 0, 128, 0, list);
            Bundle data = message.getData();
            data.putParcelable("jid", userJid);
            data.putInt("errorCode", errorCode);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 126 with the error code in data and no obj.
         */
        public void onGetBizProfileError(UserJid userJid, int errorCode) {
            LogUtil.logWith("xmpp/reader/on-get-biz-profile-error code=", errorCode);
            Message message = Message.obtain(null, 0, 126, 0);
            message.getData().putInt("errorCode", errorCode);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 111 with the result string as obj and nothing in data.
         */
        public void onSetBizVnameCertSuccess(String result) {
            Log.i("xmpp/reader/on-set-biz-vname-cert-success");
            Message message = Message.obtain(null, 0, 111, 0, result);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Logged at warning level with both code and reason; code 112 carries the same two values
         * in data.
         */
        public void onSetBizVnameCertError(int errorCode, String errorReason) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/on-set-biz-vname-cert-error code: ");
            stringBuilder.append(errorCode);
            stringBuilder.append(", reason: ");
            stringBuilder.append(errorReason);
            Log.w(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 112, 0);
            Bundle data = message.getData();
            data.putInt("errorCode", errorCode);
            data.putString("errorReason", errorReason);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 129; the stanza key, jid, certificate blob, serial and level travel in a new Bundle
         * as obj, not in the Message's data as they do for onGetBizVnameCert.
         */
        public void onBizVerifiedNameUpdate(StanzaKey stanzaKey, UserJid userJid, byte[] certBlob, long serial, int vlevel) {
            Log.i("xmpp/reader/on-biz-verified-name-update");
            Bundle bundle = new Bundle();
            bundle.putParcelable("stanzaKey", stanzaKey);
            bundle.putParcelable("jid", userJid);
            bundle.putByteArray("certBlob", certBlob);
            bundle.putLong("serial", serial);
            bundle.putInt("vlevel", vlevel);
            Message message = Message.obtain(null, 0, 129, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Logs the blob length or null in the same way as onCreateBizVnameCert, so a null blob is
         * safe to log, then sends code 109 with the jid, blob, serial and level in data.
         */
        public void onGetBizVnameCert(UserJid userJid, byte[] certBlob, long serial, int vlevel) {
            StringBuilder stringBuilder = LogUtil.newBuilderWith("xmpp/reader/on-get-biz-vname-cert jid=", userJid, " certBlob=[");
            stringBuilder.append(certBlob != null ? Integer.valueOf(certBlob.length) : "null");
            stringBuilder.append("] vlevel=");
            stringBuilder.append(vlevel);
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 109, 0);
            Bundle data = message.getData();
            data.putParcelable("jid", userJid);
            data.putByteArray("certBlob", certBlob);
            data.putLong("serial", serial);
            data.putInt("vlevel", vlevel);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 110 with the jid and error code in data.
         */
        public void onGetBizVnameCertError(UserJid userJid, int errorCode) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/on-get-biz-vname-cert-error jid=");
            stringBuilder.append(userJid);
            stringBuilder.append(" code=");
            stringBuilder.append(errorCode);
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 110, 0);
            Bundle data = message.getData();
            data.putParcelable("jid", userJid);
            data.putInt("errorCode", errorCode);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Turns the requested locales and the returned locale into language tags through
         * LocaleUtils for the log; code 107 stores the Locale array and the Locale with
         * putSerializable, which accepts them because Java arrays of Serializable objects and
         * Locale are Serializable, and stores the blob as bytes.
         */
        public void onGetBizLanguagePack(Locale[] localeArr, Locale locale, String hash, String ns, byte[] blob) {
            StringBuilder stringBuilder = LogUtil.newBuilder("xmpp/reader/on-get-biz-language-pack requested=");
            stringBuilder.append(LocaleUtils.joinLanguageTags(localeArr));
            stringBuilder.append(" locale=");
            stringBuilder.append(LocaleUtils.toLanguageTag(locale));
            stringBuilder.append(" hash=");
            stringBuilder.append(hash);
            stringBuilder.append(" ns=");
            LogUtil.appendAndLog(stringBuilder, ns);
            Message message = Message.obtain(null, 0, 107, 0);
            Bundle data = message.getData();
            data.putSerializable("requestLocales", localeArr);
            data.putSerializable("locale", locale);
            data.putString("hash", hash);
            data.putString("ns", ns);
            data.putByteArray("blob", blob);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 108; the requested locales, namespace and error code always go into data, while
         * haveHashes is stored only when it is non-null.
         */
        public void onGetBizLanguagePackError(Locale[] localeArr, String[] haveHashes, String ns, int errorCode) {
            LogUtil.logWith("xmpp/reader/on-get-biz-language-pack-error code=", errorCode);
            Message message = Message.obtain(null, 0, 108, 0);
            Bundle data = message.getData();
            data.putSerializable("requestLocales", localeArr);
            if (haveHashes != null) {
                data.putStringArray("haveHashes", haveHashes);
            } else {
                // Leaves the key absent instead of storing a null array, so the receiver finds
                // haveHashes missing rather than present with a null value.
                data.remove("haveHashes");
            }
            data.putString("ns", ns);
            data.putInt("errorCode", errorCode);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Logs the remote jid, id, participant, delivery lag, message type and type name, then
         * sends the message as obj with arg1 0; that arg1 value is separate from what, which is
         * also 0 for every message built this way.
         */
        public void onMessage(IncomingMessage incomingMessage) {
            // The lag is wall-clock now minus the message timestamp: now 1000500 and timestamp
            // 1000000 log 500, and a timestamp ahead of this device's clock logs a negative
            // number.
            long currentTimeMillis = System.currentTimeMillis();
            long timestamp = incomingMessage.timestamp;
            StringBuilder stringBuilder = LogUtil.newBuilder("xmpp/reader/read/message ");
            stringBuilder.append(incomingMessage.getRemoteJid());
            stringBuilder.append(" ");
            stringBuilder.append(incomingMessage.id);
            stringBuilder.append(" ");
            // A participant that JidUtils.isInvalid rejects logs as none instead of its own string
            // form.
            stringBuilder.append(JidUtils.isInvalid(incomingMessage.getParticipant()) ? "none" : incomingMessage.getParticipant());
            stringBuilder.append(" ");
            stringBuilder.append(currentTimeMillis - timestamp);
            stringBuilder.append(" ");
            stringBuilder.append(incomingMessage.messageType);
            stringBuilder.append(" ");
            stringBuilder.append(incomingMessage.getTypeName());
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 0, 0, incomingMessage);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Sends what 5 with the stanza key as obj through the listener's obtainMessage, which
         * binds the message to the listener so sendToTarget can deliver it without dispatch; this
         * is separate from arg1 5 under what 0, which onPresenceAvailable uses.
         */
        public void onAck(StanzaKey stanzaKey) {
            LogUtil.logWith("xmpp/reader/on-ack; stanzaKey=", stanzaKey);
            ((XmppConnection.MessageHandler) this.listener).obtainMessage(5, stanzaKey).sendToTarget();
        }

        /**
         * Code 161; the jid is stored as a plain Jid parcelable, and the invite flag is the only
         * field that separates an invite from a setup notification.
         */
        public void onPaymentInviteOrSetupNotif(StanzaKey stanzaKey, Jid jid, boolean invite) {
            Log.i("xmpp/reader/on-recv-payment-invite-or-setup-notif");
            Message message = Message.obtain(null, 0, 161, 0);
            Bundle data = message.getData();
            data.putParcelable("stanzaKey", stanzaKey);
            data.putParcelable("jid", jid);
            data.putBoolean("invite", invite);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Reads paymentTransaction.id for the log, so a null transaction throws before dispatch;
         * code 133 carries the stanza key and the whole transaction in data.
         */
        public void onPaymentTransactionUpdate(StanzaKey stanzaKey, PaymentTransaction paymentTransaction) {
            LogUtil.appendAndLog(LogUtil.newBuilderWith("xmpp/reader/on-recv-payment-transaction-update: stanzaKey:", stanzaKey, " paymentTransactionInfo id:"), paymentTransaction.id);
            Message message = Message.obtain(null, 0, 133, 0);
            Bundle data = message.getData();
            data.putParcelable("stanzaKey", stanzaKey);
            data.putParcelable("paymentTransactionInfo", paymentTransaction);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 130 with only the request id in data.
         */
        public void onSendCreatePaymentAccountResponse(String id) {
            Log.i("xmpp/reader/on-send-create-payment-account-response");
            Message message = Message.obtain(null, 0, 130, 0);
            message.getData().putString("id", id);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 182 with only the request id in data.
         */
        public void onDeletePaymentAccountResponse(String id) {
            Log.i("xmpp/reader/on-recv-delete-payment-account-response");
            Message message = Message.obtain(null, 0, 182, 0);
            message.getData().putString("id", id);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 131; the method list is stored with putParcelableArrayList, which takes an
         * ArrayList, which is why the parameter is typed as ArrayList rather than List.
         */
        public void onSendPaymentMethodResponse(String id, int op, ArrayList<PaymentMethod> methods) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/on-send-payment-method-response: ");
            stringBuilder.append(id);
            stringBuilder.append(": ");
            stringBuilder.append(op);
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 131, 0);
            Bundle data = message.getData();
            data.putString("id", id);
            data.putInt("op", op);
            data.putParcelableArrayList("methods", methods);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 132; only the id and op reach the log, while error, subtype and reason travel only
         * in data.
         */
        public void onSendPaymentMethodError(String id, int op, int error, int subtype, String reason) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/on-send-payment-method-error: ");
            stringBuilder.append(id);
            stringBuilder.append(": ");
            stringBuilder.append(op);
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 132, 0);
            Bundle data = message.getData();
            data.putString("id", id);
            data.putInt("op", op);
            data.putInt("error", error);
            data.putInt("subtype", subtype);
            data.putString("reason", reason);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 190 with the raw node as obj and the stanza key in data, so reading the node's
         * contents is left to the receiver.
         */
        public void onPaymentMethodUpdate(StanzaKey stanzaKey, IqNode node) {
            Log.i("xmpp/reader/on-recv-payment-method-update");
            Message message = Message.obtain(null, 0, 190, 0, node);
            message.getData().putParcelable("stanzaKey", stanzaKey);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 141 with the attribute list stored as a parcelable ArrayList in data next to the
         * request id.
         */
        public void onPaymentCountrySpecificResponse(String id, ArrayList<PaymentAttr> attrs) {
            Log.i("xmpp/reader/on-recv-payment-country-specific-response");
            Message message = Message.obtain(null, 0, 141, 0);
            Bundle data = message.getData();
            data.putString("id", id);
            data.putParcelableArrayList("attrs", attrs);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 142 with id, error and reason in data.
         */
        public void onPaymentCountrySpecificError(String id, int error, String reason) {
            Log.i("xmpp/reader/on-recv-payment-country-specific-error");
            Message message = Message.obtain(null, 0, 142, 0);
            Bundle data = message.getData();
            data.putString("id", id);
            data.putInt("error", error);
            data.putString("reason", reason);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 183; the status is logged and stored in data with the id.
         */
        public void onPaymentCancelRequestResponse(String id, int status) {
            LogUtil.logWith("xmpp/reader/on-recv-payment-cancel-request-response: status: ", status);
            Message message = Message.obtain(null, 0, 183, 0);
            Bundle data = message.getData();
            data.putString("id", id);
            data.putInt("status", status);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 140; accept, outage and sandbox are logged, and with id and op they are stored in
         * data.
         */
        public void onPaymentTosResponse(String id, int op, int accept, int outage, int sandbox) {
            LogUtil.appendAndLog(LogUtil.joinBuilder("xmpp/reader/on-recv-payment-tos-response: accept: ", accept, " outage: ", outage, " sandbox: "), sandbox);
            Message message = Message.obtain(null, 0, 140, 0);
            Bundle data = message.getData();
            data.putString("id", id);
            data.putInt("op", op);
            data.putInt("accept", accept);
            data.putInt("outage", outage);
            data.putInt("sandbox", sandbox);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 144, with the jid and error code in a Bundle sent as obj.
         */
        public void onGetIdentityError(Jid jid, int errorCode) {
            Log.i("xmpp/reader/on-get-identity-error");
            Bundle bundle = new Bundle();
            bundle.putParcelable("jid", jid);
            bundle.putInt("errorCode", errorCode);
            Message message = Message.obtain(null, 0, 144, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 143; the identity bytes go under the key data and the type as a single byte, all in
         * a Bundle sent as obj.
         */
        public void onGetIdentitySuccess(Jid jid, byte[] identityData, byte type) {
            Log.i("xmpp/reader/on-get-identity-success");
            Bundle bundle = new Bundle();
            bundle.putParcelable("jid", jid);
            bundle.putByteArray("data", identityData);
            bundle.putByte("type", type);
            Message message = Message.obtain(null, 0, 143, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 75 carrying only the jid, for the case where no pre-key came back for it.
         */
        public void onGetPreKeyNone(Jid jid) {
            Log.i("xmpp/reader/on-get-pre-key-none");
            Bundle bundle = new Bundle();
            bundle.putParcelable("jid", jid);
            Message message = Message.obtain(null, 0, 75, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 74; each Payload is wrapped in a new PreKeyBundle before putParcelable stores it
         * under preKey or signedPreKey, and the whole Bundle is sent as obj.
         */
        public void onGetPreKeySuccess(Jid jid, byte[] identity, byte[] registration, byte type, Payload preKey, Payload signedPreKey) {
            Log.i("xmpp/reader/on-get-pre-key-success");
            Bundle bundle = new Bundle();
            bundle.putParcelable("jid", jid);
            bundle.putByteArray("identity", identity);
            bundle.putByteArray("registration", registration);
            bundle.putByte("type", type);
            bundle.putParcelable("preKey", new PreKeyBundle(preKey));
            bundle.putParcelable("signedPreKey", new PreKeyBundle(signedPreKey));
            Message message = Message.obtain(null, 0, 74, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 196 with the error code and its text; the code-only variant is onSetPreKeyErrorCode
         * under code 78.
         */
        public void onSetPreKeyError(int errorCode, String errorText) {
            Log.i("xmpp/reader/on-set-pre-key-error");
            Bundle bundle = new Bundle();
            bundle.putInt("errorCode", errorCode);
            bundle.putString("errorText", errorText);
            Message message = Message.obtain(null, 0, 196, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 82; keyIds is a byte[][] and Bundle has no putter for a two-dimensional byte array,
         * so it goes in through putSerializable while the other byte arrays use putByteArray.
         */
        public void onGetPreKeyDigest(byte[] registration, byte type, byte[] signedKeyId, byte[][] keyIds, byte[] hash) {
            Log.i("xmpp/reader/on-get-pre-key-digest");
            Bundle bundle = new Bundle();
            bundle.putByteArray("registration", registration);
            bundle.putByte("type", type);
            bundle.putByteArray("signedKeyId", signedKeyId);
            bundle.putSerializable("keyIds", keyIds);
            bundle.putByteArray("hash", hash);
            Message message = Message.obtain(null, 0, 82, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 80 with only the stanza key, placed in the Message's data.
         */
        public void onIdentityChangedNotification(StanzaKey stanzaKey) {
            Log.i("xmpp/reader/on-identity-changed-notification");
            Message message = Message.obtain(null, 0, 80, 0);
            message.getData().putParcelable("stanzaKey", stanzaKey);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 81 with only the stanza key in data, the same layout as the identity-changed
         * notification.
         */
        public void onDigestRequestNotification(StanzaKey stanzaKey) {
            Log.i("xmpp/reader/on-digest-request-notification");
            Message message = Message.obtain(null, 0, 81, 0);
            message.getData().putParcelable("stanzaKey", stanzaKey);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 76; the jids that failed go in as one parcelable array with a shared error code.
         */
        public void onGetPreKeyError(Jid[] jidArr, int errorCode) {
            Log.i("xmpp/reader/on-get-pre-key-error");
            Bundle bundle = new Bundle();
            bundle.putParcelableArray("jids", jidArr);
            bundle.putInt("errorCode", errorCode);
            Message message = Message.obtain(null, 0, 76, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 87 with the flag boxed as a Boolean and sent as obj.
         */
        public void onConnectionActiveSet(boolean active) {
            LogUtil.logWith("xmpp/reader/read/connectionactive/set ", active);
            Message message = Message.obtain(null, 0, 87, 0, Boolean.valueOf(active));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 102; the code and email strings go in a Bundle sent as obj.
         */
        public void onSetTwoFactorAuthConfirmation(String code, String email) {
            Log.i("xmpp/reader/on-set-two-factor-auth-confirmation");
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("email", email);
            Message message = Message.obtain(null, 0, 102, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 106; here code and email are booleans stored under the same keys the set path uses
         * for strings, so the receiver must read them with the matching getter for this code.
         */
        public void onTwoFactorAuthResponse(boolean code, boolean email) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/on-get-two-factor-auth-response code=");
            stringBuilder.append(code);
            stringBuilder.append(" email");
            stringBuilder.append(email);
            Log.i(stringBuilder.toString());
            Bundle bundle = new Bundle();
            bundle.putBoolean("code", code);
            bundle.putBoolean("email", email);
            Message message = Message.obtain(null, 0, 106, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Logged at warning level; code 103 sends the code and email strings with the error code
         * and message in a Bundle as obj.
         */
        public void onTwoFactorAuthError(String code, String email, int errorCode, String errorMessage) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/on-set-two-factor-auth-error errorCode: ");
            stringBuilder.append(errorCode);
            stringBuilder.append(" errorMessage: ");
            stringBuilder.append(errorMessage);
            Log.w(stringBuilder.toString());
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("email", email);
            bundle.putInt("errorCode", errorCode);
            bundle.putString("errorMessage", errorMessage);
            Message message = Message.obtain(null, 0, 103, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 47; the ack's id is stored on its own under id, beside the whole ack under
         * offerAck.
         */
        public void onCallOfferAck(CallOfferAck callOfferAck) {
            LogUtil.logWith("xmpp/reader/read/on-call-offer-ack ", callOfferAck);
            Bundle bundle = new Bundle();
            bundle.putString("id", callOfferAck.id);
            bundle.putParcelable("offerAck", callOfferAck);
            Message message = Message.obtain(null, 0, 47, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 96, built on the from and id pairs passed to LogUtil.bundleOf, with the call id
         * added under callId.
         */
        public void onCallOfferAckCorrupt(Jid jid, String id, String callId) {
            LogUtil.appendAndLog(LogUtil.joinBuilder("xmpp/reader/on-call-offer-ack-corrupt from=", jid, " id=", id, " callId="), callId);
            Bundle bundle = LogUtil.bundleOf("from", jid, "id", id);
            bundle.putString("callId", callId);
            Message message = Message.obtain(null, 0, 96, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Reads groupInfo.node.getTag for the log, so groupInfo and its node must be non-null;
         * code 192 sends the GroupInfo itself as obj.
         */
        public void onCallIncomingStanza(GroupInfo groupInfo) {
            StringBuilder stringBuilder = LogUtil.newBuilder("xmpp/reader/on-call-incoming-stanza-");
            stringBuilder.append(groupInfo.node.getTag());
            stringBuilder.append(" from=");
            stringBuilder.append(groupInfo.jid);
            stringBuilder.append(" callId=");
            LogUtil.appendAndLog(stringBuilder, groupInfo.callId);
            Message message = Message.obtain(null, 0, 192, 0, groupInfo);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Reads callId and jid from the ack for the log, so the ack must be non-null; code 193
         * sends it as obj.
         */
        public void onCallIncomingAck(CallIncomingAck callIncomingAck) {
            StringBuilder stringBuilder = LogUtil.newBuilder("xmpp/reader/on-call-incoming-ack-");
            stringBuilder.append(callIncomingAck.callId);
            stringBuilder.append(" from=");
            LogUtil.appendAndLog(stringBuilder, callIncomingAck.jid);
            Message message = Message.obtain(null, 0, 193, 0, callIncomingAck);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 49; the CallInfo is stored under accept, with the epoch time, peer platform and
         * peer app version beside it.
         */
        public void onCallOfferAccept(StanzaKey stanzaKey, CallInfo callInfo, long epochTimeMillis, String peerPlatform, String peerAppVersion) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/on-call-offer-accept stanzaKey=", stanzaKey, " ", callInfo, " epochTimeMillis=");
            stringBuilder.append(epochTimeMillis);
            stringBuilder.append(" peerPlatform=");
            stringBuilder.append(peerPlatform);
            stringBuilder.append(" peerAppVersion=");
            LogUtil.appendAndLog(stringBuilder, peerAppVersion);
            Bundle bundle = new Bundle();
            bundle.putParcelable("stanzaKey", stanzaKey);
            bundle.putParcelable("accept", callInfo);
            bundle.putLong("epochTimeMillis", epochTimeMillis);
            bundle.putString("peerPlatform", peerPlatform);
            bundle.putString("peerAppVersion", peerAppVersion);
            Message message = Message.obtain(null, 0, 49, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 48; calleeBadASN is logged and stored as a boolean together with the from, id and
         * callId entries.
         */
        public void onCallOfferReceipt(Jid jid, String id, String callId, boolean calleeBadASN) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/on-call-offer-receipt from=", jid, " id=", id, " callId=");
            stringBuilder.append(callId);
            stringBuilder.append(" calleeBadASN=");
            stringBuilder.append(calleeBadASN);
            Log.i(stringBuilder.toString());
            Bundle bundle = LogUtil.bundleOf("from", jid, "id", id);
            bundle.putString("callId", callId);
            bundle.putBoolean("calleeBadASN", calleeBadASN);
            Message message = Message.obtain(null, 0, 48, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 46; the offer is the only entry in the Bundle sent as obj.
         */
        public void onCallOffer(CallOffer callOffer) {
            LogUtil.logWith("xmpp/reader/on-call-offer ", callOffer);
            Bundle bundle = new Bundle();
            bundle.putParcelable("offer", callOffer);
            Message message = Message.obtain(null, 0, 46, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 51, with the from, id and callId layout that the reject receipt also uses under
         * code 54.
         */
        public void onCallOfferAcceptReceipt(Jid jid, String id, String callId) {
            LogUtil.appendAndLog(LogUtil.joinBuilder("xmpp/reader/on-call-offer-accept-receipt from=", jid, " id=", id, " callId="), callId);
            Bundle bundle = LogUtil.bundleOf("from", jid, "id", id);
            bundle.putString("callId", callId);
            Message message = Message.obtain(null, 0, 51, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 54, laid out like onCallOfferAcceptReceipt so only arg1 tells accept from reject.
         */
        public void onCallOfferRejectReceipt(Jid jid, String id, String callId) {
            LogUtil.appendAndLog(LogUtil.joinBuilder("xmpp/reader/on-call-offer-reject-receipt from=", jid, " id=", id, " callId="), callId);
            Bundle bundle = LogUtil.bundleOf("from", jid, "id", id);
            bundle.putString("callId", callId);
            Message message = Message.obtain(null, 0, 54, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 52; Arrays.toString prints null for a null registration, so the log line does not
         * throw on a missing value, and the bytes themselves go under registration.
         */
        public void onCallOfferReject(StanzaKey stanzaKey, Jid callCreatorJid, String callId, long epochTimeMillis, String reason, byte[] registration, int retryCount) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/on-call-offer-reject stanzaKey=", stanzaKey, " callId=", callId, " epochTimeMillis=");
            stringBuilder.append(epochTimeMillis);
            stringBuilder.append(" reason=");
            stringBuilder.append(reason);
            stringBuilder.append(" registration=");
            stringBuilder.append(Arrays.toString(registration));
            stringBuilder.append(" retryCount=");
            stringBuilder.append(retryCount);
            Log.i(stringBuilder.toString());
            Bundle bundle = new Bundle();
            bundle.putParcelable("stanzaKey", stanzaKey);
            bundle.putParcelable("callCreatorJid", callCreatorJid);
            bundle.putString("callId", callId);
            bundle.putLong("epochTimeMillis", epochTimeMillis);
            bundle.putString("reason", reason);
            bundle.putByteArray("registration", registration);
            bundle.putInt("retryCount", retryCount);
            Message message = Message.obtain(null, 0, 52, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 55; the duration is stored as a long beside the call id, reason and epoch time.
         */
        public void onCallTerminate(StanzaKey stanzaKey, Jid callCreatorJid, String callId, long epochTimeMillis, String reason, long duration) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/on-call-terminate stanzaKey=", stanzaKey, " callId=", callId, " epochTimeMillis=");
            stringBuilder.append(epochTimeMillis);
            stringBuilder.append(" reason=");
            stringBuilder.append(reason);
            stringBuilder.append(" duration=");
            stringBuilder.append(duration);
            Log.i(stringBuilder.toString());
            Bundle bundle = new Bundle();
            bundle.putParcelable("stanzaKey", stanzaKey);
            bundle.putParcelable("callCreatorJid", callCreatorJid);
            bundle.putString("callId", callId);
            bundle.putLong("epochTimeMillis", epochTimeMillis);
            bundle.putString("reason", reason);
            bundle.putLong("duration", duration);
            Message message = Message.obtain(null, 0, 55, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 149; the log shows only the key, call id, transaction id and retry, while callKeys
         * and registrationId are stored in the Bundle as raw bytes without being logged.
         */
        public void onCallRekey(StanzaKey stanzaKey, Jid callCreatorJid, String callId, byte[] callKeys, byte e2eKeyGenVersion, int transactionId, byte[] registrationId, byte retry) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/read/on-call-rekey stanzaKey=", stanzaKey, " callId=", callId, " transactionId=");
            stringBuilder.append(transactionId);
            stringBuilder.append(" retry=");
            stringBuilder.append(retry);
            Log.i(stringBuilder.toString());
            Bundle bundle = new Bundle();
            bundle.putParcelable("stanzaKey", stanzaKey);
            bundle.putParcelable("callCreatorJid", callCreatorJid);
            bundle.putString("callId", callId);
            bundle.putByteArray("callKeys", callKeys);
            bundle.putByte("e2eKeyGenVersion", e2eKeyGenVersion);
            bundle.putInt("transactionId", transactionId);
            bundle.putByteArray("registrationId", registrationId);
            bundle.putByte("retry", retry);
            Message message = Message.obtain(null, 0, 149, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 150, the retry message for a rekey; it logs under the same on-call-rekey prefix as
         * onCallRekey, so the log alone does not separate the two.
         */
        public void onCallRekeyRetry(StanzaKey stanzaKey, String callId, byte[] registrationId, byte retry) {
            LogUtil.appendAndLog(LogUtil.joinBuilder("xmpp/reader/read/on-call-rekey stanzaKey=", stanzaKey, " callId=", callId, " retry="), retry);
            Bundle bundle = LogUtil.bundleOf("stanzaKey", stanzaKey, "callId", callId);
            bundle.putByteArray("registrationId", registrationId);
            bundle.putByte("retry", retry);
            Message message = Message.obtain(null, 0, 150, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 154; only the transaction id reaches the log, while bitrate, width and fps go only
         * into the Bundle.
         */
        public void onCallFlowControl(StanzaKey stanzaKey, String callId, int transactionId, int bitrate, int width, int fps) {
            LogUtil.appendAndLog(LogUtil.joinBuilder("xmpp/reader/read/on-call-flow-control stanzaKey=", stanzaKey, " callId=", callId, " transactionId="), transactionId);
            Bundle bundle = LogUtil.bundleOf("stanzaKey", stanzaKey, "callId", callId);
            bundle.putInt("transactionId", transactionId);
            bundle.putInt("bitrate", bitrate);
            bundle.putInt("width", width);
            bundle.putInt("fps", fps);
            Message message = Message.obtain(null, 0, 154, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 100; each argument maps to a Bundle key of the same name, while the log leaves out
         * voipOptions, voipParams, the decoder capability string and the uncompressed flag.
         */
        public void onCallVideoChanged(StanzaKey stanzaKey, String callId, long epochTimeMillis, byte videoState, byte videoOrientation, int screenWidth, int screenHeight, String codecType, String vidDecoderCapabilityStr, byte supportedCodecFlags, String voipSettingsType, VoipOptions voipOptions, byte[] voipParams, boolean isVoipParamUncompressed) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/on-call-video-changed stanzaKey=", stanzaKey, " callId=", callId, " epochTimeMillis=");
            stringBuilder.append(epochTimeMillis);
            stringBuilder.append(" videoState=");
            stringBuilder.append(videoState);
            stringBuilder.append(" videoOrientation=");
            stringBuilder.append(videoOrientation);
            stringBuilder.append("screenWidth=");
            stringBuilder.append(screenWidth);
            stringBuilder.append(" screenHeight=");
            stringBuilder.append(screenHeight);
            stringBuilder.append(" codecType=");
            stringBuilder.append(codecType);
            stringBuilder.append(" supportedCodecFlags=");
            stringBuilder.append(supportedCodecFlags);
            stringBuilder.append(" voipSettingsType=");
            stringBuilder.append(voipSettingsType);
            Log.i(stringBuilder.toString());
            Bundle bundle = LogUtil.bundleOf("stanzaKey", stanzaKey, "callId", callId);
            bundle.putLong("epochTimeMillis", epochTimeMillis);
            bundle.putByte("videoState", videoState);
            bundle.putByte("videoOrientation", videoOrientation);
            bundle.putInt("screenWidth", screenWidth);
            bundle.putInt("screenHeight", screenHeight);
            bundle.putString("codecType", codecType);
            bundle.putString("vidDecoderCapabilityStr", vidDecoderCapabilityStr);
            bundle.putByte("supportedCodecFlags", supportedCodecFlags);
            bundle.putString("voipSettingsType", voipSettingsType);
            bundle.putParcelable("voipOptions", voipOptions);
            bundle.putByteArray("voipParams", voipParams);
            bundle.putBoolean("isVoipParamUncompressed", isVoipParamUncompressed);
            Message message = Message.obtain(null, 0, 100, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 151, the acknowledgement of a video change, carrying the same voip settings type,
         * options, params and uncompressed flag as onCallVideoChanged under the same keys.
         */
        public void onCallVideoChangedAck(Jid jid, String id, String callId, String voipSettingsType, VoipOptions voipOptions, byte[] voipParams, boolean isVoipParamUncompressed) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/on-call-video-changed-ack from=", jid, " id=", id, " callId=");
            stringBuilder.append(callId);
            stringBuilder.append(" voipSettingsType=");
            stringBuilder.append(voipSettingsType);
            Log.i(stringBuilder.toString());
            Bundle bundle = LogUtil.bundleOf("from", jid, "id", id);
            bundle.putString("callId", callId);
            bundle.putString("voipSettingsType", voipSettingsType);
            bundle.putParcelable("voipOptions", voipOptions);
            bundle.putByteArray("voipParams", voipParams);
            bundle.putBoolean("isVoipParamUncompressed", isVoipParamUncompressed);
            Message message = Message.obtain(null, 0, 151, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 95; the capability bit mask is stored as raw bytes beside its version number, and
         * the log covers only the encoding and orientation fields.
         */
        public void onCallOfferPreAccept(StanzaKey stanzaKey, String callId, long epochTimeMillis, String encoding, int rate, String videoEncoding, String vidDecoderCapabilityStr, byte videoOrientation, int screenWidth, int screenHeight, byte e2eKeyGenVersion, int capabilityVer, byte[] capabilityBitMask) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/on-call-offer-pre-accept stanzaKey=", stanzaKey, " callId=", callId, " epochTimeMillis=");
            stringBuilder.append(epochTimeMillis);
            stringBuilder.append(" encoding=");
            stringBuilder.append(encoding);
            stringBuilder.append(" rate=");
            stringBuilder.append(rate);
            stringBuilder.append(" videoEncoding=");
            stringBuilder.append(videoEncoding);
            stringBuilder.append(" videoOrientation=");
            stringBuilder.append(videoOrientation);
            Log.i(stringBuilder.toString());
            Bundle bundle = LogUtil.bundleOf("stanzaKey", stanzaKey, "callId", callId);
            bundle.putLong("epochTimeMillis", epochTimeMillis);
            bundle.putString("encoding", encoding);
            bundle.putInt("rate", rate);
            bundle.putString("videoEncoding", videoEncoding);
            bundle.putString("vidDecoderCapabilityStr", vidDecoderCapabilityStr);
            bundle.putByte("videoOrientation", videoOrientation);
            bundle.putInt("screenWidth", screenWidth);
            bundle.putInt("screenHeight", screenHeight);
            bundle.putByte("e2eKeyGenVersion", e2eKeyGenVersion);
            bundle.putInt("capabilityVer", capabilityVer);
            bundle.putByteArray("capabilityBitMask", capabilityBitMask);
            Message message = Message.obtain(null, 0, 95, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 61; one elected endpoint as bytes with its latency, and Arrays.toString prints the
         * endpoint bytes in the log.
         */
        public void onCallRelayElection(StanzaKey stanzaKey, String callId, long epochTimeMillis, byte[] endpoint, int latency) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/on-call-relay-election stanzaKey=", stanzaKey, " callId=", callId, " epochTimeMillis=");
            stringBuilder.append(epochTimeMillis);
            stringBuilder.append(" endpoint=");
            stringBuilder.append(Arrays.toString(endpoint));
            stringBuilder.append(" latenciy=");
            LogUtil.appendAndLog(stringBuilder, latency);
            Bundle bundle = LogUtil.bundleOf("stanzaKey", stanzaKey, "callId", callId);
            bundle.putLong("epochTimeMillis", epochTimeMillis);
            bundle.putByteArray("endpoint", endpoint);
            bundle.putInt("latency", latency);
            Message message = Message.obtain(null, 0, 61, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 59; endpoints is a byte[][] stored with putSerializable and logged with
         * Arrays.deepToString so each inner array prints its bytes rather than an array reference;
         * priorities is stored but not logged.
         */
        public void onCallRelayLatency(StanzaKey stanzaKey, String callId, long epochTimeMillis, byte[][] endpoints, int[] latencies, int[] priorities, int relayTransactionId) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/on-call-relay-latency stanzaKey=", stanzaKey, " callId=", callId, " epochTimeMillis=");
            stringBuilder.append(epochTimeMillis);
            stringBuilder.append(" endpoints=");
            stringBuilder.append(Arrays.deepToString(endpoints));
            stringBuilder.append(" latencies=");
            stringBuilder.append(Arrays.toString(latencies));
            stringBuilder.append(" relayTransactionId=");
            stringBuilder.append(relayTransactionId);
            Log.i(stringBuilder.toString());
            Bundle bundle = LogUtil.bundleOf("stanzaKey", stanzaKey, "callId", callId);
            bundle.putLong("epochTimeMillis", epochTimeMillis);
            bundle.putSerializable("endpoints", endpoints);
            bundle.putIntArray("latencies", latencies);
            bundle.putIntArray("priorities", priorities);
            bundle.putInt("relayTransactionId", relayTransactionId);
            Message message = Message.obtain(null, 0, 59, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 57; the endpoints, their priorities and their port-predicting flags are stored as
         * three separate arrays under their own keys, and deepToString prints each endpoint's
         * bytes in the log.
         */
        public void onCallTransport(StanzaKey stanzaKey, String callId, long epochTimeMillis, byte[][] endpoints, int[] endpointPriorities, boolean[] endpointEnablePortPredicting, int netMedium) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/on-call-transport stanzaKey=", stanzaKey, " callId=", callId, " epochTimeMillis=");
            stringBuilder.append(epochTimeMillis);
            stringBuilder.append(" endpoints=");
            stringBuilder.append(Arrays.deepToString(endpoints));
            stringBuilder.append(" endpointPriorities=");
            stringBuilder.append(Arrays.toString(endpointPriorities));
            stringBuilder.append(" endpointEnablePortPredicting=");
            stringBuilder.append(Arrays.toString(endpointEnablePortPredicting));
            stringBuilder.append(" netMedium=");
            stringBuilder.append(netMedium);
            Log.i(stringBuilder.toString());
            Bundle bundle = LogUtil.bundleOf("stanzaKey", stanzaKey, "callId", callId);
            bundle.putLong("epochTimeMillis", epochTimeMillis);
            bundle.putSerializable("endpoints", endpoints);
            bundle.putIntArray("endpointPriorities", endpointPriorities);
            bundle.putBooleanArray("endpointEnablePortPredicting", endpointEnablePortPredicting);
            bundle.putInt("netMedium", netMedium);
            Message message = Message.obtain(null, 0, 57, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 148; both the server-provided config and the call group info are stored as
         * parcelables with the key, creator jid and call id.
         */
        public void onCallGroupInfo(StanzaKey stanzaKey, Jid callCreatorJid, String callId, ServerProvidedConf serverProvidedConf, CallGroupInfo callGroupInfo) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/read/on-call-group-info stanzaKey=", stanzaKey, " callId=", callId, " ");
            stringBuilder.append(serverProvidedConf);
            stringBuilder.append(" callGroupInfo=");
            stringBuilder.append(callGroupInfo);
            Log.i(stringBuilder.toString());
            Bundle bundle = new Bundle();
            bundle.putParcelable("stanzaKey", stanzaKey);
            bundle.putParcelable("callCreatorJid", callCreatorJid);
            bundle.putString("callId", callId);
            bundle.putParcelable("serverProvidedConf", serverProvidedConf);
            bundle.putParcelable("callGroupInfo", callGroupInfo);
            Message message = Message.obtain(null, 0, 148, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 11 with the jid as obj and the error code in arg2, so the receiver reads the code
         * from arg2 rather than from a Bundle.
         */
        public void onProfilePhotoError(Jid jid, int code) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/read/profilephotoerror ");
            stringBuilder.append(jid);
            stringBuilder.append(" code:");
            stringBuilder.append(code);
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 11, code, jid);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Turns the id string into an int photo id before sending code 9: a null id becomes -1,
         * "42" becomes 42, and a non-numeric id such as "abc" ends the method after the log line
         * with nothing dispatched. A type of preview selects 2, and any other type, including
         * null, selects 1, because the literal sits on the left of equals.
         */
        public void onProfilePhotoReceived(ContactJid contactJid, String id, URL url, byte[] photoData, String type) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/read/profilephotoreceived ", contactJid, " id:", id, " type:");
            stringBuilder.append(type);
            stringBuilder.append("has_url:");
            stringBuilder.append(url != null);
            stringBuilder.append(" has_data:");
            LogUtil.appendAndLog(stringBuilder, photoData != null);
            int photoId;
            if (id == null) {
                photoId = -1;
            } else {
                try {
                    photoId = Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    // Returning here means no code 9 message for this photo reaches the handler;
                    // only the log line above records it.
                    return;
                }
            }
            // All five values travel inside one ProfilePhotoRequest obj, so the receiver gets
            // photo id and the 1 or 2 size flag from that object.
            Message message = Message.obtain(null, 0, 9, 0, new ProfilePhotoRequest(contactJid, photoData, url, photoId, "preview".equals(type) ? 2 : 1));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 5, with the jid and push name in a Bundle from LogUtil.bundleOf sent as obj.
         */
        public void onPresenceAvailable(ContactJid contactJid, String pushName) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/read/presence/available ");
            stringBuilder.append(contactJid);
            stringBuilder.append(" ");
            stringBuilder.append(pushName);
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 5, 0, LogUtil.bundleOf("jid", contactJid, "pushName", pushName));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 64, the same jid and push name Bundle with lastSeen added as a long.
         */
        public void onPresenceUnavailable(ContactJid contactJid, String pushName, long lastSeen) {
            LogUtil.appendAndLog(LogUtil.joinBuilder("xmpp/reader/read/presence/unavailable ", contactJid, " ", pushName, " "), lastSeen);
            Bundle bundle = LogUtil.bundleOf("jid", contactJid, "pushName", pushName);
            bundle.putLong("lastSeen", lastSeen);
            Message message = Message.obtain(null, 0, 64, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 88, with the same jid and push name layout as the available presence.
         */
        public void onPresenceUnsubscribe(ContactJid contactJid, String pushName) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/read/presence/unsubscribe ");
            stringBuilder.append(contactJid);
            stringBuilder.append(" ");
            stringBuilder.append(pushName);
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 88, 0, LogUtil.bundleOf("jid", contactJid, "pushName", pushName));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Maps media to an int before sending code 20: audio gives 1, and any other value,
         * including null, gives 0, since equals is called on the literal.
         */
        public void onComposing(ContactJid contactJid, UserJid author, String media) {
            LogUtil.appendAndLog(LogUtil.joinBuilder("xmpp/reader/read/compose/composing ", contactJid, " ", author, " "), media);
            int isAudio = "audio".equals(media) ? 1 : 0;
            Bundle bundle = new Bundle();
            bundle.putParcelable("jid", contactJid);
            bundle.putParcelable("author", author);
            bundle.putInt("media", isAudio);
            Message message = Message.obtain(null, 0, 20, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 21 with the chat jid and author in a Bundle sent as obj.
         */
        public void onComposePaused(ContactJid contactJid, UserJid author) {
            LogUtil.logPair("xmpp/reader/read/compose/paused ", contactJid, " ", author);
            Bundle bundle = new Bundle();
            bundle.putParcelable("jid", contactJid);
            bundle.putParcelable("author", author);
            Message message = Message.obtain(null, 0, 21, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 19; the message key is split into its id and a raw remote jid string from
         * JidUtils.toRawString, while the participant stays a parcelable, so messageKey must be
         * non-null.
         */
        public void onMessageReceivedByServer(Message2.MessageKey messageKey, ParticipantJid participantJid, String serverParticipantHash, int count, long timestamp) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/read/message-received-by-server; key=", messageKey, "; participant=", participantJid, "; serverParticipantHash=");
            stringBuilder.append(serverParticipantHash);
            stringBuilder.append("; recipientCount=");
            stringBuilder.append(count);
            stringBuilder.append("; timestamp=");
            LogUtil.appendAndLog(stringBuilder, timestamp);
            Message message = Message.obtain(null, 0, 19, 0);
            // Each getData call returns the Bundle created by the first one, so these six puts
            // accumulate in one Bundle.
            message.getData().putString("msgid", messageKey.id);
            message.getData().putString("remote_jid", JidUtils.toRawString(messageKey.getRemoteJid()));
            message.getData().putParcelable("participant", participantJid);
            message.getData().putString("serverParticipantHash", serverParticipantHash);
            message.getData().putInt("count", count);
            message.getData().putLong("timestamp", timestamp);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 91 with the error code in arg2 and no obj or Bundle.
         */
        public void onCapabilityError(int errorCode) {
            Log.i("xmpp/reader/on-capability-error");
            Message message = Message.obtain(null, 0, 91, errorCode);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 92 with the exception object itself as obj.
         */
        public void onCapabilityReadError(Exception exception) {
            Log.i("xmpp/reader/on-capability-read-error");
            Message message = Message.obtain(null, 0, 92, 0, exception);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 15 with the message count and call message count in a Bundle sent as obj.
         */
        public void onOfflineComplete(int messageCount, int callMessageCount) {
            LogUtil.logPair("xmpp/reader/read/offline-complete count=", messageCount, " callMessageCount=", callMessageCount);
            Bundle bundle = new Bundle();
            bundle.putInt("messageCount", messageCount);
            bundle.putInt("callMessageCount", callMessageCount);
            Message message = Message.obtain(null, 0, 15, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 4 under what 0 with the timestamp in data; this is the incoming ping and is
         * separate from the what 3 response sent by onPingResponse.
         */
        public void onPing(long timestamp) {
            Log.i("xmpp/reader/read/ping");
            Message message = Message.obtain(null, 0, 4, 0);
            message.getData().putLong("timestamp", timestamp);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Sends what 3 through the listener's obtainMessage and sendToTarget with the timestamp in
         * data, the same direct path onAck uses.
         */
        public void onPingResponse(long timestamp) {
            LogUtil.logWith("xmpp/reader/read/ping_response; timestamp=", timestamp);
            Message message = ((XmppConnection.MessageHandler) this.listener).obtainMessage(3);
            message.getData().putLong("timestamp", timestamp);
            message.sendToTarget();
        }

        /**
         * set.size() is read for the log, so the set must be non-null; code 7 passes the set
         * itself as obj.
         */
        public void onBlocklist(Set<UserJid> set) {
            StringBuilder stringBuilder = LogUtil.newBuilder("xmpp/reader/read/blocklist ");
            stringBuilder.append(set.size());
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 7, 0, set);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 63 with the settings map as obj.
         */
        public void onPrivacySettingConfirmation(Map<String, String> map) {
            Log.i("xmpp/reader/on-privacy-setting-confirmation");
            Message message = Message.obtain(null, 0, 63, 0, map);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Uses code 63 and the same obj layout as onPrivacySettingConfirmation, so the message
         * alone does not say which of the two produced it.
         */
        public void onPrivacySettingSaveConfirmation(Map<String, String> map) {
            Log.i("xmpp/reader/on-privacy-setting-save-confirmation");
            Message message = Message.obtain(null, 0, 63, 0, map);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Builds a StatusUpdateEvent with status 12 for the single message id, no participant,
         * timestamp 0 and no stanza key; ArrayUtils.toMessage turns the event into the Message, so
         * no code is chosen in this method.
         */
        public void onServerErrorReceivedByServer(Message2.MessageKey messageKey) {
            LogUtil.logWith("xmpp/reader/read/server-error-received-by-server ", messageKey);
            String msgId = messageKey.id;
            boolean fromMe = messageKey.fromMe;
            ContactJid remoteJid = messageKey.getRemoteJid();
            Message message = ArrayUtils.toMessage(new StatusUpdateEvent(new String[]{msgId}, fromMe, remoteJid, null, 12, 0L, null));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 86; only the message id and raw remote jid string are sent, and the participant
         * appears only in the log.
         */
        public void onReadReceiptReceivedByServer(Message2.MessageKey messageKey, ParticipantJid participantJid) {
            LogUtil.logPair("xmpp/reader/read/read-receipt-received-by-server ", messageKey, " ", participantJid);
            Bundle bundle = new Bundle();
            bundle.putString("msgid", messageKey.id);
            bundle.putString("remote_jid", JidUtils.toRawString(messageKey.getRemoteJid()));
            Message message = Message.obtain(null, 0, 86, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Same event shape as onServerErrorReceivedByServer, but with status 10 in place of 12.
         */
        public void onPlaybackReceivedByServer(Message2.MessageKey messageKey) {
            LogUtil.logWith("xmpp/reader/read/playback-received-by-server ", messageKey);
            String msgId = messageKey.id;
            boolean fromMe = messageKey.fromMe;
            ContactJid remoteJid = messageKey.getRemoteJid();
            Message message = ArrayUtils.toMessage(new StatusUpdateEvent(new String[]{msgId}, fromMe, remoteJid, null, 10, 0L, null));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 191; the event takes the id, the key's remote jid, the status, the per-target
         * timestamp pairs and the key itself.
         */
        public final void onStatusUpdateFromTargets(StanzaKey stanzaKey, String id, int status, List<Pair<ParticipantJid, Long>> list) {
            StringBuilder stringBuilder = LogUtil.newBuilderWith("xmpp/reader/read/status-update-from-targets id = ", id, "; remoteJid = ");
            stringBuilder.append(stanzaKey.remoteJid);
            stringBuilder.append("; paricipant = ");
            stringBuilder.append(stanzaKey.getParticipant());
            stringBuilder.append("; status = ");
            stringBuilder.append(status);
            stringBuilder.append("; targetTimestampPairList = ");
            stringBuilder.append(list);
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 191, 0, new StatusUpdateTargetsEvent(id, stanzaKey.remoteJid, status, list, stanzaKey));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Builds a StatusUpdateEvent marked fromMe true with every id, the key's remote jid and
         * participant, the status, the timestamp and the key, and lets ArrayUtils.toMessage
         * produce the Message.
         */
        public final void onStatusUpdateFromTarget(StanzaKey stanzaKey, String[] ids, int status, long timestamp) {
            StringBuilder stringBuilder = LogUtil.newBuilder("xmpp/reader/read/status-update-from-target ids = ");
            stringBuilder.append(Arrays.toString(ids));
            stringBuilder.append("; remoteJid = ");
            stringBuilder.append(stanzaKey.remoteJid);
            stringBuilder.append("; paricipant = ");
            stringBuilder.append(stanzaKey.getParticipant());
            stringBuilder.append("; status = ");
            stringBuilder.append(status);
            stringBuilder.append("; timestamp = ");
            stringBuilder.append(timestamp);
            Log.i(stringBuilder.toString());
            Message message = ArrayUtils.toMessage(new StatusUpdateEvent(ids, true, stanzaKey.remoteJid, stanzaKey.getParticipant(), status, timestamp, stanzaKey));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Sends one code 69 message per id, then a single code 85 carrying the stanza key. With
         * ids {"a", "b"} that is two 69 messages followed by one 85; an empty array sends only the
         * 85. ids must be non-null, since the loop reads its length.
         */
        public void onServerErrorForTargets(StanzaKey stanzaKey, String[] ids) {
            for (String id : ids) {
                StringBuilder stringBuilder = LogUtil.newBuilder("xmpp/reader/read/server-error-for-target remote_jid = ");
                stringBuilder.append(stanzaKey.remoteJid);
                stringBuilder.append("; id = ");
                stringBuilder.append(id);
                stringBuilder.append("; participant = ");
                stringBuilder.append(stanzaKey.getParticipant());
                Log.i(stringBuilder.toString());
                // The chat jid from getChatJid is what goes under remote_jid, not the remoteJid
                // field the log line prints.
                ContactJid chatJid = stanzaKey.getChatJid();
                Bundle bundle = LogUtil.bundleOf("played_jid", stanzaKey.getParticipant(), "msgid", id);
                bundle.putParcelable("remote_jid", chatJid);
                Message message = Message.obtain(null, 0, 69, 0, bundle);
                ((XmppConnection.MessageHandler) this.listener).dispatch(message);
            }
            // Dispatched after the loop, so it follows every per-id message for this key.
            Bundle bundle = new Bundle();
            bundle.putParcelable("stanzaKey", stanzaKey);
            Message message = Message.obtain(null, 0, 85, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 3 under what 0, with the message key as obj and the stanza key and unknown tag
         * numbers in data; unrelated to the what 3 that onPingResponse sends.
         */
        public void onMessageEncV2UnknownTagsReceipt(StanzaKey stanzaKey, Message2.MessageKey messageKey, int[] unknownTags) {
            Log.i("xmpp/reader/on-message-enc-v2-unknown-tags-receipt");
            Message message = Message.obtain(null, 0, 3, 0, messageKey);
            message.getData().putParcelable("stanzaKey", stanzaKey);
            message.getData().putIntArray("unknownTags", unknownTags);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        public void onRelayedMessages(StanzaKey stanzaKey, List<Message2> list) {
            // Code 104; the key and relayed message list are wrapped in one RelayedMessagesEvent,
            // and no log line is written for this event.
            Message message = Message.obtain(null, 0, 104, 0, new RelayedMessagesEvent(stanzaKey, list));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 2; the retry details and the identity and pre-key material are packed together into
         * one MessageRetryEvent sent as obj.
         */
        public void onMessageRetryByTarget(StanzaKey stanzaKey, Message2.MessageKey messageKey, byte[] registration, int retryCount, long timestamp, boolean firstOption, byte[] identity, byte type, Payload preKey, Payload signedPreKey, boolean secondOption) {
            Log.i("xmpp/reader/on-message-retry-by-target");
            Message message = Message.obtain(null, 0, 2, 0, new MessageRetryEvent(stanzaKey, messageKey, registration, retryCount, timestamp, identity, type, preKey, signedPreKey, secondOption));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 16 with a MessageErrorEvent built from the key, participant, error code and phash.
         */
        public void onMessageError(Message2.MessageKey messageKey, ParticipantJid participantJid, int code, String phash) {
            StringBuilder stringBuilder = LogUtil.joinBuilder("xmpp/reader/read/message-error; key=", messageKey, "; participant=", participantJid, "; code=");
            stringBuilder.append(code);
            stringBuilder.append("; phash=");
            stringBuilder.append(phash);
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 16, 0, new MessageErrorEvent(messageKey, participantJid, code, phash));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Logs the first child's tag and data when there is a child, then sends code 158 with the
         * node's code attribute, where 0 is the fallback passed to getIntAttribute. If reading the
         * attribute throws StanzaBufferException, the exception is logged and no message is sent.
         */
        public void onStreamError(IqNode node) {
            IqNode[] children = node.children;
            // A null or empty children array falls back to the bare log line, so indexing
            // children[0] is reached only when a child exists.
            if (children != null && children.length > 0) {
                StringBuilder stringBuilder = LogUtil.newBuilder("xmpp/reader/read/stream/error ");
                stringBuilder.append(children[0].tag);
                stringBuilder.append(" ");
                stringBuilder.append(Arrays.toString(children[0].data));
                Log.i(stringBuilder.toString());
            } else {
                Log.i("xmpp/reader/read/stream/error");
            }
            try {
                int errorCode = node.getIntAttribute("code", 0);
                Message message = Message.obtain(null, 0, 158, 0);
                message.getData().putInt("errorCode", errorCode);
                ((XmppConnection.MessageHandler) this.listener).dispatch(message);
            } catch (StanzaBufferException e) {
                Log.e(e);
            }
        }

        /**
         * Only builds and writes a log line; no message is dispatched for stream debug events.
         */
        public void onStreamDebug(String host, boolean reconnect, int size) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/read/stream/debug host=");
            stringBuilder.append(host);
            stringBuilder.append(" reconnect=");
            stringBuilder.append(reconnect);
            stringBuilder.append(" size=");
            LogUtil.appendAndLog(stringBuilder, size);
        }

        /**
         * Code 160; the GDPR bytes go under the key data beside the timestamp and expiration
         * timestamp.
         */
        public void onGdpr(StanzaKey stanzaKey, long timestamp, byte[] gdprData, long expirationTimestamp) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/read/gdpr ");
            stringBuilder.append(stanzaKey);
            stringBuilder.append(" time:");
            stringBuilder.append(timestamp);
            stringBuilder.append(" expiration:");
            stringBuilder.append(expirationTimestamp);
            Log.i(stringBuilder.toString());
            Bundle bundle = new Bundle();
            bundle.putParcelable("stanzaKey", stanzaKey);
            bundle.putLong("timestamp", timestamp);
            bundle.putByteArray("data", gdprData);
            bundle.putLong("expirationTimestamp", expirationTimestamp);
            Message message = Message.obtain(null, 0, 160, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 13; of the stanza key only msgId is sent, under msgId, with the jid, status text
         * and timestamp.
         */
        public void onStatusUpdate(StanzaKey stanzaKey, UserJid userJid, long timestamp, String status) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/read/status-update jid=");
            stringBuilder.append(userJid);
            stringBuilder.append(" timestamp=");
            stringBuilder.append(timestamp);
            Log.i(stringBuilder.toString());
            String msgId = stanzaKey.msgId;
            Bundle bundle = new Bundle();
            bundle.putString("msgId", msgId);
            bundle.putParcelable("jid", userJid);
            bundle.putString("status", status);
            bundle.putLong("timestamp", timestamp);
            Message message = Message.obtain(null, 0, 13, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 14 with the key's msgId and the jid, with no timestamp.
         */
        public void onStatusDelete(StanzaKey stanzaKey, UserJid userJid) {
            LogUtil.logWith("xmpp/reader/read/status-delete jid=", userJid);
            String msgId = stanzaKey.msgId;
            Bundle bundle = new Bundle();
            bundle.putString("msgId", msgId);
            bundle.putParcelable("jid", userJid);
            Message message = Message.obtain(null, 0, 14, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 117 with the encrypted message as obj and the jid and elapsed time in data.
         */
        public void onLocationUpdate(UserJid userJid, long elapsed, EncryptedMessage encryptedMessage) {
            LogUtil.logWith("xmpp/reader/on-location-update jid: ", userJid);
            Message message = Message.obtain(null, 0, 117, 0, encryptedMessage);
            Bundle data = message.getData();
            data.putParcelable("jid", userJid);
            data.putLong("elapsed", elapsed);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 97 with the stanza key itself as obj.
         */
        public void onMediaRetryNotification(StanzaKey stanzaKey) {
            LogUtil.logWith("xmpp/reader/on-media-retry-notification; stanzaKey=", stanzaKey);
            Message message = Message.obtain(null, 0, 97, 0, stanzaKey);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 121 with the stanza key in a Bundle sent as obj.
         */
        public void onPropsRefreshNotification(StanzaKey stanzaKey) {
            Log.i("xmpp/reader/on-props-refresh-notification");
            Bundle bundle = new Bundle();
            bundle.putParcelable("stanzaKey", stanzaKey);
            Message message = Message.obtain(null, 0, 121, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 68, with the same one-key Bundle layout as the props refresh notification.
         */
        public void onLogNotification(StanzaKey stanzaKey) {
            Log.i("xmpp/reader/on-log-notification");
            Bundle bundle = new Bundle();
            bundle.putParcelable("stanzaKey", stanzaKey);
            Message message = Message.obtain(null, 0, 68, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 116 with the stanza key itself as obj.
         */
        public void onLocationKeyDenyNotification(StanzaKey stanzaKey) {
            LogUtil.logWith("xmpp/reader/on-location-key-deny-notification stanzaKey: ", stanzaKey);
            Message message = Message.obtain(null, 0, 116, 0, stanzaKey);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 115 with the key, registration bytes and retry count wrapped in a
         * LocationKeyRetryEvent.
         */
        public void onLocationKeyRetryNotification(StanzaKey stanzaKey, byte[] registrationId, int retryCount) {
            LogUtil.logWith("xmpp/reader/on-location-key-retry-notification stanzaKey: ", stanzaKey);
            Message message = Message.obtain(null, 0, 115, 0, new LocationKeyRetryEvent(stanzaKey, registrationId, retryCount));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 114 with the key, encrypted message and count wrapped in a LocationKeyEvent.
         */
        public void onLocationKeyNotification(StanzaKey stanzaKey, EncryptedMessage encryptedMessage, int count) {
            LogUtil.logWith("xmpp/reader/on-location-key-notification stanzaKey: ", stanzaKey);
            Message message = Message.obtain(null, 0, 114, 0, new LocationKeyEvent(stanzaKey, encryptedMessage, count));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 113 with the battery state added to the key and call id Bundle.
         */
        public void onCallNotifyMessage(StanzaKey stanzaKey, String callId, int batteryState) {
            LogUtil.appendAndLog(LogUtil.joinBuilder("xmpp/reader/on-call-notify-message stanzaKey=", stanzaKey, " callId=", callId, " batteryState="), batteryState);
            Bundle bundle = LogUtil.bundleOf("stanzaKey", stanzaKey, "callId", callId);
            bundle.putInt("batteryState", batteryState);
            Message message = Message.obtain(null, 0, 113, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 120 with a LocationDisabledEvent holding the key and sequence number.
         */
        public void onLocationDisabledNotification(StanzaKey stanzaKey, long sequenceNumber) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/on-location-disabled-notification stanzaKey= ");
            stringBuilder.append(stanzaKey);
            stringBuilder.append("; sequenceNumber=");
            stringBuilder.append(sequenceNumber);
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 120, 0, new LocationDisabledEvent(stanzaKey, sequenceNumber));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 45 with the epoch string wrapped in an EpochEvent.
         */
        public void onQrEpoch(String epoch) {
            Log.i("xmpp/reader/read/on-qr-epoch");
            Message message = Message.obtain(null, 0, 45, 0, new ReaderEvents.EpochEvent(epoch));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 36; like most onQr callbacks, the event receives the key's remoteJid and msgId
         * instead of the StanzaKey itself.
         */
        public void onQrInitiateLogin(StanzaKey stanzaKey, String first, String second, String third, String fourth, String fifth) {
            Log.i("xmpp/reader/read/on-qr-initiate-login");
            Message message = Message.obtain(null, 0, 36, 0, new ReaderEvents.InitiateLoginEvent(stanzaKey.remoteJid, stanzaKey.msgId, first, second, third, fourth, fifth));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Logs only id and the third string; code 28 sends the strings and both flags in a
         * SyncSuccessEvent.
         */
        public void onQrSyncSuccess(String id, String second, String third, String fourth, String fifth, String sixth, int count, boolean firstFlag, boolean secondFlag) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/read/on-qr-sync-success ");
            stringBuilder.append(id);
            stringBuilder.append(' ');
            stringBuilder.append(third);
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 28, 0, new ReaderEvents.SyncSuccessEvent(id, second, third, fourth, fifth, sixth, firstFlag, secondFlag));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 29 with the id and error code in a SyncErrorEvent.
         */
        public void onQrSyncError(String id, int errorCode) {
            LogUtil.logWith("xmpp/reader/read/on-qr-sync-error ", errorCode);
            Message message = Message.obtain(null, 0, 29, 0, new ReaderEvents.SyncErrorEvent(id, errorCode));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 30 with the key's jid and msgId, the count and the envelope in a
         * QueryConversationsEvent.
         */
        public void onQrQueryConversations(StanzaKey stanzaKey, int count, MessageEnvelope messageEnvelope) {
            LogUtil.appendAndLog(LogUtil.newBuilder("xmpp/reader/read/on-qr-query-conversations "), stanzaKey.msgId);
            Message message = Message.obtain(null, 0, 30, 0, new ReaderEvents.QueryConversationsEvent(stanzaKey.remoteJid, stanzaKey.msgId, count, messageEnvelope));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 31 relaying the envelope with the key's jid and msgId.
         */
        public void onQrActionRelayMessage(StanzaKey stanzaKey, MessageEnvelope messageEnvelope) {
            Log.i("xmpp/reader/read/on-qr-action-relay-message");
            Message message = Message.obtain(null, 0, 31, 0, new ReaderEvents.RelayMessageEvent(stanzaKey.remoteJid, stanzaKey.msgId, messageEnvelope));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Reads callStanza.node.getTag for the log, so the node must be non-null; code 162 sends
         * the stanza itself as obj.
         */
        public void onQrActionRelayCallStanza(CallStanza callStanza) {
            String tag = callStanza.node.getTag();
            String callId = callStanza.callId;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/read/on-qr-action-relay-call-stanza-");
            stringBuilder.append(tag);
            stringBuilder.append("; callId=");
            stringBuilder.append(callId);
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 162, 0, callStanza);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 119 with the jid list and setting string in a StatusPrivacyEvent.
         */
        public void onQrActionSetStatusPrivacy(StanzaKey stanzaKey, ArrayList<UserJid> arrayList, String setting) {
            Log.i("xmpp/reader/read/on-qr-action-set-status-privacy");
            Message message = Message.obtain(null, 0, 119, 0, new ReaderEvents.StatusPrivacyEvent(stanzaKey.remoteJid, stanzaKey.msgId, arrayList, setting));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 118 with the jid and mute flag in a StatusMuteEvent.
         */
        public void onQrActionSetStatusMute(StanzaKey stanzaKey, Jid jid, boolean muted) {
            Log.i("xmpp/reader/read/on-qr-action-set-status-mute");
            Message message = Message.obtain(null, 0, 118, 0, new ReaderEvents.StatusMuteEvent(stanzaKey.remoteJid, stanzaKey.msgId, jid, muted));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 39 with the CallState payload in a SetChatEvent.
         */
        public void onQrActionSetChat(StanzaKey stanzaKey, CallState callState) {
            Log.i("xmpp/reader/read/on-qr-action-set-chat");
            Message message = Message.obtain(null, 0, 39, 0, new ReaderEvents.SetChatEvent(stanzaKey.remoteJid, stanzaKey.msgId, callState));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 43 with the type and name in a SetContactEvent.
         */
        public void onQrActionSetContact(StanzaKey stanzaKey, int type, String name) {
            Log.i("xmpp/reader/read/on-qr-action-set-contact");
            Message message = Message.obtain(null, 0, 43, 0, new ReaderEvents.SetContactEvent(stanzaKey.remoteJid, stanzaKey.msgId, type, name));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 89; logs the msgId and value and sends both, with the key's remote jid, in a
         * PingEvent.
         */
        public void onQrPing(StanzaKey stanzaKey, String value) {
            StringBuilder stringBuilder = LogUtil.newBuilder("xmpp/reader/read/on-qr-ping ");
            stringBuilder.append(stanzaKey.msgId);
            stringBuilder.append(' ');
            stringBuilder.append(value);
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 89, 0, new ReaderEvents.PingEvent(stanzaKey.remoteJid, stanzaKey.msgId, value));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 44 with the flag, the three strings and the time in a TerminateEvent.
         */
        public void onQrTerminate(StanzaKey stanzaKey, boolean flag, String first, String second, long time, String third) {
            Log.i("xmpp/reader/read/on-qr-terminate");
            Message message = Message.obtain(null, 0, 44, 0, new ReaderEvents.TerminateEvent(stanzaKey.remoteJid, stanzaKey.msgId, flag, first, second, time, third));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 41 with the reported jid in a SpamReportEvent.
         */
        public void onQrActionSpamReport(StanzaKey stanzaKey, Jid jid) {
            Log.i("xmpp/reader/read/on-qr-action-spam-report");
            Message message = Message.obtain(null, 0, 41, 0, new ReaderEvents.SpamReportEvent(stanzaKey.remoteJid, stanzaKey.msgId, jid));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 32 with the group action in a SetGroupEvent.
         */
        public void onQrActionSetGroup(StanzaKey stanzaKey, GroupAction groupAction) {
            Log.i("xmpp/reader/read/on-qr-action-set-group");
            Message message = Message.obtain(null, 0, 32, 0, new ReaderEvents.SetGroupEvent(stanzaKey.remoteJid, stanzaKey.msgId, groupAction));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 173, logging the label action itself before wrapping it in a LabelEvent.
         */
        public void onQrActionLabel(StanzaKey stanzaKey, LabelAction labelAction) {
            LogUtil.logWith("xmpp/reader/read/on-qr-action-label ", labelAction);
            Message message = Message.obtain(null, 0, 173, 0, new ReaderEvents.LabelEvent(stanzaKey.remoteJid, stanzaKey.msgId, labelAction));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 146; unlike most onQr actions, the event gets the key's chat jid from getChatJid
         * rather than remoteJid.
         */
        public void onQrActionSetLiveLocationStop(StanzaKey stanzaKey, Jid jid) {
            Log.i("xmpp/reader/read/on-qr-action-set-live-location-stop");
            Message message = Message.obtain(null, 0, 146, 0, new ReaderEvents.LiveLocationStopEvent(stanzaKey.getChatJid(), stanzaKey.msgId, jid));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 147, also built from the key's chat jid rather than remoteJid.
         */
        public void onQrActionSetLiveLocationUnsub(StanzaKey stanzaKey, Jid jid) {
            Log.i("xmpp/reader/read/on-qr-action-set-live-location-unsub");
            Message message = Message.obtain(null, 0, 147, 0, new ReaderEvents.LiveLocationUnsubEvent(stanzaKey.getChatJid(), stanzaKey.msgId, jid));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 33 with the jid, message key and count in a ReadEvent.
         */
        public void onQrActionSetRead(StanzaKey stanzaKey, Jid jid, Message2.MessageKey messageKey, int count) {
            Log.i("xmpp/reader/read/on-qr-action-set-read");
            Message message = Message.obtain(null, 0, 33, 0, new ReaderEvents.ReadEvent(stanzaKey.remoteJid, stanzaKey.msgId, jid, messageKey, count));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 38 with the value and message key in a SetRecvEvent.
         */
        public void onQrActionSetRecv(StanzaKey stanzaKey, String value, Message2.MessageKey messageKey) {
            Log.i("xmpp/reader/read/on-qr-action-set-recv");
            Message message = Message.obtain(null, 0, 38, 0, new ReaderEvents.SetRecvEvent(stanzaKey.remoteJid, stanzaKey.msgId, value, messageKey));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 171 with the end-call action in an EndCallEvent.
         */
        public void onQrActionEndCall(StanzaKey stanzaKey, EndCallAction endCallAction) {
            Log.i("xmpp/reader/read/on-qr-action-end-call");
            Message message = Message.obtain(null, 0, 171, 0, new ReaderEvents.EndCallEvent(stanzaKey.remoteJid, stanzaKey.msgId, endCallAction));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Writes code and type at error level and dispatches nothing, so the handler never learns
         * of this denial.
         */
        public void onQrDenyError(int code, int type, String reason) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/read/on-qr-deny-error ");
            stringBuilder.append(code);
            stringBuilder.append(" ");
            stringBuilder.append(type);
            Log.e(stringBuilder.toString());
        }

        /**
         * Writes code and jid at error level; no message is sent.
         */
        public void onQrConvoSeenError(int code, ContactJid contactJid) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/read/on-qr-convo-seen-error ");
            stringBuilder.append(code);
            stringBuilder.append(" ");
            stringBuilder.append(contactJid);
            Log.e(stringBuilder.toString());
        }

        /**
         * Code 34 with the media data in a SetPicEvent.
         */
        public void onQrActionSetPic(StanzaKey stanzaKey, MediaMessageData mediaMessageData) {
            Log.i("xmpp/reader/read/on-qr-action-set-pic");
            Message message = Message.obtain(null, 0, 34, 0, new ReaderEvents.SetPicEvent(stanzaKey.remoteJid, stanzaKey.msgId, mediaMessageData));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 35 with the timestamp record in a SetPrsEvent.
         */
        public void onQrActionSetPrs(StanzaKey stanzaKey, MediaTimestampRecord mediaTimestampRecord) {
            Log.i("xmpp/reader/read/on-qr-action-set-prs");
            Message message = Message.obtain(null, 0, 35, 0, new ReaderEvents.SetPrsEvent(stanzaKey.remoteJid, stanzaKey.msgId, mediaTimestampRecord));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 40 with the block list action in a SetBlockEvent.
         */
        public void onQrActionSetBlock(StanzaKey stanzaKey, BlockListAction blockListAction) {
            Log.i("xmpp/reader/read/on-qr-action-set-block");
            Message message = Message.obtain(null, 0, 40, 0, new ReaderEvents.SetBlockEvent(stanzaKey.remoteJid, stanzaKey.msgId, blockListAction));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 42 with the push name in a SetPushNameEvent.
         */
        public void onQrActionSetPushName(StanzaKey stanzaKey, String pushName) {
            Log.i("xmpp/reader/read/on-qr-action-set-push-name");
            Message message = Message.obtain(null, 0, 42, 0, new ReaderEvents.SetPushNameEvent(stanzaKey.remoteJid, stanzaKey.msgId, pushName));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 37 with the value in a SetStsEvent.
         */
        public void onQrActionSetSts(StanzaKey stanzaKey, String value) {
            Log.i("xmpp/reader/read/on-qr-action-set-sts");
            Message message = Message.obtain(null, 0, 37, 0, new ReaderEvents.SetStsEvent(stanzaKey.remoteJid, stanzaKey.msgId, value));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 179; nonce and apiKey go only into data and are kept out of the log line.
         */
        public void onAttestationRequest(String nonce, String apiKey) {
            Log.i("xmpp/reader/on-attestation-request");
            Message message = Message.obtain(null, 0, 179, 0);
            Bundle data = message.getData();
            data.putString("nonce", nonce);
            data.putString("apiKey", apiKey);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 26; from and msgId come from the stanza key, plus the removed jid under jid.
         */
        public void onSyncNotifyRemove(StanzaKey stanzaKey, UserJid userJid) {
            LogUtil.logWith("xmpp/reader/read/sync-notify-remove ", userJid);
            Bundle bundle = LogUtil.bundleOf("from", stanzaKey.remoteJid, "msgId", stanzaKey.msgId);
            bundle.putParcelable("jid", userJid);
            Message message = Message.obtain(null, 0, 26, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 25; the hash bytes are logged through Arrays.toString and sent with the key in a
         * Bundle as obj.
         */
        public void onSyncNotifyAddJidHash(StanzaKey stanzaKey, byte[] jidHash) {
            StringBuilder stringBuilder = LogUtil.newBuilderWith("xmpp/reader/read/sync-notify-add; stanzaKey=", stanzaKey, "; jidHash=");
            stringBuilder.append(Arrays.toString(jidHash));
            Log.i(stringBuilder.toString());
            Bundle bundle = new Bundle();
            bundle.putParcelable("stanzaKey", stanzaKey);
            bundle.putByteArray("jidHash", jidHash);
            Message message = Message.obtain(null, 0, 25, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 24 with the SyncAddRecord as obj and the key and hash in data; it logs the same
         * sync-notify-add prefix as onSyncNotifyAddJidHash, so only arg1 and the obj separate
         * them.
         */
        public void onSyncNotifyAddWithCallback(StanzaKey stanzaKey, byte[] jidHash, ContactSync.SyncAddRecord syncAddRecord) {
            StringBuilder stringBuilder = LogUtil.newBuilderWith("xmpp/reader/read/sync-notify-add; stanzaKey=", stanzaKey, "; jidHash=");
            stringBuilder.append(Arrays.toString(jidHash));
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 24, 0, syncAddRecord);
            Bundle data = message.getData();
            data.putParcelable("stanzaKey", stanzaKey);
            data.putByteArray("jidHash", jidHash);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 65, with the same from, msgId and jid layout as the remove notification.
         */
        public void onSyncNotifyUpdate(StanzaKey stanzaKey, UserJid userJid) {
            LogUtil.logWith("xmpp/reader/read/sync-notify-update ", userJid);
            Bundle bundle = LogUtil.bundleOf("from", stanzaKey.remoteJid, "msgId", stanzaKey.msgId);
            bundle.putParcelable("jid", userJid);
            Message message = Message.obtain(null, 0, 65, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 22 with both timestamps and the stanza key in data.
         */
        public void onSyncNotifyDoFullSync(StanzaKey stanzaKey, long before, long after) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("xmpp/reader/read/sync-notify-do-full-sync; stanzaKey=");
            stringBuilder.append(stanzaKey);
            stringBuilder.append("; beforeTimestamp=");
            stringBuilder.append(before);
            stringBuilder.append("; afterTimestamp=");
            stringBuilder.append(after);
            Log.i(stringBuilder.toString());
            Message message = Message.obtain(null, 0, 22, 0);
            message.getData().putLong("before", before);
            message.getData().putLong("after", after);
            message.getData().putParcelable("stanzaKey", stanzaKey);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 145 with the old and new jids and the timestamp in a Bundle sent as obj.
         */
        public void onContactNumberChanged(StanzaKey stanzaKey, long timestamp, UserJid oldUserJid, UserJid newUserJid) {
            Log.i("xmpp/reader/on-contact-number-changed-notification");
            Bundle bundle = new Bundle();
            bundle.putParcelable("stanzaKey", stanzaKey);
            bundle.putLong("timestamp", timestamp);
            bundle.putParcelable("oldUserJid", oldUserJid);
            bundle.putParcelable("newUserJid", newUserJid);
            Message message = Message.obtain(null, 0, 145, 0, bundle);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 195 with the stanza key and jid in data.
         */
        public void onBizRemovedJid(StanzaKey stanzaKey, UserJid userJid) {
            Log.i("xmpp/reader/on-biz-removed-jid");
            Message message = Message.obtain(null, 0, 195, 0);
            Bundle data = message.getData();
            data.putParcelable("stanzaKey", stanzaKey);
            data.putParcelable("jid", userJid);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 194 with the stanza key and the decoded hash bytes in data.
         */
        public void onBizRemovedJidHash(StanzaKey stanzaKey, byte[] decodedJidHash) {
            Log.i("xmpp/reader/on-biz-removed-jidhash");
            Message message = Message.obtain(null, 0, 194, 0);
            Bundle data = message.getData();
            data.putParcelable("stanzaKey", stanzaKey);
            data.putByteArray("decodedJidHash", decodedJidHash);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 187; the policy name and eight thresholds are stored in data under keys matching
         * their parameter names.
         */
        public void onStatusAdsPolicyReceived(StanzaKey stanzaKey, String policyName, int requestMinMedia, int requestMinStatuses, int requestMinTimeGap, int requestMinTimeGapEmptyResponse, int displayMinMedia, int displayMinStatuses, int displayMinMediaTotal, int displayMinStatusesTotal) {
            Log.i("xmpp/reader/on-status-ads-policy-received");
            Message message = Message.obtain(null, 0, 187, 0);
            Bundle data = message.getData();
            data.putParcelable("stanzaKey", stanzaKey);
            data.putString("policyName", policyName);
            data.putInt("requestMinMedia", requestMinMedia);
            data.putInt("requestMinStatuses", requestMinStatuses);
            data.putInt("requestMinTimeGap", requestMinTimeGap);
            data.putInt("requestMinTimeGapEmptyResponse", requestMinTimeGapEmptyResponse);
            data.putInt("displayMinMedia", displayMinMedia);
            data.putInt("displayMinStatuses", displayMinStatuses);
            data.putInt("displayMinMediaTotal", displayMinMediaTotal);
            data.putInt("displayMinStatusesTotal", displayMinStatusesTotal);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 188 with the error code in data.
         */
        public void onStatusAdsPolicyReceivedError(int errorCode) {
            Log.i("xmpp/reader/on-status-ads-policy-received-error");
            Message message = Message.obtain(null, 0, 188, 0);
            message.getData().putInt("errorCode", errorCode);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 184 with the ad list itself as obj.
         */
        public void onStatusAdsReceived(List<StatusAd> list) {
            Log.i("xmpp/reader/on-status-ads-received");
            Message message = Message.obtain(null, 0, 184, 0, list);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 185 with the error code in data.
         */
        public void onStatusAdsReceivedError(int errorCode) {
            Log.i("xmpp/reader/on-status-ads-received-error");
            Message message = Message.obtain(null, 0, 185, 0);
            message.getData().putInt("errorCode", errorCode);
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Code 186; list.toArray(new String[0]) returns an array sized to the list, so an empty
         * list gives an empty array, and list must be non-null.
         */
        public void onStatusAdMalformed(String trackingToken, List<String> list) {
            Log.i("xmpp/reader/on-status-ad-malformed");
            Message message = Message.obtain(null, 0, 186, 0);
            Bundle data = message.getData();
            data.putString("trackingToken", trackingToken);
            data.putStringArray("malformations", list.toArray(new String[0]));
            ((XmppConnection.MessageHandler) this.listener).dispatch(message);
        }

        /**
         * Sends what 4 with the node as obj and the iq id in data through obtainMessage and
         * sendToTarget, the same direct path as onAck and onPingResponse.
         */
        public void onIqResponse(String iqId, IqNode node) {
            LogUtil.logWith("xmpp/reader/on-iq-response; id=", iqId);
            Message message = ((XmppConnection.MessageHandler) this.listener).obtainMessage(4, node);
            message.getData().putString("iqId", iqId);
            message.sendToTarget();
        }
    }
}
