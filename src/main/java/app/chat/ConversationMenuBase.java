package app.chat;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Toast;

import com.lanvedor.Conversation;
import com.lanvedor.MediaGallery;
import com.lanvedor.R;
import com.lanvedor.util.Log;

import app.core.CoreServices;
import app.locale.AppResources;
import app.search.ChatSearchIndex;
import app.services.ConversationServices;
import app.settings.ChatSettingsStore;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.BlockStore;
import app.ui.ChatPreferences;
import app.ui.ConversationTracker;
import app.ui.LoadingDialog;
import app.ui.MessageObservers;
import app.ui.jid.ContactJid;
import app.util.TaskExecutor;
import app.velrevo.ChatCache;
import app.velrevo.ChatInfo;
import app.velrevo.MessageStore;

/**
 * The options menu of a chat screen. The menus of a contact's, a group's and a list's chat add
 * their own items and leave these to the base: 2 (add a shortcut to the chat), 3 (export the
 * chat), 4 (mute or unmute it), 7 (search it) and 8 (clear it); the rest are the screen's.
 */
public abstract class ConversationMenuBase {
    /** flags: the chat screen shows the archive action. */
    public static final int FLAG_SHOW_ARCHIVE = 1;

    public final androidx.appcompat.app.AppCompatActivity activity;
    public final LoadingDialog dialogs;
    public final ConversationDelegateHelper delegate;
    public final AppGlobals toaster;
    public final AccountInfo session;
    public final TaskExecutor executor;
    public final BlockStore blockStore;
    public final ConversationServices connection;
    public final ChatSearchIndex chatSearchIndex;
    public final AppResources resources;
    public final AppResources strings;
    public final ChatSettingsStore settingsStore;
    public final MessageObservers observers;
    public final ConversationTracker state;
    public final CoreServices coreServices;
    public final ChatPreferences preferences;
    public final MessageStore messageStore;
    public final ChatActionHandler chatActionHandler;
    public final ChatCache chatCache;
    public final ContactJid contactJid;
    public final ChatInfo chat;
    public final int flags;
    public final boolean showArchive;

    public ConversationMenuBase(androidx.appcompat.app.AppCompatActivity activity, LoadingDialog dialogs, ConversationDelegateHelper delegate, AppGlobals toaster, AccountInfo session, TaskExecutor executor, BlockStore blockStore, ConversationServices connection, ChatSearchIndex chatSearchIndex, AppResources resources, ChatSettingsStore settingsStore, MessageObservers observers, ConversationTracker state, CoreServices coreServices, ChatPreferences preferences, MessageStore messageStore, ChatActionHandler chatActionHandler, ChatCache chatCache, ContactJid contactJid, ChatInfo chat, int flags) {
        this.activity = activity;
        this.dialogs = dialogs;
        this.delegate = delegate;
        this.toaster = toaster;
        this.session = session;
        this.executor = executor;
        this.blockStore = blockStore;
        this.connection = connection;
        this.chatSearchIndex = chatSearchIndex;
        this.resources = resources;
        this.strings = resources;
        this.settingsStore = settingsStore;
        this.observers = observers;
        this.state = state;
        this.coreServices = coreServices;
        this.preferences = preferences;
        this.messageStore = messageStore;
        this.chatActionHandler = chatActionHandler;
        this.chatCache = chatCache;
        this.contactJid = contactJid;
        this.chat = chat;
        this.flags = flags;
        this.showArchive = (flags & FLAG_SHOW_ARCHIVE) != 0;
    }

    public abstract void onCreateMenu(Menu menu);

    /** Item 2 is offered only where the launcher takes pinned shortcuts. */
    public boolean onPrepareMenu(Menu menu) {
        MenuItem shortcut = findItem(menu, 2);
        if (shortcut != null) {
            shortcut.setVisible(canPinShortcut());
        }
        return true;
    }

    public boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                return addShortcut();
            case 3:
                this.activity.showDialog(ChatActionHandler.EXPORT_DIALOG_ID);
                return true;
            case 4:
                this.preferences.setMuted(this.contactJid, !this.preferences.isMuted(this.contactJid));
                return true;
            case 6:
                this.activity.startActivity(new Intent(this.activity, MediaGallery.class).putExtra("jid", this.contactJid.getRawString()));
                return true;
            case 7:
                return this.activity.onSearchRequested();
            case 8:
                this.chatActionHandler.clearChat();
                return true;
            case 9:
                ((Conversation) this.activity).blockDialogController.showReport(this.chat, false);
                return true;
            default:
                return false;
        }
    }

    /** The title of item 4: unmute for a muted chat, else mute. */
    public int getTitleRes() {
        return this.preferences.isMuted(this.contactJid) ? R.string.unmute_notifications : R.string.mute_notifications;
    }

    public SubMenu addSubMenu(Menu menu, int id, int titleRes) {
        return menu.addSubMenu(0, id, 0, this.resources.getString(titleRes));
    }

    public MenuItem addTitledItem(Menu menu, int id, int titleRes) {
        String title = this.resources.getString(titleRes);
        return menu.add(0, id, 0, title).setTitleCondensed(title);
    }

    /**
     * Makes the item's action view act as the item: a click selects it, a long click shows its
     * title; a disabled item's view is dimmed and takes no clicks.
     */
    public void styleItem(MenuItem item, int titleRes, boolean enabled) {
        item.setEnabled(enabled);
        View view = item.getActionView();
        if (view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1.0f : 0.4f);
            view.setContentDescription(this.resources.getString(titleRes));
            view.setOnClickListener(new MenuItemClickListener(this, item));
            view.setOnLongClickListener(new MenuItemLongClickListener(this, titleRes));
        }
    }

    /** Shows the title of a long-pressed action view. */
    public static boolean onMenuItemLongClick(ConversationMenuBase owner, int titleRes, View view) {
        Toast.makeText(owner.activity, owner.resources.getString(titleRes), Toast.LENGTH_SHORT).show();
        return true;
    }

    private static MenuItem findItem(Menu menu, int id) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            return item;
        }
        MenuItem more = menu.findItem(1);
        return more != null && more.hasSubMenu() ? more.getSubMenu().findItem(id) : null;
    }

    private boolean canPinShortcut() {
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        ShortcutManager manager = this.activity.getSystemService(ShortcutManager.class);
        return manager != null && manager.isRequestPinShortcutSupported();
    }

    private boolean addShortcut() {
        if (!canPinShortcut()) {
            return false;
        }
        Intent intent = Conversation.createIntent(this.activity, this.contactJid).setAction(Intent.ACTION_VIEW);
        ShortcutInfo shortcut = new ShortcutInfo.Builder(this.activity, this.contactJid.getRawString())
                .setShortLabel(this.chatSearchIndex.getDisplayName(this.chat))
                .setIcon(Icon.createWithResource(this.activity, R.drawable.avatar_contact))
                .setIntent(intent)
                .build();
        Log.i("conversationmenu/shortcut " + this.contactJid);
        this.activity.getSystemService(ShortcutManager.class).requestPinShortcut(shortcut, null);
        return true;
    }
}
