/*
 * Decrypts one incoming end-to-end encrypted message with the Signal Protocol library and routes
 * the result into the app's stores, receipts and analytics. run() checks the attached registration
 * id, picks the sender's protocol address, then decryptBoth passes each present ciphertext through
 * decryptPayload to a DecryptionCallback that createCallback chooses from the ciphertext version.
 * The callbacks turn plaintext into stored messages; MessageDecryptor also parses the protobuf,
 * tracks verified-name state, queues template and HSM rehydration jobs and installs sender keys.
 * All of them share the one IncomingMessage and one E2eMessageReceive, writing its message, retry
 * flag and stats, which run() reads after decryption to log events and schedule retries.
 */
package app.ui;

import app.call.signal.MessageHelper;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import c.a.f.AppHelpers;

import com.lanvedor.Statistics;
import com.lanvedor.jobqueue.job.GetVNameCertificateJob;
import com.lanvedor.jobqueue.job.RehydrateHsmJob;
import com.lanvedor.jobqueue.job.RehydrateTemplateJob;
import com.lanvedor.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;

import app.util.LogUtil;
import app.ui.business.template.ArrayUtils;
import app.time.Clock;
import app.system.ConnectionState;
import app.locale.AppResources;
import app.velrevo.BlockList2;
import app.velrevo.BroadcastStore;
import app.velrevo.ChatCache;
import app.velrevo.ChatInfo;
import app.velrevo.ChatRepository;
import app.ui.ContactStore;
import app.velrevo.ContactStore2;
import app.velrevo.DeliveryTracker;
import app.velrevo.GroupStore;
import app.velrevo.MediaFileStore;
import app.velrevo.ReadReceiptSender;
import app.velrevo.ReceiptHandler;
import app.velrevo.ReceiptStore;
import app.velrevo.StatusStore;
import app.velrevo.VerifiedName;
import app.core.messagelinks.model.PaymentTransaction;
import app.fieldstats.JidUtils;
import app.fieldstats.ReceiptQueue;
import app.fieldstats.WamEvent;
import app.analytics.wam.E2eMessageReceive;
import app.analytics.wam.MessageReceive;
import app.analytics.wam.WamRevokeRecv;
import app.ui.jid.ChatRef;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.InvalidJidException;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.security.KeyStoreProvider;
import app.sampling.ChatListener;
import app.ui.media.MediaDecryptor;
import app.call.signal.EncryptedMessage;
import app.call.signal.IncomingMessage;
import app.call.signal.IqNode;
import app.call.signal.Message2;
import app.ui.message.MessageUtils;
import app.call.signal.Payload;
import app.call.signal.ThumbnailHolder;
import app.ui.message.media.AttachmentMessage;
import app.ui.message.media.BusinessMessage;
import app.call.signal.message.CaptionedMessage;
import app.ui.message.media.LinkMessage;
import app.conversation.rows.MessageFlags;
import app.payments.PaymentManager;
import app.ui.payments.PaymentsStore;
import app.ui.proto.MessageExtension;
import app.ui.proto.ProtoBlob;
import app.ui.proto.ProtoWrapper;
import app.main.JidResolver;
import app.reader.AppComponents;
import app.reader.MessageDeliveryTask;
import app.ui.store.PaymentStatus;
import app.reader.RevokeProcessor;
import app.reader.SignalStore;
import app.util.AsyncTaskRunner;
import app.util.MessageCrypto;
import app.util.Preconditions;
import app.util.TaskExecutor;

import org.whispersystems.libsignal.DecryptionCallback;
import org.whispersystems.libsignal.DuplicateMessageException;
import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.InvalidKeyIdException;
import org.whispersystems.libsignal.InvalidMessageException;
import org.whispersystems.libsignal.InvalidVersionException;
import org.whispersystems.libsignal.LegacyMessageException;
import org.whispersystems.libsignal.NoSessionException;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.UntrustedIdentityException;
import org.whispersystems.libsignal.groups.GroupCipher;
import org.whispersystems.libsignal.groups.GroupSessionBuilder;
import org.whispersystems.libsignal.groups.SenderKeyName;
import org.whispersystems.libsignal.protocol.PreKeySignalMessage;
import org.whispersystems.libsignal.protocol.SenderKeyDistributionMessage;
import org.whispersystems.libsignal.protocol.SignalMessage;

import java.util.ArrayList;

/**
 * Holds its collaborators as final fields and handles only the message given at construction.
 * run() does the decryption on the calling thread and hands thumbnail, chat-refresh and retry work
 * to mainHandler or the task runner.
 */
public final class MessageReceiver implements Runnable {
    public final ContactStore contactStore;
    public final ChatNotifier chatNotifier;
    public final JidResolver signalStore;
    /**
     * Supplies every store SessionCipher needs, the sender key store for group decryption, the
     * local registration id, and the pre-key material attached to retries.
     */
    public final ChatRepository chatRepository;
    public final KeyStoreProvider keyProvider;
    public final StatusListenerRegistry senderKeyStore;
    public final BroadcastStore broadcastStore;
    public final SignalStore identityStore;
    public final MediaFileStore mediaFileStore;
    public final AuthStore authStore;
    public final ChatCache chatCache;
    public final StatusStore statusStore;
    public final MessageFlags messageFlags;
    public final PaymentsStore paymentsStore;
    /**
     * The single message this receiver handles. Decryption callbacks write its message,
     * retryNeeded flag and parent id, and run() reads those after decryption returns.
     */
    public final IncomingMessage incomingMessage;
    /**
     * Bound to the main looper, so posted work such as the thumbnail task launcher and
     * MessageDeliveryTask runs on the UI thread whichever thread calls run().
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Clock chatInfoStore;
    public final AppGlobals executor;
    public final AccountInfo userState;
    public final ConnectionState connectionState;
    public final TaskExecutor jobScheduler;
    public final ReceiptStore sendQueue;
    public final Statistics statistics;
    public final ReceiptQueue receiptQueue;
    public final GroupStore groupStore;
    public final AppComponents notificationQueue;
    public final JobQueue sessionManager;
    public final BlockList2 blockList;
    public final RetryManager retryManager;
    public final JobScheduler jobQueue;
    public final ContactStore2 userProfiles;
    public final MetricsLogger metricsLogger;
    public final RevokeProcessor revokeProcessor;
    public final AppResources templateStore;
    public final PaymentManager pendingMessages;
    public final MessageObservers messageEvents;
    public final DeliveryTracker deliveryTracker;
    public final ReadReceiptSender readReceipts;
    public final GroupSync verifiedNameUpdater;
    public final ReceiptHandler receiptHandler;
    /**
     * Its preKeysSent flag, read under the object's own lock, limits pre-key uploads after a
     * registration id mismatch.
     */
    public final ChatSession preKeyState;

    /**
     * Only stores references; no work happens until run().
     */
    public MessageReceiver(Clock chatInfoStore, AppGlobals executor, AccountInfo userState,
                           ConnectionState connectionState, TaskExecutor jobScheduler, ReceiptStore sendQueue,
                           Statistics statistics, ReceiptQueue receiptQueue, GroupStore groupStore,
                           AppComponents notificationQueue, JobQueue sessionManager, BlockList2 blockList,
                           RetryManager retryManager, JobScheduler jobQueue, ContactStore2 userProfiles,
                           MetricsLogger metricsLogger, RevokeProcessor revokeProcessor, AppResources templateStore,
                           PaymentManager pendingMessages, MessageObservers messageEvents,
                           DeliveryTracker deliveryTracker, ReadReceiptSender readReceipts,
                           GroupSync verifiedNameUpdater, ReceiptHandler receiptHandler, ChatSession preKeyState,
                           ContactStore contactStore, ChatNotifier chatNotifier, JidResolver signalStore,
                           ChatRepository chatRepository, KeyStoreProvider keyProvider,
                           StatusListenerRegistry senderKeyStore, BroadcastStore broadcastStore,
                           SignalStore identityStore, MediaFileStore mediaFileStore, AuthStore authStore,
                           ChatCache chatCache, StatusStore statusStore, MessageFlags messageFlags,
                           PaymentsStore paymentsStore, IncomingMessage incomingMessage) {
        this.chatInfoStore = chatInfoStore;
        this.executor = executor;
        this.userState = userState;
        this.connectionState = connectionState;
        this.jobScheduler = jobScheduler;
        this.sendQueue = sendQueue;
        this.statistics = statistics;
        this.receiptQueue = receiptQueue;
        this.groupStore = groupStore;
        this.notificationQueue = notificationQueue;
        this.sessionManager = sessionManager;
        this.blockList = blockList;
        this.retryManager = retryManager;
        this.jobQueue = jobQueue;
        this.userProfiles = userProfiles;
        this.metricsLogger = metricsLogger;
        this.revokeProcessor = revokeProcessor;
        this.templateStore = templateStore;
        this.pendingMessages = pendingMessages;
        this.messageEvents = messageEvents;
        this.deliveryTracker = deliveryTracker;
        this.readReceipts = readReceipts;
        this.verifiedNameUpdater = verifiedNameUpdater;
        this.receiptHandler = receiptHandler;
        this.preKeyState = preKeyState;
        this.contactStore = contactStore;
        this.chatNotifier = chatNotifier;
        this.signalStore = signalStore;
        this.chatRepository = chatRepository;
        this.keyProvider = keyProvider;
        this.senderKeyStore = senderKeyStore;
        this.broadcastStore = broadcastStore;
        this.identityStore = identityStore;
        this.mediaFileStore = mediaFileStore;
        this.authStore = authStore;
        this.chatCache = chatCache;
        this.statusStore = statusStore;
        this.messageFlags = messageFlags;
        this.paymentsStore = paymentsStore;
        this.incomingMessage = incomingMessage;
    }

