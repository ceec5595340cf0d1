package com.lanvedor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.call.signal.Message2;
import app.chat.BannerOwner;
import app.chat.BaseBanner;
import app.chat.BaseChatBanner;
import app.chat.ChatHeaderBanner;
import app.chat.ContactConversationHeader;
import app.chat.ContactConversationMenu;
import app.chat.ConversationBanner;
import app.chat.GroupSubtitleController;
import app.chat.ChatActionHandler;
import app.chat.ConversationDelegateHelper;
import app.chat.ConversationMenuBase;
import app.chat.FieldHolder;
import app.chat.GroupConversationMenu;
import app.chat.ListConversationMenu;
import app.chat.ReadMoreStatusView;
import app.chat.RefreshRunnable;
import app.chat.Refresher;
import app.chat.UnblockRequester;
import app.chat.block.BlockDialogController;
import app.conversation.rows.ConversationRowReactionPlain;
import app.core.CoreServices;
import app.core.messages.types.SystemMessage;
import app.core.SystemServices;
import app.core.util.ThumbnailLoader;
import app.time.Clock;
import app.ui.LinkProvider;
import app.ui.core.ClockSource;
import app.util.DrawableTinter;
import app.util.TextFormatter;
import app.data.ChatMediaStore;
import app.data.messages.ChatMessageStore;
import app.emoji.ChatAnalytics;
import app.fieldstats.ReceiptQueue;
import app.search.ChatSearchIndex;
import app.services.ConversationServices;
import app.settings.ChatSettingsStore;
import app.stickers.PackSource;
import app.stickers.Sticker;
import app.stickers.StickerManager;
import app.stickers.StickerSelectListener;
import app.stickers.tray.StickerTrayPanel;
import app.locale.AppResources;
import app.pack.PackActions;
import app.pack.PackRepository;
import app.reader.XmppConnection;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.ArchivedChatStore;
import app.ui.BaseActivity;
import app.ui.BlockManager;
import app.ui.BlockStore;
import app.ui.ChatPresenter;
import app.ui.ChatPreferences;
import app.ui.ChatResources;
import app.ui.ConversationClickListener;
import app.ui.ContactChangeNotifier;
import app.ui.ContactStore;
import app.ui.ConversationCallback;
import app.ui.ConversationHostTask;
import app.ui.ConversationQuery;
import app.ui.ConversationResult;
import app.ui.ConversationRowFactory;
import app.ui.ConversationTracker;
import app.ui.GroupParticipantsStore;
import app.ui.IndexReceiver;
import app.ui.IndexedRunnable;
import app.ui.MessageObservers;
import app.ui.PresenceManager;
import app.ui.jid.BroadcastJid;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.Jid;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.GroupStore;
import app.velrevo.MessageStore;
import app.velrevo.ReceiptStore;
import app.util.AsyncTaskRunner;

import com.lanvedor.conversationrow.ConversationRow;
import com.lanvedor.conversationrow.ConversationRowImage;
import com.lanvedor.core.NetworkStateManager;

import com.lanvedor.util.Log;
import com.lanvedor.util.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The chat screen of one chat (the jid extra): its name as the title, the banners above the chat
 * (the first visible one shows), the chat's newest messages as rows, its menu and its dialogs.
 */
public class Conversation extends BaseActivity implements ConversationDelegateHelper {
    public static final String EXTRA_JID = "jid";
    /** The newest messages the screen shows. */
    public static final int MESSAGE_LIMIT = 500;
    /** The banner about using the account on other devices, shown in one-to-one chats. */
    public static final int BANNER_DEVICES = 1;
    /** The banner with a group's description. */
    public static final int BANNER_DESCRIPTION = 2;
    /** The block dialogs: the chat's options (the menu's block item shows dialog 1), the block options, the reports and the block after a report. */
    public static final BlockDialogController.DialogIds BLOCK_DIALOGS = new BlockDialogController.DialogIds(1, 108, 109, 110, 107);

