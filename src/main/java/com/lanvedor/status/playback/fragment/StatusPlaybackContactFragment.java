/*
 * Plays back one contact's statuses inside the status viewer, one page per status. A background
 * MessageLoadTask fetches either the single status named by the arguments or the contact's status
 * list, and onMessagesLoaded stores it and picks the start index. setCurrentIndex then shows the
 * chosen page, hides the rest and prepares its neighbours in a three-entry page cache whose
 * removals recycle pages. PlaybackCallback, one per page, turns swipes into index changes or hands
 * them to the navigator, marks statuses seen and starts forwarding or deletion.
 * StatusReceiptObserver and the message observer keep the list, progress bar and header current.
 */
package com.lanvedor.status.playback.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.fragment.app.DialogFragment;

import app.util.LogUtil;
import app.external.base.common.internal.values.ValueFactory;
import app.ui.AppGlobals;
import app.ui.AccountInfo;
import app.ui.BlockStore;
import app.main.JidResolver;
import app.ui.MediaLimits;
import app.ui.MediaMetadata;
import app.ui.MessageObservers;
import app.main.MuteManager;
import app.main.StatusReceiptSender;
import app.util.AsyncTaskRunner;
import app.main.common.BundleKeys;
import app.util.Preconditions;
import app.util.TaskExecutor;
import app.search.ChatSearchIndex;
import app.data.messages.ChatMessageStore;
import app.ui.jid.ContactJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.call.signal.Message2;
import app.conversation.rows.MessageFlags;
import app.call.signal.MessageHelper;
import app.call.signal.message.AlbumMessage;
import app.ui.signal.messages.TextMessage2;
import app.reader.RevokeProcessor;
import app.main.status.playback.page.MediaPage;
import app.main.status.playback.page.Page;
import app.main.status.playback.page.PageFactory;
import app.main.status.playback.page.PageRenderer;
import app.main.status.playback.tasks.ChatInfoLoader;
import app.main.status.playback.tasks.MarkSeenRunnable;
import app.velrevo.BlockList2;
import app.main.store.ChatFilter;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore;
import app.velrevo.ContactStore2;
import app.velrevo.DeliveryTracker;
import app.velrevo.ReceiptHandler;
import app.main.store.ReceiptObserver;
import app.main.store.WebStatusStore;
import app.time.Clock;
import app.ui.core.ClockSource;
import app.locale.AppResources;
import app.fieldstats.JidUtils;

import com.lanvedor.ContactPicker;
import com.lanvedor.Conversation;
import com.lanvedor.R;
import com.lanvedor.StatusConfirmMuteDialogFragment;
import com.lanvedor.StatusConfirmUnmuteDialogFragment;
import com.lanvedor.StatusDeleteDialogFragment;
import com.lanvedor.TextEmojiLabel;
import com.lanvedor.status.playback.StatusPlaybackActivity;
import com.lanvedor.status.playback.StatusReplyActivity;
import com.lanvedor.util.Log;