    /**
     * Chooses the plaintext handler from the ciphertext version, taking the group ciphertext's
     * version when one is present, else the direct one's, else 0. Version 1 yields
     * PlainTextCallback only when retryable is true; otherwise it throws IllegalStateException,
     * which run() does not catch. Version 2 yields MessageDecryptor, and every other value, 0
     * included, a ReceiptCallback. Example: a message with a version 1 direct ciphertext and a
     * version 2 group ciphertext gets two MessageDecryptors, because both calls read the group
     * version.
     */
    public final DecryptionCallback createCallback(E2eMessageReceive decryptStats, SignalProtocolAddress senderKeyName, boolean retryable) {
        IncomingMessage incoming = incomingMessage;
        EncryptedMessage encryptedGroupMessage = incoming.encryptedGroupMessage;
        int versions;
        if (encryptedGroupMessage != null) {
            versions = encryptedGroupMessage.ciphertextVersion;
        } else {
            EncryptedMessage encryptedMessage = incoming.encryptedMessage;
            if (encryptedMessage != null) {
                versions = encryptedMessage.ciphertextVersion;
            } else {
                versions = 0;
            }
        }
        if (versions == 1) {
            if (retryable) {
                decryptStats.e2eCiphertextVersion = 1L;
                return new PlainTextCallback(notificationQueue, deliveryTracker, incomingMessage);
            }
            throw new IllegalStateException("receipt sending has been disabled for a v1 encrypted message");
        }
        if (versions == 2) {
            decryptStats.e2eCiphertextVersion = 2L;
            return new MessageDecryptor(chatInfoStore, executor, userState, connectionState, jobScheduler,
                    sendQueue, groupStore, notificationQueue, sessionManager, retryManager, jobQueue,
                    templateStore, userProfiles, revokeProcessor, pendingMessages, messageEvents,
                    deliveryTracker, readReceipts, signalStore, chatRepository, mediaFileStore, messageFlags,
                    paymentsStore, incomingMessage, senderKeyName, decryptStats, retryable);
        }
        // The version is passed in the slot ReceiptCallback stores as retryCount, and it later
        // becomes the last argument of the BusinessMessage it builds.
        return new ReceiptCallback(notificationQueue, retryManager, deliveryTracker, incomingMessage,
                decryptStats, retryable, versions);
    }

    /**
     * Decrypts one ciphertext by type: 0 as a SignalMessage and 1 as a PreKeySignalMessage through
     * a SessionCipher for the sender's address, 2 as a sender-key message through GroupCipher. On
     * success the library hands the plaintext to callback.handlePlaintext. Session and key errors
     * are caught here and recorded in the stats, and every caught case except
     * InvalidVersionException also sets retryNeeded; the four declared exceptions propagate to
     * run().
     */
    public final void decryptPayload(E2eMessageReceive decryptStats, SignalProtocolAddress senderKeyName,
                                     DecryptionCallback callback, EncryptedMessage encrypted)
            throws InvalidMessageException, DuplicateMessageException, LegacyMessageException, UntrustedIdentityException {
        int ciphertextType = encrypted.ciphertextType;
        if (ciphertextType == 0) {
            decryptStats.e2eCiphertextType = 0;
            try {
                // Types 0 and 1 go through the same SessionCipher construction and differ only in the wrapper
                // around the ciphertext.
                new SessionCipher(signalStore, signalStore, signalStore.signedPreKeyStore, signalStore, senderKeyName)
                        .decrypt(new SignalMessage(encrypted.ciphertext), callback);
            } catch (NoSessionException e) {
                // A missing session marks the message for retry, so run() later posts retry
                // material; reason 6 is shared with the sender-key no-session case below.
                Log.w("axolotl", e);
                incomingMessage.retryNeeded = true;
                decryptStats.e2eSuccessful = false;
                decryptStats.e2eFailureReason = 6;
            }
        } else if (ciphertextType == 1) {
            decryptStats.e2eCiphertextType = 1;
            try {
                new SessionCipher(signalStore, signalStore, signalStore.signedPreKeyStore, signalStore, senderKeyName)
                        .decrypt(new PreKeySignalMessage(encrypted.ciphertext), callback);
            } catch (InvalidKeyIdException e) {
                Log.w("axolotl", e);
                incomingMessage.retryNeeded = true;
                decryptStats.e2eSuccessful = false;
                decryptStats.e2eFailureReason = 3;
            } catch (InvalidVersionException e) {
                // A version mismatch records reason 5 but, unlike the other pre-key errors, leaves
                // retryNeeded unset, so run() schedules no retry for it.
                Log.w("axolotl", e);
                decryptStats.e2eSuccessful = false;
                decryptStats.e2eFailureReason = 5;
            } catch (InvalidKeyException e) {
                Log.w("axolotl", e);
                incomingMessage.retryNeeded = true;
                decryptStats.e2eSuccessful = false;
                decryptStats.e2eFailureReason = 4;
            }
        } else if (ciphertextType == 2) {
            decryptStats.e2eCiphertextType = 2;
            try {
                // The sender key is named by a group string plus the sender's address. The group
                // string is the participant's raw jid when the participant is a broadcast jid, and
                // otherwise the remote jid's raw string, so a group chat message from an ordinary
                // participant uses the chat's own jid.
                String senderId = JidUtils.toRawString(incomingMessage.getRemoteJid());
                String groupId = JidUtils.toRawString(incomingMessage.getParticipant());
                if (!JidUtils.isBroadcast(incomingMessage.getParticipant())) {
                    groupId = senderId;
                }
                SenderKeyName senderKeyId = new SenderKeyName(groupId, senderKeyName);
                new GroupCipher(signalStore.senderKeyStore, senderKeyId).decrypt(encrypted.ciphertext, callback);
            } catch (NoSessionException e) {
                StringBuilder builder = LogUtil.newBuilder("axolotl no session");
                builder.append(e.getMessage());
                Log.w(builder.toString());
                incomingMessage.retryNeeded = true;
                decryptStats.e2eSuccessful = false;
                decryptStats.e2eFailureReason = 6;

                // Count status revokes that fail while the status is still known but the sender is not a contact
                if (JidUtils.isStatusJid(incomingMessage.getRemoteJid()) && incomingMessage.getEditType() == 7
                        && blockList.find(UserJid.of(incomingMessage.getParticipant())) != null) {
                    // Only a participant with no contact record, or one without a phone contact,
                    // is counted; the event is logged with weight 0 and again under the all-users
                    // bucket.
                    ChatInfo chatUser = userProfiles.getContact(incomingMessage.getParticipant());
                    if (chatUser == null || chatUser.phoneContact == null) {
                        Log.i("axolotl skciphertextDecrypt failed on status revoke with valid status and unknown contact");
                        WamRevokeRecv receivedEvent = new WamRevokeRecv();
                        receivedEvent.statusDecryptFailWithNoContactHasStatus = true;
                        ReceiptQueue queue = receiptQueue;
                        queue.logEventWithWeight(receivedEvent, 0);
                        queue.logEventForUser(receivedEvent, "(all users)");
                    }
                }
            }
        } else {
            // An unrecognized type skips decryption, so the callback never runs and retryNeeded is
            // left as it was.
            StringBuilder builder = LogUtil.newBuilder("axolotl unrecognized ciphertext type; message.key=");
            builder.append(incomingMessage.getKeyString());
            builder.append(" type=");
            LogUtil.appendAndWarn(builder, encrypted.ciphertextType);
            decryptStats.e2eSuccessful = false;
            decryptStats.e2eFailureReason = 8;
        }
    }

