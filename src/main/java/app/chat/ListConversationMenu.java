/*
 * Builds and handles the options menu of a broadcast list chat on top of the shared conversation
 * menu base. onCreateMenu adds the items, onMenuItemSelected handles the list-specific ids and
 * passes the rest to the base, and onPrepareMenu only logs the item count and defers to the base
 * when items exist.
 */
package app.chat;

import android.view.Menu;
import android.view.MenuItem;

import androidx.core.app.ActivityOptionsCompat;

import com.lanvedor.ListChatInfo;
import com.lanvedor.util.Log;

import app.core.CoreServices;
import app.ui.jid.BroadcastJid;
import app.ui.jid.ContactJid;
import app.locale.AppResources;
import app.velrevo.ChatCache;
import app.velrevo.ChatInfo;
import app.velrevo.MessageStore;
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
import app.util.LogUtil;
import app.util.TaskExecutor;

/**
 * Unlike the group menu, this class adds no fields; everything comes from the base.
 */
public class ListConversationMenu extends ConversationMenuBase {
    public ListConversationMenu(androidx.appcompat.app.AppCompatActivity activity, LoadingDialog loadingDialog, ConversationDelegateHelper delegateHelper, AppGlobals globals, AccountInfo accountInfo, TaskExecutor executor, BlockStore blockStore, ConversationServices services, ChatSearchIndex searchIndex, AppResources appResources, ChatSettingsStore settingsStore, MessageObservers observers, ConversationTracker tracker, CoreServices coreServices, ChatPreferences preferences, MessageStore messageStore, ChatActionHandler menuHelper, ChatCache chatCache, BroadcastJid listJid, ChatInfo chat, int flags) {
        super(activity, loadingDialog, delegateHelper, globals, accountInfo, executor, blockStore, services, searchIndex, appResources, settingsStore, observers, tracker, coreServices, preferences, messageStore, menuHelper, chatCache, listJid, chat, flags);
    }

    /**
     * Adds top-level items 21, 6, 7 and 5, then submenu 1 holding items 8, 3 and 2; the group
     * menu's items 4, 9, 23 and 24 are left out.
     */
    @Override
    public void onCreateMenu(Menu menu) {
        Log.i("listconversationmenu/oncreateoptionsmenu");
        // Item 21 uses its own string here, not the one the group menu uses for the same id.
        menu.add(0, 21, 0, this.resources.getString(2131821945));
        menu.add(0, 6, 0, this.resources.getString(2131823725));
        menu.add(0, 7, 0, this.resources.getString(2131822936));
        menu.add(0, 5, 0, this.resources.getString(2131823863));
        // Item 8 is added through the titled-item helper, while the other submenu items use plain
        // add calls.
        Menu settings2 = addSubMenu(menu, 1, 2131822078);
        addTitledItem(settings2, 8, 2131820949);
        settings2.add(0, 3, 0, this.resources.getString(2131821433));
        settings2.add(0, 2, 0, this.resources.getString(2131820628));
    }

    /**
     * Handles ids 22 and 21 here; other ids fall through to the base menu.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Id 22 asks the action handler to clear the unread state.
            case 22:
                this.chatActionHandler.clearUnread();
                return true;
            // Opens list info with a shared-element transition from the same view id and
            // transition name the group menu uses.
            case 21:
                ListChatInfo.open(this.chat, this.activity, ActivityOptionsCompat.makeSceneTransitionAnimation(this.activity, this.activity.findViewById(2131298524), this.strings.getString(2131823545)));
                return true;
            default:
                return super.onMenuItemSelected(menuItem);
        }
    }

    /**
     * Logs the item count before each display.
     */
    @Override
    public boolean onPrepareMenu(Menu menu) {
        StringBuilder sb = LogUtil.newBuilder("listconversationmenu/onprepareoptionsmenu ");
        sb.append(menu.size());
        Log.i(sb.toString());
        // An empty menu returns false so it is not shown, and the base prepare step is skipped.
        if (menu.size() == 0) {
            return false;
        }
        super.onPrepareMenu(menu);
        return true;
    }
}