import support.util.UpiPaymentLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StatusPlaybackContactFragment extends StatusPlaybackBaseFragment implements StatusConfirmMuteDialogFragment.Callback, StatusConfirmUnmuteDialogFragment.Callback, StatusDeleteDialogFragment.Callback {
    /**
     * Read from the "unseen_only" argument in onCreate; when true the loader counts the statuses
     * the filter rejects so playback can start past them.
     */
    public boolean unseenOnly;
    /**
     * Parsed from the "jid" argument in onCreate; getJid, the header, the menu and the receipt
     * checks all rely on it being set by then.
     */
    public UserJid statusJid;
    /**
     * Created in onViewCreated, executed in onActivityCreated and cancelled in onDestroy.
     */
    public MessageLoadTask loadTask;
    /**
     * Null until onMessagesLoaded; many methods treat null as not loaded yet and return early.
     * StatusReceiptObserver removes entries from this list in place.
     */
    public List<Message2> messages;
    /**
     * Index into messages of the status shown. It is set to -1 briefly to force setCurrentIndex to
     * re-activate a page, because setCurrentIndex returns early when the index is unchanged.
     */
    public int currentIndex;
    /**
     * Status chosen for forwarding, kept until the contact picker returns to onActivityResult; its
     * key survives recreation through onSaveInstanceState and onCreate.
     */
    public Message2 pendingForward;
    public final Handler mainHandler;
    /**
     * Pages keyed by status key, at most three: the current page and its two neighbours. Every
     * removal or eviction passes through entryRemoved, which recycles the page.
     */
    public final LruCache<Message2.MessageKey, Page> pageCache;
    public final PageRenderer pageController;
    public final PageFactory pageFactory;
    public ChatMessageStore.ThumbnailCache avatarLoader;
    /**
     * True while a dialog from this fragment is visible; isPlaybackVisible then reports true even
     * when the fragment is not user-visible.
     */
    public boolean dialogShowing;
    /**
     * Seek position requested before the statuses loaded; onMessagesLoaded applies it to the
     * current page once the fragment is ready.
     */
    public int pendingPosition;
    public final Clock dateFormatter = Clock.getInstance();
    public final AppGlobals toaster = AppGlobals.getInstance();
    public final AccountInfo statusRepository = AccountInfo.getInstance();
    public final JidResolver jidResolver = JidResolver.getInstance();
    public final TaskExecutor asyncExecutor = AsyncTaskRunner.getInstance();
    public final MediaLimits forwardChecker = MediaLimits.getInstance();
    public final BlockList2 readReceipts = BlockList2.getInstance();
    public final BlockStore forwarder = BlockStore.getInstance();
    public final StatusReceiptSender statusReceiptSender = StatusReceiptSender.getInstance();
    public final ChatMessageStore avatarLoaderFactory = ChatMessageStore.getInstance();
    public final ContactStore2 chatStore = ContactStore2.getInstance();
    public final ChatSearchIndex statusTextFormatter = ChatSearchIndex.getInstance();
    public final RevokeProcessor statusSeenSaver = RevokeProcessor.getInstance();
    public final AppResources stringResolver = AppResources.getInstance();
    public final MessageObservers statusObservers = MessageObservers.INSTANCE;
    public final DeliveryTracker messageStore = DeliveryTracker.getInstance();
    public final ReceiptHandler statusEventBus = ReceiptHandler.INSTANCE;
    public final MuteManager muteHelper = MuteManager.getInstance();
    public final WebStatusStore webStatusStore = WebStatusStore.getInstance();
    public final ClockSource settings = ClockSource.getInstance();
    public final ReceiptObserver statusChangeListener;
    public final MessageObservers.MessageObserver statusObserver;

    /**
     * Loads the statuses to play off the main thread. A weak reference to the fragment lets it be
     * collected while the task runs, and the result is dropped if it was.
     */
    private static class MessageLoadTask extends AsyncTask<Void, List<Message2>, List<Message2>> {
        public final UserJid contactJid;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it; it
         * stays 0 unless unseenOnly is set.
         */
        public int skippedCount;
        public final boolean unseenOnly;
        public final Message2.MessageKey targetKey;
        public final WeakReference<StatusPlaybackContactFragment> fragmentRef;
        public final BlockList2 filterFactory = BlockList2.getInstance();
        public final DeliveryTracker messageDb = DeliveryTracker.getInstance();
        public final WebStatusStore statusStore = WebStatusStore.getInstance();

        public MessageLoadTask(StatusPlaybackContactFragment outer, Message2.MessageKey key, boolean unseenOnly, UserJid contactJid) {
            this.fragmentRef = new WeakReference<>(outer);
            this.targetKey = key;
            this.unseenOnly = unseenOnly;
            this.contactJid = contactJid;
        }

        @Override
        public List<Message2> doInBackground(Void... args) {
            List<Message2> chain;

            // A key from the arguments means a single status is played; without one the whole
            // status list for the contact is loaded.
            Message2.MessageKey messageKey = this.targetKey;
            if (messageKey == null) {
                ChatFilter filter = filterFactory.createFilter(this.contactJid);
                // Without a filter nothing is played: the empty list makes onMessagesLoaded report
                // the contact to the navigator as having no messages.
                if (filter != null) {
                    List<Message2> statuses = statusStore.getStatuses(this.contactJid);
                    chain = statuses;
                    if (this.unseenOnly) {
                        // Counts the statuses the filter rejects; playback starts after them
                        Iterator<Message2> iterator = statuses.iterator();
                        while (iterator.hasNext()) {
                            if (!filter.accepts(iterator.next())) {
                                this.skippedCount++;
                            }
                        }
                    }
                } else {
                    chain = Collections.emptyList();
                }
            } else {
                // A key whose message can no longer be found also yields an empty list.
                Message2 message = messageDb.getMessage(messageKey);
                if (message != null) {
                    chain = new ArrayList<>(1);
                    chain.add(message);
                } else {
                    chain = Collections.emptyList();
                }
            }
            return chain;
        }

        @Override
        public void onPostExecute(List<Message2> chain) {
            StatusPlaybackContactFragment fragment = this.fragmentRef.get();
            // Skipped if the fragment was collected; a task cancelled in onDestroy does not reach
            // onPostExecute at all.
            if (fragment != null) {
                fragment.onMessagesLoaded(chain, this.skippedCount);
            }
        }
    }

    public StatusPlaybackContactFragment() {
        pageFactory = PageFactory.getInstance();
        mainHandler = ContactStore.mainThread.handler;
        pageController = new PageRenderer();
        currentIndex = 0;
        // Capacity 3 fits the current page plus the previous and next pages that setCurrentIndex
        // prepares.
        pageCache = new LruCache<Message2.MessageKey, Page>(3) {
            @Override
            public void entryRemoved(boolean evicted, Message2.MessageKey key, Page oldValue, Page newValue) {
                Page page = oldValue;
                int seekPos = 0;
                if (StatusPlaybackContactFragment.this.getNavigator() != null) {
                    seekPos = StatusPlaybackContactFragment.this.getNavigator().getCurrentPosition();
                }
                StatusPlaybackContactFragment.this.pageController.setPosition(page, seekPos);
                StatusPlaybackContactFragment.this.pageController.hide(page);
                StatusPlaybackContactFragment.this.pageController.recycle(page);
            }
        };
        statusObserver = new MessageObservers.MessageObserver() {
            @Override
            public void onStart() {
                StatusPlaybackContactFragment.this.updateHeader();
            }

            @Override
            public void onMessageUpdated(UserJid updatedJid) {
                if (updatedJid != null) {
                    Jid currentJid = StatusPlaybackContactFragment.this.statusJid;
                    boolean sameJid = true;
                    if (currentJid != updatedJid && (!(currentJid instanceof Jid)
                            || !JidUtils.areEqual((Object) ((Jid) updatedJid).user, (Object) currentJid.user)
                            || !((Jid) updatedJid).server.equals(currentJid.server)
                            || ((Jid) updatedJid).device != currentJid.device)) {
                        sameJid = false;
                    }
                    if (sameJid) {
                        StatusPlaybackContactFragment.this.updateHeader();
                    }
                }
            }

            @Override
            public void onChatUpdated(ContactJid updatedJid) {
                if (updatedJid != null) {
                    Jid currentJid = StatusPlaybackContactFragment.this.statusJid;
                    boolean sameJid = true;
                    if (currentJid != updatedJid && (!(currentJid instanceof Jid)
                            || !JidUtils.areEqual((Object) ((Jid) updatedJid).user, (Object) currentJid.user)
                            || !((Jid) updatedJid).server.equals(currentJid.server)
                            || ((Jid) updatedJid).device != currentJid.device)) {
                        sameJid = false;
                    }
                    if (sameJid) {
                        StatusPlaybackContactFragment.this.updateHeader();
                    }
                }
            }
        };
        // Registered in onActivityCreated and unregistered in onDestroy together with
        // statusObserver.
        statusChangeListener = new StatusReceiptObserver(this);
    }

    @Override
    public String getJid() {
        UserJid fragmentStatusJid = this.statusJid;
        // Throws if called before onCreate has parsed the jid.
        Preconditions.checkNotNull(fragmentStatusJid);
        return fragmentStatusJid.getRawString();
    }

    @Override
    public boolean isCurrentPageLoaded() {
        Page page = getCurrentPage();
        return page != null && page.isLoaded();
    }

    @Override
    public void restoreCurrentPage() {
        super.restoreCurrentPage();
        // Setting currentIndex to -1 first makes setCurrentIndex re-show the page even when the
        // index is unchanged; a stored -1 restarts at the first status.
        if (this.messages != null) {
            int index = this.currentIndex;
            this.currentIndex = -1;
            if (index == -1) {
                index = 0;
            }
            setCurrentIndex(index);
        }
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        this.pageController.hide(getCurrentPage());
    }

    @Override
    public boolean isPlaybackVisible() {
        // A visible dialog keeps the pages counted as visible even when the fragment itself is not
        // user-visible.
        return super.userVisible || this.dialogShowing;
    }

    @Override
    public void updatePageVisibility() {
        // Every cached page must be a MediaPage for the cast below; visible pages are started and
        // the rest stopped.
        for (Page controller : this.pageCache.snapshot().values()) {
            controller.visible = isPlaybackVisible();
            MediaPage controller2 = (MediaPage) controller;
            if (controller2.visible) {
                controller2.start();
            } else {
                controller2.stop();
            }
        }
    }

    /**
     * Pages other than seekPage get position xDelta and seekPage is seeked to yDelta. After a
     * swipe this resets the pages left behind and positions the new one; onMessagesLoaded passes 0
     * and pendingPosition.
     */
    public final void syncPageSeek(Page seekPage, int xDelta, int yDelta) {
        for (Page controller : this.pageCache.snapshot().values()) {
            if (controller != seekPage) {
                this.pageController.setPosition(controller, xDelta);
            }
        }
        this.pageController.seek(seekPage, yDelta);
    }

    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        // Request code 2 is the contact picker started by onForwardRequested. A single contact
        // that is not a group opens its conversation; several contacts or a group are handed to
        // the activity.
        if (requestCode == 2 && result == -1 && data != null) {
            List<ContactJid> contacts = JidUtils.parseJids(ContactJid.class, data.getStringArrayListExtra("jids"));
            // pendingForward is the status stored by onForwardRequested, or reloaded in onCreate
            // after recreation.
            this.forwarder.forward(this.jidResolver, this.pendingForward, contacts);
            if (contacts.size() == 1 && !JidUtils.isGroup((Jid) contacts.get(0))) {
                startActivity(Conversation.createIntent(getContext(), (Jid) contacts.get(0)));
            } else {
                ((StatusPlaybackActivity) getActivity()).forwardTo(contacts);
            }
        }
    }

    /**
     * Shows the status at index. Returns at once if the index is unchanged or nothing is loaded,
     * so callers reset currentIndex to -1 to force a refresh. The index must lie within messages,
     * or get throws.
     */
    public final void setCurrentIndex(int index) {
        if (this.currentIndex != index && this.messages != null) {
            if (!this.messages.isEmpty()) {
                this.currentIndex = index;
                StatusPlaybackBaseFragment.ViewHolder holder = getViewHolder();
                holder.progressBar.setPosition(index);
                holder.progressBar.setProgressProvider(null);
                Message2 targetMessage = this.messages.get(index);
                Page page = getOrCreatePage(targetMessage);
                // The overlay's visibility follows whether the page's player is ready.
                holder.overlayView.setVisibility(((MediaPage) page).getPlayer().isReady() ? 0 : 4);
                View pageView = page.view;
                // The container is rebuilt only when it does not already hold this page's view, so
                // an unchanged page is not detached and reattached.
                if (holder.pageContainer.getChildCount() == 0 || holder.pageContainer.getChildAt(0) != pageView) {
                    holder.pageContainer.removeAllViews();
                    holder.pageContainer.addView(pageView);
                }
                // Every other cached page is hidden so only the page shown plays.
                for (Page ctrlr : this.pageCache.snapshot().values()) {
                    if (ctrlr != page) {
                        this.pageController.hide(ctrlr);
                    }
                }
                updateSeenLabel(targetMessage);
                this.pageController.show(page);
                // Prepare the neighbouring pages ahead of time
                if (index < this.messages.size() - 1) {
                    getOrCreatePage(this.messages.get(index + 1));
                }
                if (index > 0) {
                    getOrCreatePage(this.messages.get(index - 1));
                }
            } else {
                LogUtil.logWith("playbackFragment/setPageActive no-messages ", this);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A maximum size of -1 evicts every page, so entryRemoved hides and recycles all of them
        // while the fragment is stopped.
        this.pageCache.trimToSize(-1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes every cached page, not only the one shown, mirroring onPause.
        for (Page page : this.pageCache.snapshot().values()) {
            this.pageController.resume(page);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (Page page : this.pageCache.snapshot().values()) {
            this.pageController.pause(page);
        }
    }

    @Override
    public void setPagePosition(int position) {
        this.pageController.setPosition(getCurrentPage(), position);
    }

    @Override
    public String toString() {
        // Used in log lines; falls back to the "jid" argument before onCreate has parsed it.
        if (this.statusJid != null) {
            return this.statusJid.toString();
        }
        Bundle arguments = getArguments();
        Preconditions.checkNotNull(arguments);
        String argumentJid = arguments.getString("jid");
        Preconditions.checkNotNull(argumentJid);
        return argumentJid;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations from onActivityCreated, cancels a load still running so its
        // result never reaches this fragment, and releases the thumbnail cache made in
        // onViewCreated.
        this.statusObservers.unregister(this.statusObserver);
        this.statusEventBus.unregisterObserver(this.statusChangeListener);
        MessageLoadTask task = this.loadTask;
        if (task != null) {
            task.cancel(true);
        }
        ChatMessageStore.ThumbnailCache cache = this.avatarLoader;
        if (cache != null) {
            cache.release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the page shown is told about the configuration change.
        Page page = getCurrentPage();
        if (page != null) {
            page.onConfigurationChanged();
        }
    }

    /**
     * 8 and 0 are View.GONE and View.VISIBLE. The label is hidden for the service jid. Own statuses
     * show a receipt time or a state text, and other people's statuses show their timestamp.
     */
    public final void updateSeenLabel(Message2 message) {
        StatusPlaybackBaseFragment.ViewHolder holder = getViewHolder();
        if (JidUtils.isServiceJid(this.statusJid)) {
            holder.timeLabel.setVisibility(View.GONE);
            return;
        }
        holder.timeLabel.setVisibility(View.VISIBLE);
        if (message.key.fromMe) {
            // Own statuses with a status category of at least 4 show the receipt time, falling
            // back to the send timestamp when receiptTime is zero or less.
            if (MessageFlags.compareCategory(message.status, 4) >= 0) {
                long time = message.receiptTime;
                if (time <= 0) {
                    time = message.timestamp;
                }
                holder.timeLabel.setText(UpiPaymentLogger.formatTimestamp(this.stringResolver, this.dateFormatter.adjustTime(time)));
                return;
            }
            // Below that category, an album whose media metadata is neither expired nor failed
            // gets one state text, and every other own status gets another.
            MediaMetadata albumMetadata = message instanceof AlbumMessage ? ((AlbumMessage) message).mediaMetadata : null;
            if (albumMetadata != null && !albumMetadata.expired && !albumMetadata.failed) {
                holder.timeLabel.setText(this.stringResolver.getString(2131823005));
                return;
            }
            holder.timeLabel.setText(this.stringResolver.getString(2131823006));
            return;
        }
        // Statuses from other people always show their own timestamp.
        holder.timeLabel.setText(UpiPaymentLogger.formatTimestamp(this.stringResolver, this.dateFormatter.adjustTime(message.timestamp)));
    }

    @Override
    public void onDragStateChanged(boolean drag) {
        // Stored in the base class's dragging field so pages created later are bound with the same
        // state in getOrCreatePage.
        this.dragging = drag;
        StringBuilder sb = new StringBuilder();
        sb.append("playbackFragment/onDragChanged dragging=");
        sb.append(drag);
        sb.append("; ");
        sb.append(this);
        Log.i(sb.toString());
        Page page = getCurrentPage();
        if (page != null) {
            ((MediaPage) page).getPlayer().setDragging(drag);
        }
    }

    @Override
    public void setSeekPosition(int position) {
        // Before the statuses load there is no page to seek, so the position is kept for
        // onMessagesLoaded.
        if (this.messages == null) {
            this.pendingPosition = position;
        } else {
            this.pageController.seek(getCurrentPage(), position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        Preconditions.checkNotNull(arguments);
        this.statusJid = UserJid.fromString(arguments.getString("jid"));
        this.unseenOnly = getArguments().getBoolean("unseen_only");
        // After recreation the status pending forward is reloaded by key so onActivityResult can
        // still forward it.
        if (savedInstanceState != null) {
            Message2.MessageKey messageKey = BundleKeys.getKey(savedInstanceState);
            if (messageKey != null) {
                this.pendingForward = this.messageStore.getMessage(messageKey);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Message2 pendingMessage = this.pendingForward;
        if (pendingMessage != null) {
            // Only the key is saved; onCreate looks the message up again from it.
            BundleKeys.putKey(outState, pendingMessage.key);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Preconditions.checkNotNull(getArguments());
        StatusPlaybackBaseFragment.ViewHolder holder = getViewHolder();
        // The action bar is hidden for the status broadcast jid and for the service jid.
        if (JidUtils.isStatusJid(this.statusJid) || JidUtils.isServiceJid(this.statusJid)) {
            holder.actionBar.setVisibility(View.GONE);
        } else {
            holder.actionBar.setVisibility(View.VISIBLE);
        }
        // The reply button does nothing until a status is loaded, because openReply needs a
        // current message.
        holder.view.findViewById(R.id.status_playback_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openReply();
            }
        });
        // Released in onDestroy; updateHeader skips the avatar while this is null.
        this.avatarLoader = this.avatarLoaderFactory.createThumbnailCache(getContext());
        updateHeader();
        // A key in the arguments limits playback to that one status. The task is only created here
        // and is executed in onActivityCreated, which runs later.
        this.loadTask = new MessageLoadTask(this, BundleKeys.getKey(getArguments()), this.unseenOnly, this.statusJid);
    }

    /**
     * Opens the reply screen for the status shown (its key in the extras); nothing before the
     * statuses load.
     */
    public final void openReply() {
        Message2 shown = getCurrentMessage();
        if (shown == null) {
            return;
        }
        Bundle extras = new Bundle();
        BundleKeys.putKey(extras, shown.key);
        startActivity(new Intent(getContext(), StatusReplyActivity.class).putExtras(extras));
    }

    /**
     * The status shown; null before the statuses load.
     */
    public final Message2 getCurrentMessage() {
        if (this.messages == null || this.currentIndex < 0 || this.currentIndex >= this.messages.size()) {
            return null;
        }
        return this.messages.get(this.currentIndex);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPlaybackMode(this.playbackMode);
        StatusPlaybackFragment.Navigator navigator = getNavigator();
        if (navigator != null) {
            navigator.onStatusOpened(getJid());
        }
        this.statusObservers.register(this.statusObserver);
        this.statusEventBus.registerObserver(this.statusChangeListener);
        ((AsyncTaskRunner) this.asyncExecutor).execute(this.loadTask, new Void[0]);
        UserJid fragmentStatusJid = this.statusJid;
        // Contact info is refreshed only for a real contact, not for the status broadcast jid.
        if (!JidUtils.isStatusJid(fragmentStatusJid)) {
            ChatInfo info = this.chatStore.getContactInfo(fragmentStatusJid);
            if (info.needsRefresh) {
                // The flag is cleared before the loader starts, so later calls see it as false and
                // do not queue another refresh.
                info.needsRefresh = false;
                ((AsyncTaskRunner) this.asyncExecutor).execute(new ChatInfoLoader(this, info));
            }
        }
    }

    @Override
    public void applyInsets(Rect insets) {
        for (Page wrapper : this.pageCache.snapshot().values()) {
            wrapper.applyInsets(insets);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Offers unmute or mute according to the current mute state; forward is always added, and
        // onPrepareOptionsMenu decides whether it shows.
        if (this.muteHelper.isMuted(this.statusJid)) {
            menu.add(0, R.id.menu_action_unmute_status, 0, this.stringResolver.getString(2131823621));
        } else {
            menu.add(0, R.id.menu_action_mute_status, 0, this.stringResolver.getString(2131822114));
        }
        menu.add(0, R.id.menu_action_forward_status, 0, this.stringResolver.getString(R.string.status_forward));
    }

    /**
     * Forward is offered for a status shown that can be forwarded.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Message2 shown = getCurrentMessage();
        // findItem relies on onCreateOptionsMenu having added the forward item.
        menu.findItem(R.id.menu_action_forward_status).setVisible(shown != null && MessageHelper.canForward(this.forwardChecker, shown));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no activity nothing is handled; otherwise every item id returns true, including ids
        // not matched below.
        if (getActivity() == null) {
            return false;
        }
        int menuItemId = item.getItemId();
        if (menuItemId == R.id.menu_action_unmute_status) {
            Jid jid = this.statusJid;
            StatusConfirmUnmuteDialogFragment dialog = new StatusConfirmUnmuteDialogFragment();
            Bundle args = new Bundle();
            args.putString("jid", jid.getRawString());
            dialog.setArguments(args);
            ValueFactory.showDialog(this, dialog);
        } else if (menuItemId == R.id.menu_action_mute_status) {
            Jid jid2 = this.statusJid;
            StatusConfirmMuteDialogFragment dialog2 = new StatusConfirmMuteDialogFragment();
            Bundle args2 = new Bundle();
            args2.putString("jid", jid2.getRawString());
            dialog2.setArguments(args2);
            ValueFactory.showDialog(this, dialog2);
        } else if (menuItemId == R.id.menu_action_forward_status) {
            Message2 shown = getCurrentMessage();
            // A new PlaybackCallback reuses the same forward path that pages use.
            new PlaybackCallback(shown).onForwardRequested(shown);
        }
        return true;
    }

    /**
     * Receives the load result on the main thread. Example: 5 statuses with 2 skipped start at
     * index 2; if all 5 were skipped the index keeps its current value, 0 for a new fragment. An
     * empty list goes to navigator.onNoMessages.
     */
    public final void onMessagesLoaded(List<Message2> messages2, int skippedCount) {
        StringBuilder sb = LogUtil.newBuilder("playbackFragment/onMessagesLoaded ");
        sb.append(messages2.size());
        sb.append(" messages; ");
        sb.append(this);
        Log.i(sb.toString());
        StatusPlaybackBaseFragment.ViewHolder holder = getViewHolder();
        this.messages = messages2;
        // Also runs for an empty list, sizing the bar to zero segments.
        updateProgressBar();
        if (!messages2.isEmpty()) {
            if (skippedCount < messages2.size()) {
                this.currentIndex = skippedCount;
            }
            Page page = getOrCreatePage(messages2.get(this.currentIndex));
            // The first page's view is attached directly, so it is in place even before the
            // fragment is ready.
            holder.pageContainer.removeAllViews();
            holder.pageContainer.addView(page.view);
            holder.loadingView.setVisibility(View.GONE);
            // Only when the base class reports ready is the page activated and the position saved
            // by setSeekPosition applied; otherwise just the view is attached.
            if (this.ready) {
                if (this.messages != null) {
                    // Reset the index so that setCurrentIndex activates the page again
                    int index = this.currentIndex;
                    this.currentIndex = -1;
                    if (index == -1) {
                        index = 0;
                    }
                    setCurrentIndex(index);
                }
                syncPageSeek(getCurrentPage(), 0, this.pendingPosition);
                return;
            }
            return;
        }
        StatusPlaybackFragment.Navigator navigator = getNavigator();
        if (navigator != null) {
            navigator.onNoMessages(((Jid) this.statusJid).getRawString());
        }
    }

    /**
     * Returns the cached page for the status or creates, binds and caches one with a
     * PlaybackCallback tied to that status. Binding uses the current hidden, dragging and
     * playback-mode state, and the put can evict the least recently used page, which entryRemoved
     * recycles.
     */
    public final Page getOrCreatePage(Message2 message) {
        StatusPlaybackBaseFragment.ViewHolder holder = getViewHolder();
        Page page = this.pageCache.get(message.key);
        if (page == null) {
            page = this.pageFactory.create(getActivity(), message, new PlaybackCallback(message));
            this.pageController.bind(page, holder.pageContainer, isHidden(), this.dragging, this.playbackMode);
            this.pageCache.put(message.key, page);
        }
        return page;
    }

    /**
     * Null when the index is outside the list, when messages is null or when the page has left the
     * cache.
     */
    public final Page getCurrentPage() {
        List<Message2> list;
        int i2 = this.currentIndex;
        if (i2 >= 0 && (list = this.messages) != null && i2 < list.size()) {
            return this.pageCache.get(this.messages.get(this.currentIndex).key);
        }
        return null;
    }

    /**
     * Fills in avatar and name. For the status broadcast jid the account's own info supplies the
     * avatar and a fixed text replaces the name, so the self jid must be known.
     */
    public final void updateHeader() {
        StatusPlaybackBaseFragment.ViewHolder holder = getViewHolder();
        ContactStore2 store = this.chatStore;
        UserJid headerJid;
        if (JidUtils.isStatusJid(this.statusJid)) {
            headerJid = this.statusRepository.selfJid;
            Preconditions.checkNotNull(headerJid);
        } else {
            headerJid = this.statusJid;
        }
        ChatInfo info = store.getContactInfo(headerJid);
        ChatMessageStore.ThumbnailCache loader = this.avatarLoader;
        if (loader != null) {
            loader.load(info, holder.avatarView, true);
        }
        View root = holder.view;
        ChatSearchIndex.getInstance();
        AppResources resources = AppResources.getInstance();
        TextEmojiLabel searchableText = (TextEmojiLabel) root.findViewById(R.id.status_privacy);
        if (JidUtils.isStatusJid(this.statusJid)) {
            ((TextView) searchableText).setText(resources.getString(2131822123));
            searchableText.clearEndIcon();
            return;
        }
        String displayName = this.statusTextFormatter.getDisplayName(info);
        int status = 0;
        searchableText.setEmojiText(displayName, null, false, 0);
        // Only the service jid gets the icon. Everyone else has it cleared.
        if (JidUtils.isServiceJid(this.statusJid)) {
            status = 1;
        }
        if (status == 0) {
            searchableText.clearEndIcon();
        } else if (status == 1) {
            searchableText.setEndIcon(2131231495, 2131165872);
        } else if (status == 2) {
            searchableText.setEndIcon(2131231496, 2131165872);
        }
    }

    /**
     * Needs messages to be loaded. Every segment is reset; for the status broadcast jid, segment i
     * is then marked seen when message i is an album with metadata neither expired nor failed,
     * unless it is a TextMessage2 whose media is unavailable.
     */
    public final void updateProgressBar() {
        StatusPlaybackBaseFragment.ViewHolder holder = getViewHolder();
        holder.progressBar.setCount(this.messages.size());
        holder.progressBar.reset();
        if (JidUtils.isStatusJid(this.statusJid)) {
            int i = 0;
            for (Message2 msg : this.messages) {
                MediaMetadata mediaMetadata = msg instanceof AlbumMessage ? ((AlbumMessage) msg).mediaMetadata : null;
                if (mediaMetadata != null && !mediaMetadata.expired && !mediaMetadata.failed
                        && (!(msg instanceof TextMessage2) || !MessageHelper.isMediaUnavailable(this.forwardChecker, (TextMessage2) msg))) {
                    holder.progressBar.setSegmentSeen(i);
                }
                i++;
            }
        }
    }

    /**
     * Listener given to each page and tied to that page's status; its handlers act on the outer
     * fragment's shared list and index.
     */
    public class PlaybackCallback extends StatusPlaybackBaseFragment.PlaybackListener {
        public final Message2 message;

        public PlaybackCallback(Message2 message) {
            super();
            this.message = message;
        }

        @Override
        public boolean onSwipeLeft(int touchDownPercent, int touchDownY) {
            StatusPlaybackContactFragment fragment = StatusPlaybackContactFragment.this;
            return StatusPlaybackContactFragment.advanceOrSwipe(fragment, touchDownPercent, touchDownY);
        }

        @Override
        public boolean onSwipeRight(int touchDownPercent, int touchDownY) {
            // Goes back one status while one exists. At the first status the swipe goes to the
            // navigator with forward set to false; false is returned when there is no list or no
            // navigator.
            List<Message2> list = StatusPlaybackContactFragment.this.messages;
            StatusPlaybackContactFragment outerFragment = StatusPlaybackContactFragment.this;
            boolean handled = false;
            if (list == null) {
                return false;
            }
            if (outerFragment.currentIndex > 0) {
                StatusPlaybackContactFragment outerFragment2 = StatusPlaybackContactFragment.this;
                outerFragment2.setCurrentIndex(outerFragment2.currentIndex - 1);
                StatusPlaybackContactFragment outerFragment3 = StatusPlaybackContactFragment.this;
                outerFragment3.syncPageSeek(outerFragment3.getCurrentPage(), touchDownPercent, touchDownY);
                return true;
            }
            StatusPlaybackFragment.Navigator navigator = StatusPlaybackContactFragment.this.getNavigator();
            if (navigator != null) {
                handled = navigator.onSwipe(StatusPlaybackContactFragment.this.getJid(), false, touchDownPercent, touchDownY);
            }
            return handled;
        }

        @Override
        public void onPlaybackStarted() {
            // Runs when a page starts playing: the navigator is told first, then the list is
            // walked from the start to mark statuses seen.
            StatusPlaybackFragment.Navigator navigator = StatusPlaybackContactFragment.this.getNavigator();
            if (navigator != null) {
                navigator.onStatusViewed(StatusPlaybackContactFragment.this.statusJid, this.message);
            }
            int messagesSize = StatusPlaybackContactFragment.this.messages.size();
            int j = 0;
            while (j < messagesSize) {
                Message2 message2 = StatusPlaybackContactFragment.this.messages.get(j);
                // Every eligible status up to the one being played counts as seen
                if (message2.rowId <= this.message.rowId && StatusPlaybackContactFragment.this.readReceipts.isEligible(message2)) {
                    // The receipt setting is read for each status and also passed on to
                    // MarkSeenRunnable.
                    boolean sendReceipts = StatusPlaybackContactFragment.this.settings.isReadReceiptsEnabled();
                    if (sendReceipts) {
                        StringBuilder sb = LogUtil.newBuilder("playbackFragment/onPlaybackStarted sending-status-rr message=");
                        sb.append(message2.key);
                        sb.append(" ");
                        sb.append(message2.describe());
                        sb.append(" ");
                        sb.append(message2.mediaType);
                        sb.append("; ");
                        LogUtil.appendAndLog(sb, StatusPlaybackContactFragment.this);
                        StatusPlaybackContactFragment.this.statusReceiptSender.sendReceipt(message2, false);
                    }
                    StringBuilder sb2 = LogUtil.newBuilder("playbackFragment/onPlaybackStarted marked-seen message=");
                    sb2.append(message2.key);
                    sb2.append(" ");
                    sb2.append(message2.describe());
                    sb2.append(" ");
                    sb2.append(message2.mediaType);
                    sb2.append("; ");
                    sb2.append(StatusPlaybackContactFragment.this);
                    Log.i(sb2.toString());
                    // The runnable gets the next and next-but-one statuses, clamped to the list.
                    // Example with 4 statuses: j=0 passes indices 1 and 2, j=2 passes 3 and 3, and
                    // j=3 passes null and null.
                    int nextIndex = j + 1;
                    // Posted to the main handler, so the marking runs after this loop has finished
                    // rather than during it.
                    StatusPlaybackContactFragment.this.mainHandler.post(new MarkSeenRunnable(this, message2, nextIndex < StatusPlaybackContactFragment.this.messages.size() ? StatusPlaybackContactFragment.this.messages.get(nextIndex) : null, nextIndex < StatusPlaybackContactFragment.this.messages.size() ? StatusPlaybackContactFragment.this.messages.get(Math.min(StatusPlaybackContactFragment.this.messages.size() - 1, j + 2)) : null, sendReceipts));
                }
                j++;
            }
        }

        /**
         * Static helper that takes the callback explicitly. The result of markSeen decides whether
         * the status is also saved with a receipt time taken from the current time; the result is
         * logged either way.
         */
        public static void markWebStatusSeen(PlaybackCallback callback, Message2 message, Message2 nextMessage, Message2 nextNextMessage, boolean isSendReceipts) {
            boolean needToSendReceipt = callback.outerFragment().webStatusStore.markSeen(message, nextMessage, nextNextMessage, isSendReceipts);
            StringBuilder sb = new StringBuilder();
            sb.append("playbackFragment/onPlaybackStarted did set web status seen? ");
            sb.append(needToSendReceipt);
            sb.append(", ");
            sb.append(message.key);
            sb.append(" ");
            sb.append(message.describe());
            sb.append(" ");
            LogUtil.appendAndLog(sb, message.mediaType);
            if (needToSendReceipt) {
                callback.outerFragment().statusSeenSaver.save(message, callback.outerFragment().readReceipts.toReceiptTime(callback.outerFragment().readReceipts.getCurrentTime()));
            }
        }

        private StatusPlaybackContactFragment outerFragment() {
            return StatusPlaybackContactFragment.this;
        }

        @Override
        public void onMessageDelete(Message2 message2) {
            // Asks for confirmation first; the dialog gets the status key in its arguments.
            StatusPlaybackContactFragment fragment = StatusPlaybackContactFragment.this;
            Message2.MessageKey messageKey = message2.key;
            StatusDeleteDialogFragment dialog = new StatusDeleteDialogFragment();
            Bundle args = new Bundle();
            BundleKeys.putKey(args, messageKey);
            dialog.setArguments(args);
            ValueFactory.showDialog(fragment, dialog);
        }

        @Override
        public void onForwardRequested(Message2 message2) {
            // Only forwardable statuses go on; others show a toast. The status is stored in
            // pendingForward before the picker opens, because onActivityResult forwards that field
            // when request 2 returns.
            if (MessageHelper.canForward(StatusPlaybackContactFragment.this.forwardChecker, message2)) {
                StatusPlaybackContactFragment.this.pendingForward = message2;
                Intent intent = new Intent(StatusPlaybackContactFragment.this.getContext(), ContactPicker.class);
                intent.putExtra("forward", true);
                intent.putExtra("forward_jid", JidUtils.toRawString(message2.key.getRemoteJid()));
                intent.putIntegerArrayListExtra("message_types", new ArrayList<>(Collections.singleton(Integer.valueOf(message2.mediaType))));
                // Only media type 3 passes its duration, multiplied by 1000; every other type
                // passes 0.
                intent.putExtra("forward_video_duration", message2.mediaType == 3 ? ((TextMessage2) message2).duration * 1000L : 0L);
                int textLength;
                // Text length is only sent for media type 0, whose text must be non-null.
                if (message2.mediaType == 0) {
                    String text = message2.getText();
                    Preconditions.checkNotNull(text);
                    textLength = text.length();
                } else {
                    textLength = 0;
                }
                intent.putExtra("forward_text_length", textLength);
                StatusPlaybackContactFragment.this.startActivityForResult(intent, 2, null);
                return;
            }
            StatusPlaybackContactFragment.this.toaster.showToast(2131822053, 1);
        }
    }

    /**
     * Moves forward one status. At the last index, or with an empty list, the swipe goes to the
     * navigator with forward set to true. Example: 3 statuses at index 1 moves to 2, while at
     * index 2 the navigator decides. Returns false with no list or no navigator.
     */
    public static boolean advanceOrSwipe(StatusPlaybackContactFragment outerFragment, int xDelta, int yDelta) {
        List<Message2> list = outerFragment.messages;
        if (list == null) {
            return false;
        }
        if (outerFragment.currentIndex >= list.size() - 1) {
            StatusPlaybackFragment.Navigator navigator = outerFragment.getNavigator();
            if (navigator != null) {
                return navigator.onSwipe(outerFragment.getJid(), true, xDelta, yDelta);
            }
            return false;
        }
        outerFragment.setCurrentIndex(outerFragment.currentIndex + 1);
        outerFragment.syncPageSeek(outerFragment.getCurrentPage(), xDelta, yDelta);
        return true;
    }

    @Override
    public void onDialogVisibilityChanged(DialogFragment dialog, boolean visible) {
        // Pages are updated directly here, each told to play when the base class reports playback
        // visible or a dialog is showing.
        this.dialogShowing = visible;
        for (Page page : this.pageCache.snapshot().values()) {
            page.setPlaybackVisible(super.isPlaybackVisible() || this.dialogShowing);
        }
    }

    /**
     * Linear search by key equality; null when nothing is loaded or no status matches.
     */
    public static Message2 findMessage(StatusPlaybackContactFragment fragment, Message2.MessageKey key) {
        List<Message2> list = fragment.messages;
        if (list == null) {
            return null;
        }
        for (Message2 message : list) {
            if (message.key.equals(key)) {
                return message;
            }
        }
        return null;
    }
}