    /**
     * Runs decryptPayload on the direct ciphertext first and the group ciphertext second, each
     * with its own callback but sharing one stats object, so the group pass can overwrite the type
     * and failure fields set by the direct pass. An exception from the direct pass skips the group
     * pass. A message with neither ciphertext decrypts nothing.
     */
    public final void decryptBoth(E2eMessageReceive decryptStats, SignalProtocolAddress senderKeyName,
                                  DecryptionCallback regularCallback, DecryptionCallback groupCallback)
            throws InvalidMessageException, DuplicateMessageException, LegacyMessageException, UntrustedIdentityException {
        EncryptedMessage encryptedMessage = incomingMessage.encryptedMessage;
        if (encryptedMessage != null) {
            decryptPayload(decryptStats, senderKeyName, regularCallback, encryptedMessage);
        }
        EncryptedMessage encryptedGroupMessage = incomingMessage.encryptedGroupMessage;
        if (encryptedGroupMessage != null) {
            decryptPayload(decryptStats, senderKeyName, groupCallback, encryptedGroupMessage);
        }
    }

    /**
     * Decrypts an attachment's thumbnail off the UI thread when the holder has none yet; if a
     * thumbnail is present nothing happens. checkNotNull requires a holder for every attachment
     * that reaches here. thumbnailState becomes 1 before the task is created and 2 when it
     * finishes, whether or not bytes were produced.
     */
    public final void decryptMediaAsync(final AttachmentMessage message) {
        ThumbnailHolder thumbnailHolder = message.getThumbnailHolder();
        Preconditions.checkNotNull(thumbnailHolder);
        if (!thumbnailHolder.hasThumbnail()) {
            // Thumbnail decryption is in progress
            message.thumbnailState = 1;

            AsyncTask<Void, Void, byte[]> backgroundTask = new AsyncTask<Void, Void, byte[]>() {
                @Override
                protected byte[] doInBackground(Void... unused) {
                    // Runs on an AsyncTask worker thread, so the key handle is fetched when the
                    // task runs, not when it was created.
                    KeyStoreProvider.Handle keys = MessageReceiver.this.keyProvider.get();
                    return MediaDecryptor.decryptThumbnail(keys, message.encryptedThumbnail,
                            message.thumbnailMediaKey, MediaDecryptor.THUMBNAIL_PARAMS);
                }

                @Override
                protected void onPostExecute(byte[] bytes) {
                    // Runs on the main thread. Bytes are stored in the holder and reported through
                    // deliveryTracker.onMediaUpdated; a null result goes to
                    // receiptHandler.onMediaFailed. Both receive -1 unchanged.
                    message.thumbnailState = 2;
                    if (bytes != null) {
                        ThumbnailHolder holder = message.getThumbnailHolder();
                        Preconditions.checkNotNull(holder);
                        holder.setThumbnail(bytes, true);
                        MessageReceiver.this.deliveryTracker.onMediaUpdated(message, -1);
                    } else {
                        MessageReceiver.this.receiptHandler.onMediaFailed(message, -1);
                    }
                }
            };
            // The task is not executed here; it is wrapped with this receiver in
            // DecryptMediaRunnable, which is posted to the main looper.
            mainHandler.post(new DecryptMediaRunnable(this, backgroundTask));
        }
    }

