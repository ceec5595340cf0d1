package app.call.signal;

import app.jid.ParticipantJid;
import app.ui.jid.ContactJid;

/**
 * What the stanza reader reports from the server's stream.
 */
public interface CapabilityCallbacks {
    void onMessage(IncomingMessage incomingMessage);

    void onMessageReceivedByServer(Message2.MessageKey messageKey, ParticipantJid participantJid, String serverParticipantHash, int count, long timestamp);

    void onPresenceAvailable(ContactJid contactJid, String pushName);

    void onPresenceUnavailable(ContactJid contactJid, String pushName, long lastSeen);

    void onStatusUpdateFromTarget(StanzaKey stanzaKey, String[] ids, int status, long timestamp);

    /**
     * A recipient could not decrypt a message and asks for it again; its keys come along from the
     * second retry on.
     */
    void onMessageRetryByTarget(StanzaKey stanzaKey, Message2.MessageKey messageKey, byte[] registration, int retryCount, long timestamp, boolean firstOption, byte[] identity, byte type, Payload preKey, Payload signedPreKey, boolean secondOption);

    void onComposing(ContactJid contactJid, app.ui.jid.UserJid author, String media);

    void onComposePaused(ContactJid contactJid, app.ui.jid.UserJid author);

    void onCallOffer(CallOffer callOffer);

    /**
     * The messages and call stanzas the server kept while the account was offline have all come.
     */
    void onOfflineComplete(int messageCount, int callMessageCount);

    // What a linked computer asks and what the server says about this account's keys, a
    // contact's new number and a table out of date: a listener that doesn't take them leaves them.

    default void onPreKeyCountRunningLow(StanzaKey stanzaKey, int remainingPreKeys) {
    }

    default void onIdentityChangedNotification(StanzaKey stanzaKey) {
    }

    default void onDigestRequestNotification(StanzaKey stanzaKey) {
    }

    default void onContactNumberChanged(StanzaKey stanzaKey, long timestamp, app.ui.jid.UserJid oldUserJid, app.ui.jid.UserJid newUserJid) {
    }

    default void onDirtyTable(java.util.Map<String, String> map) {
    }

    default void onGetPreKeyDigest(byte[] registration, byte type, byte[] signedKeyId, byte[][] keyIds, byte[] hash) {
    }

    default void onGetIdentitySuccess(app.ui.jid.Jid jid, byte[] identityData, byte type) {
    }

    default void onGetIdentityError(app.ui.jid.Jid jid, int errorCode) {
    }

    /**
     * The requests of a computer linked to the account.
     */
    default void onQrQueryConversations(StanzaKey stanzaKey, int count, MessageEnvelope messageEnvelope) {
    }

    default void onQrActionRelayMessage(StanzaKey stanzaKey, MessageEnvelope messageEnvelope) {
    }

    default void onQrActionSetRead(StanzaKey stanzaKey, app.ui.jid.Jid jid, Message2.MessageKey messageKey, int count) {
    }

    default void onQrActionSetPic(StanzaKey stanzaKey, MediaMessageData mediaMessageData) {
    }

    default void onQrActionSetGroup(StanzaKey stanzaKey, GroupAction groupAction) {
    }

    default void onQrTerminate(StanzaKey stanzaKey, boolean flag, String first, String second, long time, String third) {
    }
}