    public final ContactStore2 contactStore = ContactStore2.getInstance();
    public final ChatSearchIndex chatNames = ChatSearchIndex.getInstance();
    public final List<BaseBanner> banners = new ArrayList<>();
    public ContactJid jid;
    public ChatInfo chat;
    public ViewGroup bannerContainer;
    public BlockDialogController blockDialogController;
    public boolean actionTaken;
    public final MessageStore messageStore = MessageStore.getInstance();
    public final MessageObservers messageObservers = MessageObservers.INSTANCE;
    public ListView messagesView;
    public MessagesAdapter messagesAdapter;
    public ChatActionHandler chatActionHandler;
    public ConversationMenuBase menu;
    public BaseChatBanner header;
    public Refresher refresher;
    public FieldHolder fieldHolder;
    public BannerOwner bannerOwner;
    /** The sticker tray under the chat, made when it is first opened. */
    public StickerTrayPanel stickerTray;
    public final ConversationHostTask chatObserver = new ConversationHostTask(this);
    public EditText searchField;
    /** The text the rows are searched for; empty shows all. */
    public String searchText = "";
    /** Counts the searches, so that only the latest one's result shows. */
    public long searchId;

    /** The chat's messages, each as the row of its kind; a row is reused for a message of its kind. */
    public static class MessagesAdapter extends ArrayAdapter<Message2> {
        /** The factory's view types run from 0 to 66. */
        public static final int VIEW_TYPE_COUNT = 67;
        public final ConversationRowFactory rowFactory = new ConversationRowFactory(AppGlobals.getInstance(), ChatMessageStore.getInstance(),
                ContactStore2.getInstance(), AppResources.getInstance(), new PackActions());

        public MessagesAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            return this.rowFactory.getViewType(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message2 message = getItem(position);
            ConversationRow row;
            if (convertView instanceof ConversationRow) {
                row = (ConversationRow) convertView;
                row.bindMessage(message, row.message != message);
            } else {
                row = this.rowFactory.createRow(getContext(), message);
            }
            ImageView picture = row instanceof ConversationRowImage ? ((ConversationRowImage) row).imageView
                    : row instanceof ConversationRowReactionPlain ? ((ConversationRowReactionPlain) row).imageView : null;
            if (picture != null) {
                ThumbnailLoader.getInstance().loadThumbnail(message, picture, new RowPictureCallback((Conversation) getContext(), message.key));
            }
            return row;
        }
    }

    /** A banner of the chat screen. */
    public interface Banner {
        boolean isBannerVisible();

        void inflateBanner();

        void dismiss();
    }

    public static Intent createIntent(Context context, Jid jid) {
        return new Intent(context, Conversation.class).putExtra(EXTRA_JID, jid.getRawString());
    }