    @Override
    public void run() {
        // Logs the key, retry count and participant before any other work, so each delivery
        // attempt is logged even when processing stops early.
        StringBuilder builder = LogUtil.newBuilder("axolotl received a message; message.key=");
        builder.append(incomingMessage.getKeyString());
        builder.append("; message.retryCount=");
        builder.append(incomingMessage.getRetryCount());
        builder.append("; message.remote_resource=");
        builder.append(incomingMessage.getParticipant());
        Log.i(builder.toString());

        // The attached registration id is read big-endian, e.g. bytes 00 00 30 39 give 12345, and
        // compared with the local registration id. Only a mismatch leads to a pre-key refresh and
        // upload; a message without the field skips the check.
        byte[] registrationId = incomingMessage.registrationId;
        if (registrationId != null) {
            int serverRegistrationId = AppHelpers.bigEndianValue(registrationId);
            int localRegistrationId = signalStore.getLocalRegistrationId();

            StringBuilder receivedBuilder = LogUtil.newBuilder("received a registration id with message; message.key=");
            receivedBuilder.append(incomingMessage.getKeyString());
            receivedBuilder.append("; message.remote_resource=");
            receivedBuilder.append(incomingMessage.getParticipant());
            receivedBuilder.append("; serverRegistrationId=");
            receivedBuilder.append(serverRegistrationId);
            receivedBuilder.append("; localRegistrationId=");
            LogUtil.appendAndLog(receivedBuilder, localRegistrationId);
            if (serverRegistrationId != localRegistrationId) {
                StringBuilder mismatchBuilder = LogUtil.newBuilder("registration id received with message did not match local; message.key=");
                mismatchBuilder.append(incomingMessage.getKeyString());
                mismatchBuilder.append("; message.remote_resource=");
                mismatchBuilder.append(incomingMessage.getParticipant());
                mismatchBuilder.append("; serverRegistrationId=");
                mismatchBuilder.append(serverRegistrationId);
                mismatchBuilder.append("; localRegistrationId=");
                LogUtil.appendAndLog(mismatchBuilder, localRegistrationId);

                // The flag is read under the session's lock, and refreshPreKeys then sendPreKeys
                // run only while it is false; once it is true, later mismatches on this session
                // only log.
                ChatSession session = this.preKeyState;
                boolean preKeysSent;
                synchronized (session) {
                    preKeysSent = session.preKeysSent;
                }
                if (!preKeysSent) {
                    signalStore.refreshPreKeys();
                    this.preKeyState.sendPreKeys();
                } else {
                    StringBuilder sentBuilder = LogUtil.newBuilder("pre keys already sent on this connection; not sending at this time; message.key=");
                    sentBuilder.append(incomingMessage.getKeyString());
                    sentBuilder.append("; message.remote_resource=");
                    sentBuilder.append(incomingMessage.getParticipant());
                    sentBuilder.append("; serverRegistrationId=");
                    sentBuilder.append(serverRegistrationId);
                    sentBuilder.append("; localRegistrationId=");
                    LogUtil.appendAndLog(sentBuilder, localRegistrationId);
                }
            }
        }

        // e2eDestination is 1 for a group remote jid, 3 for a status jid, 2 when the participant
        // is a device jid, and 0 otherwise, tested in that order, so a group message from a device
        // participant records 1.
        E2eMessageReceive decryptStats = new E2eMessageReceive();
        decryptStats.retryCount = (long) incomingMessage.getRetryCount();
        if (JidUtils.isGroup(incomingMessage.getRemoteJid())) {
            decryptStats.e2eDestination = 1;
        } else if (JidUtils.isStatusJid(incomingMessage.getRemoteJid())) {
            decryptStats.e2eDestination = 3;
        } else if (JidUtils.isDevice(incomingMessage.getParticipant())) {
            decryptStats.e2eDestination = 2;
        } else {
            decryptStats.e2eDestination = 0;
        }

        // When identityStore's cached entry for the sender is not up to date, its updatedAt is
        // stamped with the wall-clock time and it is written back with false. When UserJid.of
        // yields null the block is skipped.
        UserJid from = UserJid.of(incomingMessage.getRemoteJid());
        if (from != null) {
            PaymentStatus paymentSetup;
            if (incomingMessage.getRemoteJid() != null) {
                paymentSetup = identityStore.cache.get(from);
            } else {
                paymentSetup = null;
            }
            if (paymentSetup != null && !identityStore.isUpToDate(paymentSetup)) {
                paymentSetup.updatedAt = System.currentTimeMillis();
                identityStore.update(paymentSetup, false);
            }
        }

        // Applies only to a retried message (retry count at least 1) carrying flag 16. It is
        // dropped with a "bypassed-dropped" error receipt and code "404" unless the tracker still
        // holds a message under the same key with media type 11; nothing else in run() executes
        // for a dropped message.
        if (incomingMessage.getRetryCount() >= 1 && incomingMessage.hasFlag(16)) {
            // A bypassed retry is only accepted when its placeholder is still there
            Message2 placeholder = deliveryTracker.getMessage(incomingMessage.getKey());
            if (placeholder == null || placeholder.mediaType != 11) {
                StringBuilder dropBuilder = LogUtil.newBuilder("Dropping bypassed retry message due to missing placeholder; message.key=");
                dropBuilder.append(incomingMessage.getKeyString());
                Log.w(dropBuilder.toString());
                retryManager.sendReceiptWithError(incomingMessage, "bypassed-dropped", "404");
                return;
            }
        }

        // Group and broadcast messages are decrypted with the participant's address
        Jid userId;
        if (!JidUtils.isGroup(incomingMessage.remoteJid) && !JidUtils.isBroadcast(incomingMessage.remoteJid)) {
            userId = incomingMessage.remoteJid;
        } else {
            userId = incomingMessage.participant;
        }

        // An address that toAddress rejects with IllegalArgumentException, or returns as null,
        // ends processing with no receipt, stats, metrics or retry.
        SignalProtocolAddress senderKeyName;
        try {
            senderKeyName = JidResolver.toAddress(userId);
        } catch (IllegalArgumentException e) {
            senderKeyName = null;
        }

        if (senderKeyName == null) {
            return;
        }

        boolean shouldSendReceipt;
        try {
            decryptStats.e2eSuccessful = true;
            // e2eSuccessful is preset true and cleared by any failure path. The direct
            // ciphertext's callback may send receipts only when no group ciphertext is present;
            // the group callback always may, so when both exist only the group pass sends receipts
            // from inside decryption.
            boolean sendReadReceipt = incomingMessage.encryptedGroupMessage == null;
            // Both callbacks are built before decryption starts, so a non-retryable version 1
            // message throws from createCallback before anything is decrypted.
            decryptBoth(decryptStats, senderKeyName, createCallback(decryptStats, senderKeyName, sendReadReceipt),
                    createCallback(decryptStats, senderKeyName, true));
            shouldSendReceipt = true;
        } catch (InvalidMessageException e) {
            Log.w("axolotl", e);
            incomingMessage.retryNeeded = true;
            decryptStats.e2eSuccessful = false;
            decryptStats.e2eFailureReason = 0;
            retryManager.sendReceipt(incomingMessage);
            shouldSendReceipt = true;
        } catch (DuplicateMessageException e) {
            Log.w("axolotl", e);
            retryManager.sendReceipt(incomingMessage);
            shouldSendReceipt = false;
        } catch (LegacyMessageException e) {
            Log.w("axolotl", e);
            decryptStats.e2eSuccessful = false;
            decryptStats.e2eFailureReason = 1;
            retryManager.sendReceipt(incomingMessage);
            shouldSendReceipt = true;
        } catch (UntrustedIdentityException e) {
            Log.w("axolotl", e);
            decryptStats.e2eSuccessful = false;
            decryptStats.e2eFailureReason = 2;
            retryManager.sendReceipt(incomingMessage);
            shouldSendReceipt = true;
        }

        // Runs after any completed decryption and after the three non-duplicate failures.
        // Successful stats are logged once; failed ones are logged with weight 0 and again under
        // the all-users bucket.
        if (shouldSendReceipt) {
            if (decryptStats.e2eSuccessful) {
                receiptQueue.logEvent((WamEvent) decryptStats, (ChatListener) null);
            } else {
                ReceiptQueue queue = receiptQueue;
                queue.logEventWithWeight(decryptStats, 0);
                queue.logEventForUser(decryptStats, "(all users)");
            }

            // Only a message that a callback left as an AttachmentMessage gets thumbnail work.
            Message2 tempMessage = incomingMessage.message;
            if (tempMessage instanceof AttachmentMessage) {
                decryptMediaAsync((AttachmentMessage) tempMessage);
            }

            MetricsLogger metrics = metricsLogger;
            IncomingMessage incoming = incomingMessage;
            // Receive latency is split in two, in the units of the clock and message fields: T0 is
            // receipt time minus the message timestamp, T1 is now minus receipt time. E.g.
            // timestamp 1000, receivedAt 1500 and now 1800 give T0 500 and T1 300.
            long now = metrics.clock.now();
            Message2 received = incoming.message;
            MessageReceive receiveEvent = new MessageReceive();
            receiveEvent.messageReceiveT0 = incoming.receivedAt - incoming.timestamp;
            receiveEvent.messageReceiveT1 = now - incoming.receivedAt;
            int mediaType;
            // A message that no callback produced is reported as media type 1.
            if (received == null) {
                mediaType = 1;
            } else {
                mediaType = MetricsLogger.toMediaType(received.mediaType, received.origin, MessageUtils.getMediaSubtype(received));
            }
            receiveEvent.messageMediaType = mediaType;
            int chatType;
            // Chat type is 3 for broadcast, 2 for group, 4 for status and 1 otherwise, tested in
            // that order, so the broadcast flag wins over a group remote jid.
            if (incoming.broadcast) {
                chatType = 3;
            } else if (JidUtils.isGroup(incoming.getRemoteJid())) {
                chatType = 2;
            } else if (JidUtils.isStatusJid(incoming.getRemoteJid())) {
                chatType = 4;
            } else {
                chatType = 1;
            }
            Integer chatTypeValue = chatType;
            receiveEvent.messageType = chatTypeValue;
            // Only types 1 and 3 look up messageIsInternational, and a null lookup leaves the
            // field unset.
            if (chatTypeValue.intValue() == 1 || receiveEvent.messageType.intValue() == 3) {
                Boolean senderKnown = MetricsLogger.isSenderKnown(metrics.messageStore, incoming.getKey());
                if (senderKnown != null) {
                    receiveEvent.messageIsInternational = senderKnown;
                }
            }
            receiveEvent.messageIsOffline = incoming.offlineMarker != null;
            metrics.eventLogger.logEvent((WamEvent) receiveEvent, (ChatListener) null);

            MessageCrypto.recordReceived(statistics, incomingMessage);

            // Status messages skip this notification; for every other message checkNotNull
            // requires a remote jid.
            if (!JidUtils.isStatusJid(incomingMessage.getRemoteJid())) {
                ContactJid messageSender = incomingMessage.getRemoteJid();
                Preconditions.checkNotNull(messageSender);
                senderKeyStore.notifyUpdated(messageSender);
            }
            // info is used without a null check. The refresh flag is set before the ChatInfoUpdate
            // task is queued, so later messages for the same chat skip scheduling while the flag
            // stays true.
            ChatInfo info = chatCache.getChatInfo(incomingMessage.getRemoteJid());
            if (!info.refreshScheduled) {
                info.refreshScheduled = true;
                ((AsyncTaskRunner) jobScheduler).execute(new ChatInfoUpdate(this, info));
            }
            // For a group chat whose participant list lacks authStore.selfJid, and a message that
            // is not edit type 7, the group is synced for userState.selfJid and the chat is
            // notified with 0 and 2. The membership test and the sync use self jids from two
            // different holders.
            if (info.isGroup()) {
                Jid groupJid = info.getJid(GroupJid.class);
                Preconditions.checkNotNull(groupJid);
                if (!authStore.getParticipants((GroupJid) (ChatRef) groupJid).contains(authStore.selfJid)
                        && incomingMessage.getEditType() != 7) {
                    Jid verifiedGroup = info.getJid(GroupJid.class);
                    Preconditions.checkNotNull(verifiedGroup);
                    GroupJid group = (GroupJid) verifiedGroup;
                    UserJid selfJid = userState.selfJid;
                    Preconditions.checkNotNull(selfJid);
                    verifiedNameUpdater.sync(group, selfJid);
                    chatNotifier.notifyChatUpdated(info.getJid(ChatRef.class), 0, 2);
                }
            }
            // retryNeeded comes from the decryption failures above. A first attempt (retry count
            // 0) sends no key material; later attempts attach the registration id, the latest
            // signed pre key and the next pre key, generating pre keys first when none remain.
            if (incomingMessage.retryNeeded) {
                byte[] registrationIdBytes;
                Object signedPreKey;
                Object preKey;
                if (incomingMessage.getRetryCount() > 0) {
                    registrationIdBytes = signalStore.getRegistrationIdBytes();
                    signedPreKey = signalStore.signedPreKeyStore.loadLatest();
                    JidResolver store = signalStore;
                    if (!store.hasPreKeys()) {
                        store.generatePreKeys();
                    }
                    preKey = store.getNextPreKey();
                } else {
                    registrationIdBytes = null;
                    signedPreKey = null;
                    preKey = null;
                }

                // A status revoke (edit type 7 on a status jid) is handled apart: with an offline
                // marker it is deferred and answered with "status-revoke-delay"; otherwise a retry
                // is posted only when blockList finds the participant, and it is answered with
                // "status-revoke-drop" when it does not. Every other message needing a retry posts
                // the task to the main looper.
                if (JidUtils.isStatusJid(incomingMessage.getRemoteJid()) && incomingMessage.getEditType() == 7) {
                    if (incomingMessage.offlineMarker != null) {
                        readReceipts.deferStatusRevoke(incomingMessage);
                        retryManager.sendReceiptWithError(incomingMessage, "status-revoke-delay", null);
                    } else if (blockList.find(UserJid.of(incomingMessage.getParticipant())) != null) {
                        mainHandler.post(new MessageDeliveryTask(notificationQueue, jobQueue, preKeyState,
                                contactStore, signalStore, statusStore, incomingMessage, registrationIdBytes,
                                (Payload) signedPreKey, (Payload) preKey, false));
                    } else {
                        retryManager.sendReceiptWithError(incomingMessage, "status-revoke-drop", null);
                    }
                } else {
                    mainHandler.post(new MessageDeliveryTask(notificationQueue, jobQueue, preKeyState,
                            contactStore, signalStore, statusStore, incomingMessage, registrationIdBytes,
                            (Payload) signedPreKey, (Payload) preKey, false));
                }
            }
        }
    }

