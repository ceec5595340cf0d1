/*
 * Shows a group invite taken from a stored template message and lets the user join that group or,
 * when the invite was sent by this account, revoke it. onCreate checks the intent extras and the
 * message and builds InviteParams from them. It then inflates the layout, wires the buttons and
 * starts GroupInfoTask, whose result comes back through onInviteInfoLoaded to fill the InviteView
 * or show an error. Joining runs JoinGroupTask and reports to onJoinResult, while revoking goes
 * from the dialog through revokeInvite into RevokeInviteTask. A registered MessageFilter listener
 * opens the group's conversation once the group shows up locally, and onDestroy unregisters it and
 * cancels any pending join timeout.
 */
package com.lanvedor.invites;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import c.a.f.AppHelpers;

import com.lanvedor.Conversation;
import com.lanvedor.R;
import com.lanvedor.util.Log;

import app.util.LogUtil;
import app.ui.AccountInfo;
import app.ui.BaseActivity;
import app.core.ContactComparator;
import app.ui.AppGlobals;
import app.velrevo.group.GroupParticipant;
import app.ui.GroupParticipantsStore;
import app.ui.MessageFilter;
import app.core.WaitTimeoutException;
import app.search.ChatSearchIndex;
import app.ui.ChatMetadataStore;
import app.data.messages.ChatMessageStore;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.DeliveryTracker;
import app.velrevo.ReceiptStore;
import app.core.groupinvite.BackClickListener;
import app.core.groupinvite.CancelClickListener;
import app.core.groupinvite.DoneClickListener;
import app.core.groupinvite.GroupPhotoCallback;
import app.core.groupinvite.InviteInfo;
import app.core.groupinvite.InviteLookupCallback;
import app.core.groupinvite.InviteView;
import app.core.groupinvite.JoinFailureCallback;
import app.core.groupinvite.JoinSuccessCallback;
import app.core.groupinvite.RevokeCallback;
import app.core.groupinvite.TimeoutRunnable;
import app.fieldstats.JidUtils;
import app.ui.jid.ChatRef;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.call.signal.Message2;
import app.core.messages.invite.InviteParams;
import app.conversation.message.types.TemplateMessage;
import app.reader.AppComponents;
import app.core.network.MessageRepository;
import app.reader.MessageStore;
import app.time.Clock;
import app.locale.AppResources;
import app.util.ActionListener;
import app.util.AsyncTaskRunner;
import app.util.Preconditions;
import app.util.TaskExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ViewGroupInviteActivity extends BaseActivity implements RevokeInviteDialogFragment.Listener {

    /**
     * Intent extra keys. All three must be present or onCreate finishes at once; FROM_ME also sets
     * revoke mode and is part of the key used to find the invite message.
     */
    public static String KEY_REMOTE_JID = "key_remote_jid";
    public static String KEY_ID = "key_id";
    public static String FROM_ME = "from_me";

    /**
     * Singletons fetched once per activity; most are handed on to InviteView and the avatar loader
     * rather than used directly.
     */
    public final Clock connectionInfo = Clock.getInstance();
    public final TaskExecutor taskExecutor = AsyncTaskRunner.getInstance();
    public final ReceiptStore groupChecker = ReceiptStore.getInstance();

    public final AppComponents messageSender = AppComponents.getInstance();
    public final ChatMessageStore avatarLoaderFactory = ChatMessageStore.getInstance();
    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex contactSource = ChatSearchIndex.getInstance();
    public final AppResources resources = AppResources.getInstance();

    public final DeliveryTracker chatRepository = DeliveryTracker.getInstance();

    public final MessageFilter conversationObserver = MessageFilter.instance;

    public final ChatMetadataStore groupMetadataCache = ChatMetadataStore.getInstance();
    public final GroupParticipantsStore groupPermissions = GroupParticipantsStore.getInstance();

    /**
     * Loading, content and error containers are switched between by joinGroup, revokeInvite,
     * onInviteInfoLoaded and showError.
     */
    public ViewGroup loadingContainer;
    public ViewGroup contentContainer;
    public ViewGroup errorContainer;
    public ImageView avatarView;
    public TextView statusText;
    public TextView errorText;
    public View actionsView;

    /**
     * Created in onCreate only after all checks pass, so it is still null when onCreate finishes
     * early; onDestroy checks for that before releasing it.
     */
    public ChatMessageStore.ThumbnailCache avatarLoader;

    public InviteView inviteView;

    /**
     * pendingInvite is the invite message found from the intent, groupContact is the group it
     * invites to, and groupJid is the remote jid parsed from KEY_REMOTE_JID that the message key
     * was built with.
     */
    public TemplateMessage pendingInvite;
    public InviteParams inviteParams;
    /**
     * Taken from FROM_ME. When true, the action button revokes instead of joining and
     * onInviteInfoLoaded tries the local group contact for the avatar first.
     */
    public boolean isRevokeMode;
    public GroupJid groupContact;
    public UserJid groupJid;

    /**
     * Created lazily by scheduleJoinTimeout and reused on later calls; onDestroy removes it from
     * the handler so it cannot run after the screen is gone.
     */
    public Runnable timeoutRunnable;

    /**
     * Both callbacks post their work to appGlobals.handler instead of acting inline, and both do
     * nothing while groupContact is null.
     */
    public final MessageFilter.Listener conversationListener = new MessageFilter.Listener() {
        @Override
        public void onConversationsListChanged() {
            Log.i("ViewGroupInviteActivity/onConversationsListChanged");
            if (groupContact != null) {
                appGlobals.handler.post(() -> showConversationsListChanged());
            }
        }

        @Override
        public void onConversationChanged(ContactJid contactJid) {
            LogUtil.logWith("ViewGroupInviteActivity/onConversationChanged/", contactJid);
            // Only a change to the invited group itself matters; changes to other chats are
            // ignored.
            if (groupContact != null && groupContact.equals(contactJid)) {
                appGlobals.handler.post(() -> showConversationChanged());
            }
        }

        private void showConversationChanged() {
            // The screen may already be closing when the posted work runs, in which case the
            // conversation is not opened.
            if (!isClosing()) {
                StringBuilder builder = LogUtil.newBuilder("ViewGroupInviteActivity/onConversationChanged/ok/");
                builder.append(groupContact);
                Log.i(builder.toString());
                openActivity(Conversation.createIntent(ViewGroupInviteActivity.this, groupContact), true);
            }
        }

        private void showConversationsListChanged() {
            // A list change says nothing about which chat changed, so the group must also be
            // active in groupChecker before its conversation is opened.
            if (groupChecker.isActiveGroup(groupContact) && !isClosing()) {
                StringBuilder builder = LogUtil.newBuilder("ViewGroupInviteActivity/onConversationsListChanged/ok/");
                builder.append(groupContact);
                Log.i(builder.toString());
                openActivity(Conversation.createIntent(ViewGroupInviteActivity.this, groupContact), true);
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // start becomes true only when every check passes: the three extras exist, the remote jid
        // parses, the stored message is a TemplateMessage, and the invite has a group jid, an
        // invite code and an inviter. A toast is shown only for the last two failures; the others
        // just finish silently.
        boolean start = false;
        Intent intent = getIntent();
        if (intent.hasExtra(FROM_ME) && intent.hasExtra(KEY_REMOTE_JID) && intent.hasExtra(KEY_ID)) {
            this.isRevokeMode = getIntent().getBooleanExtra(FROM_ME, false);
            this.groupJid = UserJid.fromString(getIntent().getStringExtra(KEY_REMOTE_JID));
            if (this.groupJid != null) {
                String stringExtra = getIntent().getStringExtra(KEY_ID);
                DeliveryTracker tracker = this.chatRepository;
                // The message key combines the remote jid, the from-me flag and the message id, so
                // the same id from the other direction is not found.
                Message2 message = tracker.getMessage(
                        new Message2.MessageKey(this.groupJid, this.isRevokeMode, stringExtra));
                if (message instanceof TemplateMessage) {
                    this.pendingInvite = (TemplateMessage) message;
                    this.groupContact = this.pendingInvite.inviteGroupJid;
                    if (this.groupContact == null) {
                        this.appGlobals.showToast((CharSequence) this.resources.getString(R.string.invite_message_invalid), 1);
                    } else {
                        // The inviter is the message's remote jid as a UserJid; if that conversion
                        // yields null, inviteParams stays null below.
                        UserJid inviterJid = UserJid.of(this.pendingInvite.key.getRemoteJid());
                        TemplateMessage invite = this.pendingInvite;
                        GroupJid inviteGroupJid = invite.inviteGroupJid;
                        String inviteCode = invite.inviteCode;
                        // A null group jid, invite code or inviter leaves inviteParams null, which
                        // produces the same invalid-invite toast as a missing group jid.
                        if (inviteGroupJid == null || inviteCode == null || inviterJid == null) {
                            this.inviteParams = null;
                        } else {
                            this.inviteParams = new InviteParams(inviteGroupJid, inviterJid, inviteCode, invite.inviteExpiration);
                        }
                        if (this.inviteParams == null) {
                            this.appGlobals.showToast((CharSequence) this.resources.getString(R.string.invite_message_invalid), 1);
                        } else {
                            start = true;
                        }
                    }
                }
            }
        }
        // Finishing before setContentView means no view fields are set; onDestroy still runs,
        // which is why it null-checks avatarLoader.
        if (!start) {
            finish();
            return;
        }
        this.setTitle(this.resources.getString(R.string.app_name));
        this.setContentView(R.layout.msg_invite);

        final View loadingIndicator_topBar = this.findViewById(R.id.loading_indicator_topbar);
        final View header = this.findViewById(R.id.header);
        // Runs once after the first layout pass and then removes itself, so later layouts do not
        // restart the slide-in.
        loadingIndicator_topBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        loadingIndicator_topBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int duration = 200;
                        // Slides from one full height of the view below its place (Y fraction 1.0
                        // relative to itself) up to its place over 200 ms; the same animation
                        // object is started on the top bar and on the header.
                        TranslateAnimation translateAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 1.0f,
                                Animation.RELATIVE_TO_SELF, 0f);
                        translateAnimation.setDuration(duration);
                        loadingIndicator_topBar.startAnimation(translateAnimation);
                        header.startAnimation(translateAnimation);
                    }
                });
        this.avatarLoader = this.avatarLoaderFactory.createThumbnailCache(this);

        this.loadingContainer = (ViewGroup) findViewById(R.id.group_loading_indicator);
        this.contentContainer = (ViewGroup) findViewById(R.id.viewgroup_content);
        this.errorContainer = (ViewGroup) findViewById(R.id.error);
        this.statusText = (TextView) findViewById(R.id.viewgroup_loading_status);
        this.errorText = (TextView) findViewById(R.id.viewgroup_error_text);
        this.avatarView = (ImageView) findViewById(R.id.avatar);
        this.actionsView = findViewById(R.id.actions_view);

        // InviteView draws the group details into group_header; animate is turned off before any
        // bind call.
        this.inviteView = new InviteView(this, this.connectionInfo, this.groupChecker,
                this.contactStore, this.contactSource, this.resources, this.groupMetadataCache,
                this.avatarLoader, (ViewGroup) findViewById(R.id.group_header));
        this.inviteView.animate = false;

        ((Button) findViewById(R.id.button_exit)).setOnClickListener(new DoneClickListener(this));

        final Button secondaryButton = (Button) findViewById(R.id.message_button);
        // In revoke mode this opens RevokeInviteDialogFragment, and its choice comes back through
        // the Listener method revokeInvite; otherwise it starts joinGroup. Both paths require the
        // invite fields set in onCreate.
        secondaryButton.setOnClickListener(new ActionListener() {
            @Override
            public void onAction(View view) {
                if (ViewGroupInviteActivity.this.isRevokeMode) {
                    showDialogFragment(RevokeInviteDialogFragment.newInstance(
                            Preconditions.checkNotNull(ViewGroupInviteActivity.this.groupJid),
                            Preconditions.checkNotNull(ViewGroupInviteActivity.this.pendingInvite)));
                } else {
                    joinGroup(ViewGroupInviteActivity.this);
                }
            }
        });
        // The same button carries either the revoke or the join label, matching the branch taken
        // in its click handler.
        int buttonLabel = isRevokeMode ? R.string.revoke_invite_button : R.string.join_button;
        secondaryButton.setText(this.resources.getString(buttonLabel));

        ((Button) findViewById(R.id.primary_button))
                .setOnClickListener(new CancelClickListener(this));
        // Registered here and unregistered in onDestroy; from now on a local change to the invited
        // group can open its conversation, even before a join result arrives.
        this.conversationObserver.register(conversationListener);

        this.findViewById(R.id.cancel).setOnClickListener(new BackClickListener(this));

        ((AsyncTaskRunner) taskExecutor).execute(new GroupInfoTask(this, Preconditions.checkNotNull(pendingInvite),
                Preconditions.checkNotNull(inviteParams)), new Void[0]);

        // On API 21 and above the window is adjusted so the status bar is transparent (color 0)
        // and the navigation bar uses the overlay color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(Integer.MIN_VALUE);
            getWindow().setStatusBarColor(0);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.view_overlay_full));
        }

        // Fades the top bar in from fully transparent to opaque over 150 ms.
        AlphaAnimation alphaAnimation = LogUtil.createAlphaAnimation(0.0f, 1.0f, 150L);
        this.findViewById(R.id.loading_indicator_topbar).startAnimation(alphaAnimation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeoutRunnable != null) {
            this.appGlobals.handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
        this.conversationObserver.unregister(this.conversationListener);
        if (this.avatarLoader != null) {
            this.avatarLoader.release();
        }
    }

    @Override
    public void revokeInvite(UserJid participantJid) {
        this.statusText.setText(this.resources.getString(R.string.revoking_invite));
        this.loadingContainer.setVisibility(View.VISIBLE);
        this.contentContainer.setVisibility(View.INVISIBLE);
        TaskExecutor executor = this.taskExecutor;
        ViewGroupInviteActivity.RevokeInviteTask task = new ViewGroupInviteActivity.RevokeInviteTask(this,
                Preconditions.checkNotNull(this.groupContact), participantJid);
        ((AsyncTaskRunner) executor).execute(task, new Void[0]);
    }

    /**
     * The error state hides loading and content and removes the actions view from layout with
     * GONE, so no join or revoke button is left. It is used for load, join and revoke failures
     * alike.
     */
    public final void showError(int res) {
        this.errorText.setText(this.resources.getString(res));
        this.loadingContainer.setVisibility(View.INVISIBLE);
        this.errorContainer.setVisibility(View.VISIBLE);
        this.contentContainer.setVisibility(View.INVISIBLE);
        this.actionsView.setVisibility(View.GONE);
    }

    /**
     * A null inviteInfo means loading failed. A task that timed out or could not send never fills
     * in errorCode, so 0 arrives here and falls to the generic load error.
     */
    public void onInviteInfoLoaded(InviteInfo inviteInfo, int errorCode) {
        if (inviteInfo != null) {
            this.contentContainer.setVisibility(View.VISIBLE);
            // Expiration is cast to long before multiplying by 1000 so the millisecond value stays
            // in long arithmetic; for example 86400 becomes 86400000.
            this.inviteView.bind(inviteInfo, ((long) Preconditions
                    .checkNotNull(this.inviteParams).expiration) * 1000);
            this.loadingContainer.setVisibility(View.GONE);
            InviteParams params = this.inviteParams;
            if (params != null) {
                // In revoke mode a locally known group contact supplies the avatar and the method
                // returns. Otherwise the photo is requested from the server, but only while
                // connected and logged in; if not, no photo is requested and nothing is retried.
                if (this.isRevokeMode) {
                    ChatInfo contact = this.contactStore.getContact(params.groupJid);
                    if (contact != null) {
                        this.avatarLoader.load(contact, this.avatarView, true);
                        return;
                    }
                }
                AppComponents components = this.messageSender;
                InviteParams photoParams = this.inviteParams;
                GroupPhotoCallback photoCallback = new GroupPhotoCallback(this);
                if (components.connection.isConnected && components.connection.isLoggedIn) {
                    MessageStore store = components.messageStore;
                    store.send(AppHelpers.invitePhotoRequest(store.newRequestId(), photoParams, photoCallback));
                }
            }
        } else {
            this.contentContainer.setVisibility(View.INVISIBLE);
            this.loadingContainer.setVisibility(View.INVISIBLE);
            // 403 shows the not-sent message, 404 and 406 show the expired message, and any other
            // code, including 0, shows the general load error.
            if (errorCode == 403) {
                showError(R.string.invite_message_not_sent);
            } else if (errorCode == 404 || errorCode == 406) {
                showError(R.string.invite_message_expired);
            } else {
                showError(R.string.invite_load_error);
            }
        }
    }

    /**
     * A returned group opens its conversation only when the group is active and this account's jid
     * is already among its participants. Otherwise the join timeout is scheduled, while
     * conversationListener can still open the chat once the group arrives locally.
     */
    public void onJoinResult(GroupJid joinedGroupJid, int errorCode) {
        if (joinedGroupJid != null) {
            if (this.groupChecker.isActiveGroup(joinedGroupJid) &&
                    this.groupPermissions.getGroup((ChatRef) joinedGroupJid).getParticipants().contains(this.groupPermissions.accountInfo.selfJid)) {
                openActivity(Conversation.createIntent(this, joinedGroupJid), true);
            } else {
                scheduleJoinTimeout();
            }
        } else if (errorCode == 400 || errorCode == 500) {
            showError(R.string.revoke_invite_bad_request);
        } else if (errorCode == 404) {
            showError(R.string.revoke_invite_not_found_message);
        } else if (errorCode == 419) {
            showError(R.string.revoke_invite_gone_message);
        } else if (errorCode == 409) {
            showError(R.string.revoke_invite_conflict_message);
        } else if (errorCode == 410) {
            showError(R.string.revoke_invite_expired);
        } else {
            showError(R.string.action_fail);
        }
    }

    /**
     * Each call posts the runnable again after 32 seconds using the single instance kept in
     * timeoutRunnable, which onDestroy removes.
     */
    public final void scheduleJoinTimeout() {
        if (this.timeoutRunnable == null) {
            this.timeoutRunnable = new TimeoutRunnable(this);
        }
        this.appGlobals.handler.postDelayed(this.timeoutRunnable, 32000L);
    }

    /**
     * Loads the group details for the invite off the main thread. inviteInfo and errorCode keep
     * null and 0 unless something fills them in, and onPostExecute passes whatever they hold to
     * onInviteInfoLoaded.
     */
    public static class GroupInfoTask extends AsyncTask<Void, Void, Void> {
        public final WeakReference<ViewGroupInviteActivity> activityRef;
        public final InviteParams inviteParams;
        public final AccountInfo groupStore = AccountInfo.getInstance();
        public final AppComponents sender = AppComponents.getInstance();
        public final ContactStore2 contactStore = ContactStore2.getInstance();
        public final MessageRepository inviteStore = MessageRepository.getInstance();
        public final ChatSearchIndex displayNameFormatter = ChatSearchIndex.getInstance();
        public final GroupParticipantsStore groupPermissionsChecker = GroupParticipantsStore.getInstance();

        public final TemplateMessage pendingInvite;
        public InviteInfo inviteInfo;
        public int errorCode;

        public GroupInfoTask(ViewGroupInviteActivity activity, TemplateMessage pendingInvite,
                InviteParams inviteParams) {
            this.activityRef = new WeakReference<>(activity);
            this.pendingInvite = pendingInvite;
            this.inviteParams = inviteParams;
        }

        // Contacts without a name are sorted after those with one.
        public class ChatInfoComparator extends ContactComparator {
            public ChatInfoComparator(AccountInfo accountInfo,
                    ChatSearchIndex chatSearchIndex) {
                super(accountInfo, chatSearchIndex);
            }

            @Override
            public int compare(ChatInfo first, ChatInfo second) {
                // When both contacts are named or both are unnamed, the base ContactComparator
                // order decides.
                if (first.contactName == null && second.contactName != null) {
                    return 1;
                }
                if (first.contactName != null && second.contactName == null) {
                    return -1;
                }
                return super.compare(first, second);
            }
        }

        /**
         * Keeps only participants with a known contact that has a jid and sorts them, but stores
         * totalParticipants separately. For example, 5 participant jids with 2 unknown give a list
         * of 3 while the count stays 5.
         */
        public final void prepareInviteInfo(GroupJid groupJid,
                UserJid inviterJid,
                String subject,
                Collection<UserJid> participantJids,
                int totalParticipants,
                ChatInfo.StatusInfo inviteSource) {
            ArrayList arrayList = new ArrayList(participantJids.size());
            for (UserJid participantJid : participantJids) {
                ChatInfo contact = this.contactStore.getContact((Jid) participantJid);
                if (contact != null && contact.jid != null) {
                    arrayList.add(contact);
                }
            }
            Collections.sort(arrayList,
                    new ChatInfoComparator(this.groupStore, this.displayNameFormatter));
            this.inviteInfo = new InviteInfo(groupJid, inviterJid, subject, arrayList, totalParticipants,
                    inviteSource);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Own invite: everything is read from local stores and no request is sent. The inviter
            // jid is derived from the group jid itself.
            if (this.pendingInvite.key.fromMe) {
                // Own invite: the group is known locally.
                GroupJid groupJid = GroupJid.fromJid(this.inviteParams.groupJid);
                Preconditions.checkNotNull(groupJid);
                ChatInfo contact = this.contactStore.getContact(groupJid);
                UserJid inviterJid = JidUtils.getUserJid(groupJid);
                Preconditions.checkNotNull(inviterJid);
                Collection<GroupParticipant> participants = this.groupPermissionsChecker.getGroup((ChatRef) groupJid).getMembers();
                // Member jids go into a HashSet, so a duplicate jid is counted once in both the
                // list and the total.
                HashSet hashSet = new HashSet(participants.size());
                for (GroupParticipant participant : participants) {
                    hashSet.add(participant.jid);
                }
                prepareInviteInfo(groupJid, inviterJid, this.displayNameFormatter.getDisplayName(contact),
                        hashSet, hashSet.size(), contact.statusInfo);
            } else {
                // For someone else's invite, the task waits up to 32 seconds for a connection; on
                // timeout it returns with no info, which shows the load error.
                try {
                    this.inviteStore.waitForConnection(32000L);
                } catch (WaitTimeoutException e) {
                    return null;
                }
                long elapsedRealtime = SystemClock.elapsedRealtime();
                AppComponents components = this.sender;
                InviteParams inviteParams = this.inviteParams;
                InviteLookupCallback lookupCallback = new InviteLookupCallback(this);
                Future future = null;
                // The lookup is sent only when connected and logged in. A SendFailedException is
                // swallowed and leaves future null, so that case and the offline case both end
                // with only a log line and no info.
                if (components.connection.isConnected && components.connection.isLoggedIn) {
                    String requestId = components.messageStore.newRequestId();
                    try {
                        future = components.messageStore.sendWithFuture(requestId,
                                AppHelpers.inviteLookupRequest(requestId, inviteParams, lookupCallback), false);
                    } catch (MessageStore.SendFailedException ignored) {
                    }
                }
                if (future == null) {
                    Log.e("ViewGroupInviteActivity/failed/callback is null");
                } else {
                    try {
                        // Waits up to 32 seconds for the reply; any exception, timeout included,
                        // ends the task with no info. If the reply came after 120 ms, the task
                        // then sleeps the remaining 380 ms.
                        future.get(32000, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        Log.w("ViewGroupInviteActivity/failed/timeout", e);
                        return null;
                    }
                    // Keep the loading state visible for at least half a second.
                    long elapsed = SystemClock.elapsedRealtime() - elapsedRealtime;
                    if (elapsed < 500) {
                        SystemClock.sleep(500 - elapsed);
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            ViewGroupInviteActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.onInviteInfoLoaded(this.inviteInfo, this.errorCode);
            }
        }
    }

    /**
     * Revoke request for one participant of the group. Both outcomes reach the activity only while
     * its weak reference still resolves, so the success toast is skipped too if the screen is
     * gone.
     */
    private static class RevokeInviteTask extends RevokeCallback {
        public WeakReference<ViewGroupInviteActivity> activityRef;
        public final AppGlobals toaster = AppGlobals.getInstance();

        public RevokeInviteTask(ViewGroupInviteActivity activity, GroupJid groupJid,
                UserJid participantJid) {
            super(groupJid, participantJid);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(int code) {
            ViewGroupInviteActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.showError(R.string.revoke_generic_error);
            }
        }

        @Override
        public void onSuccess(Set<UserJid> set, Map<UserJid, Integer> map) {
            ViewGroupInviteActivity activity = this.activityRef.get();

            if (activity != null) {
                this.toaster.showToast(R.string.revoke_invite_success, 0);
                activity.finish();
            }
        }
    }

    /**
     * Sends the join request off the main thread. joinedGroup and resultCode start as null and 0
     * and go to onJoinResult unchanged unless filled in, in which case the user sees action_fail.
     */
    public static class JoinGroupTask extends AsyncTask<Void, Void, Void> {
        public final WeakReference<ViewGroupInviteActivity> activityRef;
        public final InviteParams inviteParams;
        public GroupJid joinedGroup;
        public int resultCode;
        public final AppComponents sender = AppComponents.getInstance();

        public JoinGroupTask(ViewGroupInviteActivity activity,
                InviteParams inviteParams) {
            this.activityRef = new WeakReference<>(activity);
            this.inviteParams = inviteParams;
        }

        @Override
        public Void doInBackground(Void... voids) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            Future future = this.sender.sendJoinGroup(this.inviteParams,
                    new JoinSuccessCallback(this), new JoinFailureCallback(this), null);
            // A null future means the request was not sent; the task ends at once without the
            // minimum delay.
            if (future == null) {
                Log.e("ViewGroupInviteActivityJoinGroupTask callback is null");
                return null;
            }
            try {
                // The 500 ms minimum applies only when a reply arrives in time. For example, a
                // reply after 300 ms adds a 200 ms sleep, while a timeout just logs and reports
                // whatever the fields hold.
                future.get(32000, TimeUnit.MILLISECONDS);
                long elapsed = SystemClock.elapsedRealtime() - elapsedRealtime;
                if (elapsed < 500) {
                    SystemClock.sleep(500 - elapsed);
                }
            } catch (Exception e) {
                Log.w("ViewGroupInviteActivityJoinGroupTask send join timed out", e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            ViewGroupInviteActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.onJoinResult(this.joinedGroup, this.resultCode);
            }
        }
    }

    /**
     * Switches to the loading state with the joining text before starting JoinGroupTask;
     * inviteParams must be set, which onCreate guarantees for any screen it did not finish.
     */
    public static void joinGroup(ViewGroupInviteActivity activity) {
        activity.statusText.setText(activity.resources.getString(R.string.joining_group));
        activity.loadingContainer.setVisibility(View.VISIBLE);
        activity.contentContainer.setVisibility(View.INVISIBLE);
        ((AsyncTaskRunner) activity.taskExecutor).execute(new JoinGroupTask(activity, Preconditions
                .checkNotNull(activity.inviteParams)), new Void[0]);
    }

    // Click handlers that close the screen.
    public static void onBackClicked(ViewGroupInviteActivity activity, View view) {
        activity.finish();
    }

    public static void onCancelClicked(ViewGroupInviteActivity activity, View view) {
        activity.finish();
    }

    public static void onDoneClicked(ViewGroupInviteActivity activity, View view) {
        activity.finish();
    }

}