    public static Intent createIntent(Context context, ChatInfo chat) {
        return createIntent(context, chat.jid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.jid = ContactJid.fromString(getIntent().getStringExtra(EXTRA_JID));
        if (this.jid == null) {
            Log.w("conversation/create/no-jid " + getIntent().getStringExtra(EXTRA_JID));
            finish();
            return;
        }
        this.chat = this.contactStore.getContactInfo(this.jid);
        setTitle(this.chatNames.getDisplayName(this.chat));
        setContentView(R.layout.conversation);
        this.bannerContainer = (ViewGroup) findViewById(R.id.conversation_banner);
        if (!this.chat.isGroup() && !(this.jid instanceof BroadcastJid)) {
            ConversationBanner devicesBanner = new ConversationBanner(this, Clock.getInstance(), LinkProvider.getInstance(), TextFormatter.getInstance(),
                    DrawableTinter.getInstance(), this.appResources, this.bannerContainer, ClockSource.getInstance(), BANNER_DEVICES);
            devicesBanner.canShow = true;
            this.banners.add(devicesBanner);
            // A contact's header shows when the contact is online or typing.
            PresenceManager.getInstance().sendSubscribe(this.jid);
        }
        if (this.jid instanceof GroupJid) {
            this.banners.add(new ReadMoreStatusView(this, TextFormatter.getInstance(), ReceiptStore.getInstance(), ChatAnalytics.getInstance(),
                    SystemServices.getInstance(), this.appResources, this.chat, this.bannerContainer, true, BANNER_DESCRIPTION));
        }
        this.blockDialogController = new BlockDialogController(this, this.appGlobals, this.appResources, this.taskExecutor,
                BlockStore.getInstance(), BlockManager.getInstance(), this, new ConversationBlockCallback(this), BLOCK_DIALOGS);
        this.blockDialogController.chat = this.chat;
        this.chatActionHandler = new ChatActionHandler(this.appResources, this.appGlobals, this.taskExecutor, this.messageStore,
                this.contactStore, this.chatNames, AccountInfo.getInstance(), this.messageObservers, this.jid);
        this.menu = createMenu();
        this.header = createHeader();
        this.header.onActivityCreated(this, savedInstanceState);
        this.refresher = new Refresher(this.header);
        this.fieldHolder = new FieldHolder((EditText) findViewById(R.id.conversation_entry), (ViewGroup) findViewById(R.id.conversation_panel),
                this.messageStore, this.messageObservers, this.jid);
        this.fieldHolder.entry.addTextChangedListener(this.fieldHolder);
        this.bannerOwner = new BannerOwner(this, this.jid, this.fieldHolder, MediaFileUtils.getInstance());
        findViewById(R.id.conversation_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bannerOwner.showPopup(view);
            }
        });
        findViewById(R.id.conversation_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleStickers();
            }
        });
        findViewById(R.id.conversation_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendText();
            }
        });
        findViewById(R.id.conversation_title_container).setOnClickListener(new ConversationClickListener(this));
        this.messagesView = (ListView) findViewById(R.id.conversation_messages);
        this.messagesAdapter = new MessagesAdapter(this);
        this.messagesView.setAdapter(this.messagesAdapter);
        loadMessages();
        // Opened at one message (from the media viewer or the links gallery): its row is shown once
        // the list is laid out.
        long rowId = getIntent().getLongExtra("row_id", -1);
        for (int i = 0; rowId >= 0 && i < this.messagesAdapter.getCount(); i++) {
            if (this.messagesAdapter.getItem(i).rowId == rowId) {
                this.messagesView.post(new IndexedRunnable(new IndexReceiver(this.messagesView), i));
            }
        }
        this.messageObservers.register(this.chatObserver);
        refreshBanners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!this.bannerOwner.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The contact's status may have changed while the screen was away: its header reads it again. */
    @Override
    public void onResume() {
        super.onResume();
        if (this.refresher != null) {
            this.appGlobals.handler.post(new RefreshRunnable(this.refresher));
        }
    }

    @Override
    public void onDestroy() {
        this.messageObservers.unregister(this.chatObserver);
        if (this.header != null) {
            this.header.onActivityDestroyed(this);
        }
        if (this.messagesAdapter != null) {
            this.messagesAdapter.rowFactory.release();
        }
        if (this.stickerTray != null) {
            this.stickerTray.onPause();
        }
        super.onDestroy();
    }

    /**
     * Sends the entry's text to the chat as the user's text message and clears the entry once it is
     * stored. A file waiting in the panel stays: the entry is its caption then.
     */
    public void sendText() {
        String text = this.fieldHolder.entry.getText().toString().trim();
        if (TextUtils.isEmpty(text) || this.fieldHolder.panel != null) {
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase(Locale.US);
        SystemMessage message = new SystemMessage(new Message2.MessageKey(this.jid, true, id), System.currentTimeMillis(), (byte) 0);
        message.setText(text);
        if (!XmppConnection.getInstance().sender.sendMessage(message)) {
            showToast(R.string.request_failed);
            return;
        }
        Log.i("conversation/sent " + message.key);
        this.fieldHolder.entry.setText("");
    }

    /** Opens the sticker tray under the chat, or closes it while it is open. */
    public void toggleStickers() {
        View tray = findViewById(R.id.conversation_stickers);
        if (tray.getVisibility() == View.VISIBLE) {
            tray.setVisibility(View.GONE);
            return;
        }
        if (this.stickerTray == null) {
            this.stickerTray = new StickerTrayPanel(this, this.taskExecutor, ReceiptQueue.getInstance(), StickerManager.getInstance(), this.appResources,
                    PackRepository.getInstance(), PackSource.getInstance(), ClockSource.getInstance(), (ViewGroup) tray, null, new PackActions(),
                    new RecyclerView.RecycledViewPool());
            this.stickerTray.externalSelectListener = new StickerSelectListener() {
                @Override
                public void onStickerSelected(Sticker sticker) {
                    sendSticker(sticker);
                }
            };
            this.stickerTray.onResume();
        }
        tray.setVisibility(View.VISIBLE);
    }

    /** Sends the sticker's file to the chat as the user's sticker message (type 20), up to the media server as a photo goes. */
    public void sendSticker(Sticker sticker) {
        File file = new File(sticker.filePath);
        ChatPresenter presenter = new ChatPresenter(this.jid, Collections.singletonList(file), Collections.singletonList(MediaFileUtils.getMimeType(sticker.filePath)));
        presenter.types.put(file, (byte) 20);
        ChatPresenter.process(presenter);
        Log.i("conversation/sticker " + sticker.id);
    }

    /** A tap on the header's name opens the chat's info screen. */
    public static void handleClick(Conversation activity, View view) {
        ChatInfoActivity.open(activity.chat, activity);
    }

    /** The header of the chat's kind: a group's, a list's or a contact's. */
    public BaseChatBanner createHeader() {
        if (this.jid instanceof GroupJid) {
            return new GroupSubtitleController(this, this.appGlobals, ChatResources.instance, this.taskExecutor, ChatAnalytics.getInstance(),
                    ChatMessageStore.getInstance(), ChatMediaStore.getInstance(), ContactStore.getInstance(), this.chatNames, this.appResources,
                    ChatSettingsStore.getInstance(), this.messageObservers, ContactChangeNotifier.getInstance(), GroupParticipantsStore.getInstance(),
                    this.contactStore.chatCache, (GroupJid) this.jid, this.chat);
        }
        if (this.jid instanceof BroadcastJid) {
            return new ChatHeaderBanner(this, this.appGlobals, ChatResources.instance, this.taskExecutor, ChatAnalytics.getInstance(),
                    ChatMessageStore.getInstance(), ChatMediaStore.getInstance(), ContactStore.getInstance(), this.chatNames, this.appResources,
                    ChatSettingsStore.getInstance(), this.messageObservers, this.contactStore.chatCache, (BroadcastJid) this.jid, this.chat);
        }
        return new ContactConversationHeader(this, this.appGlobals, ChatResources.instance, this.taskExecutor, ChatAnalytics.getInstance(),
                ChatMessageStore.getInstance(), ChatMediaStore.getInstance(), ContactStore.getInstance(), this.chatNames, this.appResources,
                ChatSettingsStore.getInstance(), this.messageObservers, this.contactStore.chatCache, this.jid, this.chat);
    }

    /** The menu of the chat's kind: a group's, a list's or a contact's (which archives a chat not archived). */
    public ConversationMenuBase createMenu() {
        if (this.jid instanceof GroupJid) {
            return new GroupConversationMenu(this, this, this, this.appGlobals, AccountInfo.getInstance(), this.taskExecutor, BlockStore.getInstance(),
                    ConversationServices.getInstance(), this.contactStore, this.chatNames, this.appResources, PresenceManager.getInstance(),
                    ChatSettingsStore.getInstance(), this.messageObservers, ConversationTracker.getInstance(), CoreServices.getInstance(),
                    ChatPreferences.getInstance(), GroupStore.getInstance(), this.messageStore, this.chatActionHandler,
                    GroupParticipantsStore.getInstance(), this.contactStore.chatCache, (GroupJid) this.jid, this.chat, 0);
        }
        if (this.jid instanceof BroadcastJid) {
            return new ListConversationMenu(this, this, this, this.appGlobals, AccountInfo.getInstance(), this.taskExecutor, BlockStore.getInstance(),
                    ConversationServices.getInstance(), this.chatNames, this.appResources, ChatSettingsStore.getInstance(), this.messageObservers,
                    ConversationTracker.getInstance(), CoreServices.getInstance(), ChatPreferences.getInstance(), this.messageStore,
                    this.chatActionHandler, this.contactStore.chatCache, (BroadcastJid) this.jid, this.chat, 0);
        }
        return new ContactConversationMenu(this, this, this, this.appGlobals, AccountInfo.getInstance(), this.taskExecutor, BlockStore.getInstance(),
                ConversationServices.getInstance(), this.chatNames, this.appResources, ChatSettingsStore.getInstance(), this.messageObservers,
                UnblockRequester.getInstance(), ConversationTracker.getInstance(), CoreServices.getInstance(), ChatPreferences.getInstance(),
                NetworkStateManager.getInstance(), this.messageStore, this.chatActionHandler, this.contactStore.chatCache, this.jid, this.chat,
                ArchivedChatStore.getInstance().getArchivedChats().contains(this.jid) ? 0 : ConversationMenuBase.FLAG_SHOW_ARCHIVE);
    }

    /** Shows the chat's newest messages as they are stored now, the newest at the bottom. */
    public void loadMessages() {
        this.messagesAdapter.clear();
        this.messagesAdapter.addAll(this.messageStore.getChatMessages(this.jid, MESSAGE_LIMIT));
        this.messagesView.setSelection(this.messagesAdapter.getCount() - 1);
    }

    /** Drops the result of any search still running. */
    public void reset() {
        this.searchId++;
    }

    /** Shows the chat's messages again, or searches them again while a search text is set; with scrollToEnd the newest shows. */
    public void load(ContactJid jid, boolean scrollToEnd) {
        if (this.searchText.isEmpty()) {
            loadMessages();
            return;
        }
        long id = ++this.searchId;
        ((AsyncTaskRunner) this.taskExecutor).execute(new ConversationQuery(this.messageStore, jid, this.searchText, MESSAGE_LIMIT, new ConversationCallback(this, id)));
    }

    /** The search's rows, unless a newer search started meanwhile. */
    public static void handleConversationResult(Conversation conversation, long id, ConversationResult result, boolean found) {
        if (id != conversation.searchId || conversation.isFinishing()) {
            return;
        }
        conversation.messagesAdapter.clear();
        conversation.messagesAdapter.addAll(result.messages);
        if (found) {
            conversation.messagesView.setSelection(conversation.messagesAdapter.getCount() - 1);
        }
    }

    /** The search field shows above the rows; what is typed there narrows them to the messages that hold it. */
    @Override
    public boolean onSearchRequested() {
        if (this.searchField == null) {
            this.searchField = (EditText) findViewById(R.id.conversation_search);
            this.searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable text) {
                    searchText = text.toString().trim();
                    reset();
                    load(jid, true);
                }
            });
        }
        this.searchField.setVisibility(View.VISIBLE);
        this.searchField.requestFocus();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (this.menu == null) {
            return super.onCreateOptionsMenu(menu);
        }
        // Made again, as the chat is now: archived or not.
        this.menu = createMenu();
        this.menu.onCreateMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (this.menu == null) {
            return super.onPrepareOptionsMenu(menu);
        }
        return this.menu.onPrepareMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (this.menu != null && this.menu.onMenuItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows the first visible banner; none once an action was taken on the chat. */
    public void refreshBanners() {
        BaseBanner visible = null;
        for (BaseBanner banner : this.banners) {
            if (!this.actionTaken && banner.isBannerVisible()) {
                visible = banner;
                break;
            }
        }
        for (BaseBanner banner : this.banners) {
            if (banner != visible) {
                banner.hideBanner(false);
            }
        }
        if (visible != null) {
            visible.show();
        }
    }

    public void markActionTaken(boolean taken) {
        this.actionTaken = taken;
        refreshBanners();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog block = this.blockDialogController.createDialog(id);
        if (block != null) {
            return block;
        }
        if (id == ChatActionHandler.EXPORT_DIALOG_ID) {
            return this.chatActionHandler.createExportDialog(this, this, this.chat);
        }
        return super.onCreateDialog(id);
    }
}