    /**
     * Handles plaintext for ciphertext versions other than 1 and 2. Non-empty plaintext is kept
     * unparsed in a BusinessMessage, counted as media type 12 and added to the tracker, and the
     * sink is told only when addMessage returns true. Null or empty plaintext stores nothing and,
     * when retryable, sends a plain receipt.
     */
    private static final class ReceiptCallback implements DecryptionCallback {
        public final AppComponents sink;
        public final RetryManager protocolStore;
        public final DeliveryTracker deliveryTracker;
        public final IncomingMessage incoming;
        public final E2eMessageReceive decryptStats;
        public final boolean retryable;
        /**
         * Receives the ciphertext version from createCallback and passes it to BusinessMessage
         * unchanged.
         */
        public final int retryCount;

        public ReceiptCallback(AppComponents sink, RetryManager protocolStore, DeliveryTracker deliveryTracker,
                               IncomingMessage incoming, E2eMessageReceive decryptStats, boolean retryable,
                               int retryCount) {
            this.incoming = incoming;
            this.sink = sink;
            this.deliveryTracker = deliveryTracker;
            this.protocolStore = protocolStore;
            this.decryptStats = decryptStats;
            this.retryable = retryable;
            this.retryCount = retryCount;
        }

        @Override
        public void handlePlaintext(byte[] data) {
            if (data != null && data.length != 0) {
                // Forces success on the shared stats, even if an earlier pass over the same stats
                // object recorded a failure.
                decryptStats.e2eSuccessful = true;
                decryptStats.messageMediaType = 12;
                IncomingMessage message = incoming;
                Message2 msg = new BusinessMessage(message.getKey(), message.timestamp, data, retryCount);
                message.setMessage(msg);
                if (deliveryTracker.addMessage(msg)) {
                    sink.onMessageStored(msg.key.getRemoteJid());
                }
                return;
            }
            if (retryable) {
                protocolStore.sendReceipt(incoming);
            }
        }
    }

    /**
     * Handles version 1 ciphertexts. It builds a type-0 message from the incoming message; only
     * when that message has no payload are the decrypted bytes parsed as an IqNode and attached,
     * otherwise the plaintext is ignored. The sink is notified when addMessage returns true.
     */
    private static final class PlainTextCallback implements DecryptionCallback {
        public final AppComponents sink;
        public final DeliveryTracker deliveryTracker;
        public final IncomingMessage incoming;

        public PlainTextCallback(AppComponents sink, DeliveryTracker deliveryTracker, IncomingMessage incoming) {
            this.incoming = incoming;
            this.sink = sink;
            this.deliveryTracker = deliveryTracker;
        }

        @Override
        public void handlePlaintext(byte[] data) {
            Message2 msg = incoming.createMessage((byte) 0);
            if (!msg.hasPayload()) {
                Log.i("axolotl message decryption had no data; ciphertext only");
                msg.setPayload(IqNode.fromBytes(data));
            }
            if (deliveryTracker.addMessage(msg)) {
                sink.onMessageStored(msg.key.getRemoteJid());
            }
        }
    }

    /**
     * Handles version 2 plaintext: unpads, parses and validates the protobuf, updates
     * verified-name records for the sender, then stores the message, queues a rehydration job,
     * applies a revoke or records a failure, and finally installs any sender key distribution
     * carried with it. receiptPending starts true and is cleared whenever a path has sent a
     * receipt or handed the message to storage or a job, so the sender-key step sends at most one
     * more receipt.
     */
    public static final class MessageDecryptor implements DecryptionCallback {
        /**
         * Comes from createCallback's retryable flag. Every direct receipt in this class checks
         * it, except sendDelayedReceipt in the flag-32 fallback.
         */
        public final boolean sendReceiptOnFail;
        public boolean receiptPending = true;
        public final Clock chatInfo;
        public final AppGlobals executorHolder;
        public final AccountInfo userStateHolder;
        public final ConnectionState connState;
        public final TaskExecutor jobHolder;
        public final ReceiptStore sendQueueHolder;
        public final GroupStore groupHolder;
        public final AppComponents notifier;
        public final JobQueue sessionHolder;
        public final RetryManager retryHolder;
        public final JobScheduler jobQueueHolder;
        public final ContactStore2 profileStore;
        public final RevokeProcessor revokeHolder;
        public final AppResources templateHolder;
        public final PaymentManager paymentHolder;
        public final MessageObservers eventHolder;
        public final DeliveryTracker deliveryHolder;
        public final ReadReceiptSender readHolder;
        public final JidResolver signalHolder;
        public final ChatRepository chatRepoHolder;
        public final MediaFileStore mediaHolder;
        public final MessageFlags flagsHolder;
        public final PaymentsStore paymentsHolder;
        public final IncomingMessage incoming;
        /**
         * The sender's protocol address, paired with a distribution's group id to name the sender
         * key that is stored.
         */
        public final SignalProtocolAddress senderKeyStore;
        public final E2eMessageReceive decryptStats;

        public MessageDecryptor(Clock chatInfo, AppGlobals executorHolder, AccountInfo userStateHolder,
                                ConnectionState connState, TaskExecutor jobHolder, ReceiptStore sendQueueHolder,
                                GroupStore groupHolder, AppComponents notifier, JobQueue sessionHolder,
                                RetryManager retryHolder, JobScheduler jobQueueHolder, AppResources templateHolder,
                                ContactStore2 profileStore, RevokeProcessor revokeHolder,
                                PaymentManager paymentHolder, MessageObservers eventHolder,
                                DeliveryTracker deliveryHolder, ReadReceiptSender readHolder,
                                JidResolver signalHolder, ChatRepository chatRepoHolder, MediaFileStore mediaHolder,
                                MessageFlags flagsHolder, PaymentsStore paymentsHolder, IncomingMessage incoming,
                                SignalProtocolAddress senderKeyStore, E2eMessageReceive decryptStats, boolean sendReceiptOnFail) {
            this.chatInfo = chatInfo;
            this.executorHolder = executorHolder;
            this.userStateHolder = userStateHolder;
            this.connState = connState;
            this.jobHolder = jobHolder;
            this.sendQueueHolder = sendQueueHolder;
            this.groupHolder = groupHolder;
            this.notifier = notifier;
            this.sessionHolder = sessionHolder;
            this.retryHolder = retryHolder;
            this.jobQueueHolder = jobQueueHolder;
            this.templateHolder = templateHolder;
            this.profileStore = profileStore;
            this.revokeHolder = revokeHolder;
            this.paymentHolder = paymentHolder;
            this.eventHolder = eventHolder;
            this.deliveryHolder = deliveryHolder;
            this.readHolder = readHolder;
            this.signalHolder = signalHolder;
            this.chatRepoHolder = chatRepoHolder;
            this.mediaHolder = mediaHolder;
            this.flagsHolder = flagsHolder;
            this.paymentsHolder = paymentsHolder;
            this.incoming = incoming;
            this.senderKeyStore = senderKeyStore;
            this.decryptStats = decryptStats;
            this.sendReceiptOnFail = sendReceiptOnFail;
            this.receiptPending = true;
        }

        /**
         * Validates the template strictly (third argument true) and builds a message from it with
         * the incoming id, chat, timestamp, participant and verified-name data. A
         * ValidationException propagates to handlePlaintext, which records its reason. A null
         * build is reported to the notifier with only chat, id and participant, and null is
         * returned, so nothing is stored.
         */
        public final Message2 decryptProtoMessage(ProtoWrapper message) throws MessageCrypto.ValidationException {
            decryptStats.messageMediaType = 1;
            MessageCrypto.checkTemplate(message, incoming.getKeyString(), true);
            ProtoWrapper.Template template = message.getTemplate();
            String id = incoming.id;
            ContactJid chatJid = incoming.getRemoteJid();
            Preconditions.checkNotNull(chatJid);
            long timestamp = incoming.timestamp;
            UserJid participant = UserJid.of(incoming.getParticipant());
            Message2 msg = ArrayUtils.fromTemplate(template, id, chatJid, timestamp, participant,
                    incoming.verifiedNameSerial, incoming.verifiedLevel, false, false);
            if (msg == null) {
                notifier.reportFailure(incoming.getRemoteJid(), incoming.id, incoming.getParticipant(), null, null, null);
            }
            return msg;
        }

        /**
         * Marks the stats failed with the given reason; when receipts are allowed it also sends
         * one and clears receiptPending, so the sender-key step does not send a second.
         */
        public final void reportFailure(int reason) {
            decryptStats.e2eSuccessful = false;
            decryptStats.e2eFailureReason = reason;
            if (sendReceiptOnFail) {
                retryHolder.sendReceipt(incoming);
                receiptPending = false;
            }
        }

        /**
         * Links the message to an earlier one when its context info has bit 0x400 set. The quoted
         * id, or the default blob's id when none is quoted, is looked up in the chat of
         * incoming.originalKey with the same fromMe; the parent id is set only if that message
         * exists, has media type 31 and was sent by the same user as the incoming author. A null
         * extension does nothing.
         */
        public void handleSenderKeyExtension(MessageExtension certificateMessage) {
            if (certificateMessage != null) {
                boolean sentByBroadcastSession = (certificateMessage.bitField & 0x400) == 0x400;
                if (sentByBroadcastSession) {
                    Message2.MessageKey broadcastKey = incoming.originalKey;
                    ContactJid chatJid = broadcastKey.getRemoteJid();
                    ProtoBlob quoted = certificateMessage.quotedInfo != null ? certificateMessage.quotedInfo : ProtoBlob.defaultInstance;
                    Message2.MessageKey chatKey = new Message2.MessageKey(chatJid, broadcastKey.fromMe, quoted.messageId);
                    Message2 originalMessage = deliveryHolder.getMessage(chatKey);
                    boolean sentFromBroadcastSender = originalMessage != null && originalMessage.mediaType == 31
                            && JidUtils.sameUser(originalMessage.getSenderJid(), UserJid.of(JidUtils.getUser(incoming.getAuthor())));
                    if (sentFromBroadcastSender) {
                        incoming.setParentId(chatKey.id);
                    }
                }
            }
        }

        @Override
        public void handlePlaintext(byte[] data) {
            // The stats object is passed to unpad; on a null result this method itself sets no
            // failure reason, only logs and optionally sends a receipt.
            byte[] data1 = MessageCrypto.unpad(data, decryptStats);
            if (data1 == null) {
                if (sendReceiptOnFail) {
                    retryHolder.sendReceipt(incoming);
                }
                StringBuilder builder = LogUtil.newBuilder("axolotl derived invalid plaintext; message.key=");
                builder.append(incoming.getKeyString());
                Log.w(builder.toString());
                return;
            }

            ProtoWrapper message;
            try {
                message = ProtoWrapper.parseFrom(data1);
                // A device-sent wrapper is replaced by its inner message. A bad wrapper throws
                // InvalidProtocolBufferException and is reported as failure 11, like unparseable bytes.
                if ((message.bitField & 0x2000000) == 0x2000000) {
                    message = unwrapDeviceSent(message);
                }
            } catch (InvalidProtocolBufferException e1) {
                StringBuilder builder = LogUtil.newBuilder("axolotl derived plaintext does not represent valid protocol buffer; message.key=");
                builder.append(incoming.getKeyString());
                Log.w(builder.toString(), e1);
                if (sendReceiptOnFail) {
                    retryHolder.sendReceipt(incoming);
                }
                decryptStats.e2eSuccessful = false;
                decryptStats.e2eFailureReason = 11;
                return;
            }

            // Two or more unknown tags reject the message with reason 18 and an "unknown-tags"
            // error receipt; a count of one continues and is later kept as an opaque message.
            int messageTypes = MessageCrypto.getMessageTypes(message);
            int numUnknownTags = MessageCrypto.countUnknownTags(message);
            if (numUnknownTags >= 2) {
                StringBuilder builder = LogUtil.newBuilder("axolotl received several unknown tags; message.key=");
                builder.append(incoming.getKeyString());
                builder.append(" numUnknownTags=");
                builder.append(numUnknownTags);
                Log.w(builder.toString());
                if (sendReceiptOnFail) {
                    retryHolder.sendReceiptWithError(incoming, "unknown-tags", null);
                }
                decryptStats.e2eSuccessful = false;
                decryptStats.e2eFailureReason = 18;
                return;
            }

            // isValid checks the message against its type count; rejection records reason 12.
            if (!MessageCrypto.isValid(message, messageTypes)) {
                StringBuilder builder = LogUtil.newBuilder("axolotl received an invalid protobuf; message.key=");
                builder.append(incoming.getKeyString());
                builder.append(" messageTypes=");
                builder.append(messageTypes);
                Log.w(builder.toString());
                if (sendReceiptOnFail) {
                    retryHolder.sendReceipt(incoming);
                }
                decryptStats.e2eSuccessful = false;
                decryptStats.e2eFailureReason = 12;
                return;
            }

            // Picks the remote jid for chats that are neither group nor broadcast and the
            // participant otherwise, the same choice run() made for the decryption address.
            ContactJid userJid;
            if (!JidUtils.isGroup(incoming.getRemoteJid()) && !JidUtils.isBroadcast(incoming.getRemoteJid())) {
                userJid = incoming.getRemoteJid();
            } else {
                userJid = incoming.getParticipant();
            }
            UserJid senderJid = UserJid.of(userJid);
            String verifiedNameBefore;
            String verifiedNameAfter;
            int verifiedLevelBefore;
            // Runs only when the message carries a serial and UserJid.of gave a non-null sender.
            // The sender leaves pendingJids first, then the stored record is compared with the
            // incoming serial: a changed serial removes the record and needs a lookup with
            // certificate state 1, no record needs a lookup with state 2, and a matching serial
            // keeps the stored level and name with state 0.
            if (incoming.verifiedNameSerial != null && senderJid != null) {
                chatRepoHolder.pendingJids.remove(senderJid);
                VerifiedName vnBefore = chatRepoHolder.getVerifiedName(senderJid);
                int level;
                String name;
                boolean mustLookupNameAndCertificate;
                int certificateState;
                if (vnBefore != null && vnBefore.serial != incoming.verifiedNameSerial.longValue()) {
                    StringBuilder builder = LogUtil.newBuilderWith("verified name serial changed; jid=", senderJid, " ");
                    builder.append(vnBefore.serial);
                    builder.append(" -> ");
                    builder.append(incoming.verifiedNameSerial);
                    Log.w(builder.toString());
                    level = vnBefore.level;
                    name = vnBefore.name;
                    chatRepoHolder.removeVerifiedName(senderJid);
                    mustLookupNameAndCertificate = true;
                    certificateState = 1;
                } else if (vnBefore == null) {
                    mustLookupNameAndCertificate = true;
                    level = 0;
                    certificateState = 2;
                    name = null;
                } else {
                    level = vnBefore.level;
                    name = vnBefore.name;
                    mustLookupNameAndCertificate = false;
                    certificateState = 0;
                }

                boolean verifiedNameUpdated;
                // A needed lookup is met by the message's certificate when storeCertificate
                // accepts it; a VerifiedNameFetch task is queued and the before level and name
                // reset to 0 and null. A refused certificate changes nothing and leaves the lookup
                // pending. Without a certificate only levels are compared: stored serial 5 at
                // level 2 with incoming serial 5 at level 3 updates the level to 3 and posts a
                // notifier, with no certificate job.
                if (mustLookupNameAndCertificate && incoming.verifiedNameCertificate != null) {
                    if (chatRepoHolder.storeCertificate(senderJid, incoming.verifiedNameCertificate,
                            incoming.verifiedLevel, certificateState)) {
                        ((AsyncTaskRunner) jobHolder).execute(new VerifiedNameFetch(this, userJid));
                        mustLookupNameAndCertificate = false;
                        level = 0;
                        name = null;
                        verifiedNameUpdated = true;
                    } else {
                        verifiedNameUpdated = false;
                    }
                } else if (level == incoming.verifiedLevel) {
                    verifiedNameUpdated = false;
                } else {
                    chatRepoHolder.updateVerifiedLevel(senderJid, incoming.verifiedLevel);
                    verifiedNameUpdated = true;
                }

                // The after name is read back once any change is done; the notifier is posted only
                // on a change, and a certificate job is queued when a lookup is still pending.
                VerifiedName updated = chatRepoHolder.getVerifiedName(senderJid);
                String nameAfter = updated != null ? updated.name : null;
                if (verifiedNameUpdated) {
                    executorHolder.handler.post(new VerifiedNameNotifier(this, senderJid));
                }
                verifiedNameAfter = nameAfter;
                verifiedNameBefore = name;
                verifiedLevelBefore = level;
                if (mustLookupNameAndCertificate) {
                    jobQueueHolder.jobManager.addJob(new GetVNameCertificateJob(senderJid));
                }
            } else {
                // Without a serial, a sender whose contact is a verified business has its verified
                // name removed and its level kept as the before level; any other sender gets -1,
                // which later suppresses recordVerifiedNameChange.
                ChatInfo chatToClear = profileStore.getContact((Jid) senderJid);
                int level;
                if (chatToClear != null && chatToClear.isVerifiedBusiness()) {
                    level = chatToClear.verifiedLevel;
                    LogUtil.logWith("verified name serial not present on message, clearing state; jid=", userJid);
                    chatRepoHolder.removeVerifiedName(senderJid);
                } else {
                    level = -1;
                }
                verifiedNameBefore = null;
                verifiedNameAfter = null;
                verifiedLevelBefore = level;
            }

            // emailId and emailToken stay null when absent. checkState requires normalization to
            // succeed whenever the original jid is non-null. The receipt follows the sync
            // handling.
            if (message.hasDeviceSync()) {
                decryptStats.messageMediaType = 7;
                String emailId = null;
                if (message.getDeviceSync().hasEmailId()) {
                    emailId = message.getDeviceSync().emailId;
                }
                String emailToken = null;
                if (message.getDeviceSync().hasEmailToken()) {
                    emailToken = message.getDeviceSync().emailToken;
                }

                ContactJid originalJid = incoming.getRemoteJid();
                ContactJid contactJid = ContactJid.normalize(originalJid);
                Preconditions.checkState((originalJid == null) || (contactJid != null));
                MessageHelper.handleDeviceSync(connState.context, executorHolder, groupHolder, sendQueueHolder,
                        notifier, profileStore, deliveryHolder, contactJid, emailToken, emailId);
                if (sendReceiptOnFail) {
                    retryHolder.sendReceipt(incoming);
                    receiptPending = false;
                }
            } else if (messageTypes == 1 && incoming.getEditType() == 0 && incoming.hasFlag(32)) {
                if (message.hasTemplateMessage()) {
                    boolean templatesEnabled;
                    synchronized (JobQueue.class) {
                        templatesEnabled = JobQueue.templatesEnabled;
                    }
                    if (!templatesEnabled) {
                        reportFailure(0);
                    } else if (rehydrateTemplate(message) && verifiedLevelBefore != -1) {
                        deliveryHolder.recordVerifiedNameChange(userJid, verifiedLevelBefore, incoming.verifiedLevel,
                                verifiedNameBefore, verifiedNameAfter);
                    }
                } else if (message.hasHsm()) {
                    // HSM validation errors are recorded with the exception's own reason, and no
                    // verified-name change is recorded.
                    try {
                        rehydrateHsm(message);
                        if (verifiedLevelBefore != -1) {
                            deliveryHolder.recordVerifiedNameChange(userJid, verifiedLevelBefore, incoming.verifiedLevel,
                                    verifiedNameBefore, verifiedNameAfter);
                        }
                    } catch (MessageCrypto.ValidationException e) {
                        reportFailure(e.e2eFailureReason.intValue());
                    }
                } else {
                    // Any other flag-32 message is stored as a type-19 message, and its receipt
                    // goes through sendDelayedReceipt whether or not sendReceiptOnFail is set.
                    Message2 skdSenderNotification = incoming.createMessage((byte) 19);
                    if (deliveryHolder.addMessage(skdSenderNotification)) {
                        notifier.onMessageStored(incoming.getRemoteJid());
                    }
                    if (verifiedLevelBefore != -1) {
                        deliveryHolder.recordVerifiedNameChange(userJid, verifiedLevelBefore, incoming.verifiedLevel,
                                verifiedNameBefore, verifiedNameAfter);
                    }
                    retryHolder.sendDelayedReceipt(skdSenderNotification);
                    receiptPending = false;
                }
            } else if (messageTypes == 1) {
                try {
                    Message2 message2;
                    if (numUnknownTags <= 0) {
                        if (message.hasTemplateMessage()) {
                            if (!incoming.hasFlag(32)) {
                                message2 = decryptProtoMessage(message);
                            } else {
                                rehydrateTemplate(message);
                                message2 = null;
                            }
                        } else if (message.hasHsm()) {
                            // rehydrateHsm queues a job only for edit type 0 and otherwise reports
                            // reason 19; message2 stays null either way.
                            rehydrateHsm(message);
                            message2 = null;
                        } else {
                            // The context info is read twice, once to link a parent and once as
                            // input to buildMessage. The ephemeral duration defaults to 0 when
                            // unset, and the built message is attached to the incoming message
                            // before any storage.
                            MessageExtension certificate = MessageCrypto.getContextInfo(message);
                            handleSenderKeyExtension(certificate);
                            message2 = MessageCrypto.buildMessage(userStateHolder, paymentHolder, message,
                                    MessageCrypto.getContextInfo(message), incoming.payment, incoming.getKey(),
                                    incoming.getParticipant(), incoming.timestamp, true, false, false,
                                    incoming.ephemeralDuration != null ? incoming.ephemeralDuration : 0);
                            incoming.setMessage(message2);
                            // With bit 0x400 on the context info and an incoming key that differs
                            // from its original key, the built message keeps the original key.
                            if (certificate != null && (certificate.bitField & 0x400) == 0x400
                                    && !incoming.getKey().equals(incoming.originalKey)) {
                                message2.originalKey = incoming.originalKey;
                            }
                            // The payment transaction is saved before the payments-enabled check.
                            if (message2.paymentTransaction != null) {
                                mediaHolder.save(message2.paymentTransaction);
                            }
                            // With payments off, a type-2 payment triggers a refresh and props
                            // request while propsRequested, read under the store's lock, is false.
                            if (!paymentHolder.isEnabled()) {
                                PaymentsStore payments = this.paymentsHolder;
                                boolean propsRequested;
                                synchronized (payments) {
                                    propsRequested = payments.propsRequested;
                                }
                                if (!propsRequested && incoming.payment != null && incoming.payment.type == 2) {
                                    Log.i("PAY: received payment message with payments not enabled: "
                                            + incoming.getKeyString() + " " + incoming.payment.id
                                            + "; getting server props");
                                    notifier.refreshPayments(false);
                                    this.paymentsHolder.requestProps();
                                }
                            }
                            // A payment notifier is posted only when shouldNotify approves this
                            // message.
                            if (message2.paymentTransaction != null && mediaHolder.shouldNotify(message2)) {
                                PaymentTransaction tx = message2.paymentTransaction;
                                executorHolder.handler.post(new PaymentNotifier(this, tx));
                            }
                            // A captioned message whose caption the tracker rejects is dropped:
                            // message2 becomes null, nothing is stored and receiptPending stays
                            // set.
                            if (message2 instanceof CaptionedMessage) {
                                String caption = ((CaptionedMessage) message2).caption;
                                if (!deliveryHolder.matchesCaption(message2, caption)) {
                                    message2 = null;
                                }
                            }
                        }
                    } else {
                        // A single unknown tag is kept as a future-proof message
                        message2 = new BusinessMessage(incoming.getKey(), incoming.timestamp, data1, 2);
                        incoming.setMessage(message2);
                    }

                    // A built message is dispatched by kind: a LinkMessage with edit version 7 is
                    // a revoke; media type 33 goes through the batch API and is receipted; edit
                    // version 0 is stored with its media type recorded; any other edit version
                    // fails with reason 19. Storage clears receiptPending whatever addMessage
                    // returns.
                    if (message2 != null) {
                        if (message2 instanceof LinkMessage && message2.editVersion == 7) {
                            readHolder.handleRevoke((LinkMessage) message2, true);
                            receiptPending = false;
                        } else if (message2.mediaType == 33) {
                            ArrayList<Message2> messages = new ArrayList<>(1);
                            messages.add(message2);
                            deliveryHolder.addMessages(messages, true, true);
                            if (sendReceiptOnFail) {
                                retryHolder.sendReceipt(incoming);
                                receiptPending = false;
                            }
                        } else if (message2.editVersion == 0) {
                            decryptStats.messageMediaType = MetricsLogger.mediaTypeOf(message2);
                            if (deliveryHolder.addMessage(message2)) {
                                notifier.onMessageStored(message2.key.getRemoteJid());
                            }
                            // This branch records the built message's level, not
                            // incoming.verifiedLevel as the flag-32 branches do.
                            if (verifiedLevelBefore != -1) {
                                deliveryHolder.recordVerifiedNameChange(userJid, verifiedLevelBefore,
                                        message2.verifiedLevel, verifiedNameBefore, verifiedNameAfter);
                            }
                            receiptPending = false;
                        } else {
                            Log.e("msgrecv/invalid-edit-version edit=" + message2.editVersion + ", type="
                                    + message2.mediaType + ", id=" + message2.key.id);
                            reportFailure(19);
                        }
                    }
                } catch (MessageCrypto.ValidationException e2) {
                    // Covers errors from buildMessage, decryptProtoMessage and rehydrateHsm, each
                    // recorded with its own reason.
                    reportFailure(e2.e2eFailureReason.intValue());
                }
            }

            // When bit 2 of the wrapper is set, its sender key distribution is processed after
            // whichever content branch ran above. It needs both a group id and a payload. In a
            // group chat the group id must equal the chat's raw jid or the key is only logged and
            // ignored; outside groups any group id is accepted.
            if ((message.bitField & 2) == 2) {
                StringBuilder builder = LogUtil.newBuilder("axolotl received sender key distribution message; message.key=");
                builder.append(incoming.getKeyString());
                Log.i(builder.toString());
                ProtoWrapper.SenderKeyDistribution skdm = message.getSenderKeyDistribution();
                if (skdm.hasGroupId() && skdm.hasDistributionMessage()) {
                    if (JidUtils.isGroup(incoming.getRemoteJid())
                            && !((Jid) incoming.getRemoteJid()).getRawString().equals(skdm.groupId)) {
                        StringBuilder mismatch = LogUtil.newBuilder("group id on message and group id in ciphertext do not match; message.key=");
                        mismatch.append(incoming.getKeyString());
                        Log.w(mismatch.toString());
                    } else {
                        // The key is stored under the distribution's group id and the sender's
                        // address, the same kind of name decryptPayload builds for type 2
                        // ciphertexts. Invalid and legacy distributions are only logged.
                        GroupSessionBuilder groupSessionBuilder = new GroupSessionBuilder(signalHolder.senderKeyStore);
                        SenderKeyName groupSenderKeyName = new SenderKeyName(skdm.groupId, senderKeyStore);
                        try {
                            groupSessionBuilder.process(groupSenderKeyName, new SenderKeyDistributionMessage(skdm.distributionMessage.toByteArray()));
                        } catch (InvalidMessageException e) {
                            StringBuilder invalid = LogUtil.newBuilder("axolotl received invalid sender key distribution message; message.key=");
                            invalid.append(incoming.getKeyString());
                            Log.w(invalid.toString(), e);
                        } catch (LegacyMessageException e) {
                            StringBuilder legacy = LogUtil.newBuilder("axolotl received legacy sender key distribution message; message.key=");
                            legacy.append(incoming.getKeyString());
                            Log.w(legacy.toString(), e);
                        }
                    }
                } else {
                    StringBuilder incomplete = LogUtil.newBuilder("axolotl received incomplete sender key distribution message; message.key=");
                    incomplete.append(incoming.getKeyString());
                    Log.w(incomplete.toString());
                }

                // Sends a receipt only when no earlier path has sent one or handed the message
                // off.
                if (sendReceiptOnFail && receiptPending) {
                    retryHolder.sendReceipt(incoming);
                }
            }
        }

        /**
         * Returns the inner message of a device-sent wrapper, or the default instance when it
         * holds none. ContactJid.parse errors count as a destination mismatch, so they also end in
         * the thrown exception.
         */
        public final ProtoWrapper unwrapDeviceSent(ProtoWrapper message) throws InvalidProtocolBufferException {
            boolean valid = false;
            if ((message.bitField & 0x2000000) == 0x2000000) {
                ProtoWrapper.DeviceSent deviceSentMessage = message.getDeviceSent();
                // Unwrapping needs bit 2 set and a destination that parses to the key's remote
                // jid. Anything else throws InvalidProtocolBufferException.
                if ((deviceSentMessage.bitField & 2) == 2 && deviceSentMessage.hasDestinationJid()) {
                    try {
                        ContactJid destination = ContactJid.parse(deviceSentMessage.destinationJid);
                        valid = destination.equals(incoming.getKey().getRemoteJid());
                    } catch (InvalidJidException e) {
                        valid = false;
                    }
                }
            }
            if (valid) {
                ProtoWrapper inner = message.getDeviceSent().message;
                return inner != null ? inner : ProtoWrapper.defaultInstance;
            }
            throw new InvalidProtocolBufferException("invalid DeviceSentMessage");
        }

        /**
         * For non-edits, validates the HSM (a ValidationException reaches the caller), then queues
         * a RehydrateHsmJob with the clock's now plus 86,400,000 ms, i.e. 24 hours; now 1,000
         * gives 86,401,000. Queuing clears receiptPending. An edit logs and reports reason 19.
         */
        public final void rehydrateHsm(ProtoWrapper message) throws MessageCrypto.ValidationException {
            if (incoming.getEditType() == 0) {
                decryptStats.messageMediaType = 1;
                MessageCrypto.checkHsm(message, incoming.getKeyString());
                long ts = chatInfo.now();
                ContactJid chatJid = incoming.getRemoteJid();
                Preconditions.checkNotNull(chatJid);
                RehydrateHsmJob job = new RehydrateHsmJob(templateHolder, message, incoming.id, chatJid,
                        incoming.getParticipant(), incoming.timestamp, 86400000L + ts,
                        incoming.verifiedNameSerial, incoming.verifiedLevel, null);
                jobQueueHolder.jobManager.addJob(job);
                receiptPending = false;
            } else {
                Log.e("msgrecv/invalid-edit-version edit=" + incoming.getEditType() + ", type=hsm, id=" + incoming.id);
                reportFailure(19);
            }
        }

        /**
         * Queues a template message for rehydration.
         *
         * @return false when the template fails validation, true otherwise.
         */
        public final boolean rehydrateTemplate(ProtoWrapper message) {
            if (incoming.getEditType() == 0) {
                decryptStats.messageMediaType = 1;
                // Unlike rehydrateHsm, a validation error is caught here: the notifier gets code
                // 1008 with "content", and false is returned without setting the stats failure
                // fields.
                try {
                    MessageCrypto.checkTemplate(message, incoming.getKeyString(), false);
                } catch (MessageCrypto.ValidationException e) {
                    notifier.reportFailure(incoming.getRemoteJid(), incoming.id, incoming.getParticipant(),
                            Integer.valueOf(1008), "content", null);
                    return false;
                }
                // Uses the same 24-hour offset as the HSM job; the job is queued and
                // receiptPending cleared.
                long ts = chatInfo.now();
                ContactJid chatJid = incoming.getRemoteJid();
                Preconditions.checkNotNull(chatJid);
                RehydrateTemplateJob job = new RehydrateTemplateJob(templateHolder, message, incoming.id, chatJid,
                        incoming.getParticipant(), incoming.timestamp, 86400000L + ts,
                        incoming.verifiedNameSerial, incoming.verifiedLevel);
                jobQueueHolder.jobManager.addJob(job);
                receiptPending = false;
            } else {
                // The edit path reports reason 19 yet still returns true, so callers see it as a
                // queued template.
                Log.e("msgrecv/invalid-edit-version edit=" + incoming.getEditType() + ", type=hsm, id=" + incoming.id);
                reportFailure(19);
            }
            return true;
        }
    }
}
