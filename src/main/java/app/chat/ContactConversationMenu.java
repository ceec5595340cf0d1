/*
 * Builds, prepares and handles the options menu of a contact chat, identifying every item by an
 * integer id. onCreateMenu picks one of three layouts: a short one for service jids, and for other
 * chats an archive/unarchive pair plus a group or one-to-one item set. onPrepareMenu, which runs
 * after creation, re-titles item 4 and toggles items 21 to 24 by phone contact and send
 * permission, then hands over to the base class. onMenuItemSelected handles ids 21 to 27 and
 * passes every other id to the base class; archive changes call invalidateOptionsMenu so the menu
 * is built and prepared again.
 */
package app.chat;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.lanvedor.ContactInfo;
import com.lanvedor.core.NetworkStateManager;
import com.lanvedor.util.Log;

import app.ui.AppGlobals;
import app.ui.AccountInfo;
import app.ui.BlockStore;
import app.ui.ChatPreferences;
import app.ui.LoadingDialog;
import app.ui.ConversationTracker;
import app.ui.MessageObservers;
import app.search.ChatSearchIndex;
import app.fieldstats.JidUtils;
import app.ui.jid.ContactJid;
import app.ui.jid.UserJid;
import app.core.CoreServices;
import app.locale.AppResources;
import app.velrevo.ChatCache;
import app.velrevo.ChatInfo;
import app.velrevo.MessageStore;
import app.services.ConversationServices;
import app.settings.ChatSettingsStore;
import app.util.TaskExecutor;

public class ContactConversationMenu extends ConversationMenuBase {
   /**
    * Decides in onPrepareMenu whether the contact can be sent to, which picks between items 23 and
    * 24, and starts the request when item 24 is chosen.
    */
   public final UnblockRequester chatPermissions;
   /**
    * Checked only when item 24 is chosen, so that the request is refused with a toast while
    * offline.
    */
   public final NetworkStateManager networkStateManager;

   public ContactConversationMenu(androidx.appcompat.app.AppCompatActivity activity, LoadingDialog loadingDialog, ConversationDelegateHelper delegate, AppGlobals appGlobals, AccountInfo appState, TaskExecutor taskExecutor, BlockStore blockStore, ConversationServices chatPrefs, ChatSearchIndex chatSearchIndex, AppResources appResources, ChatSettingsStore chatSettingsStore, MessageObservers messageObservers, UnblockRequester chatPermissions, ConversationTracker messageNotifier, CoreServices chatLocale, ChatPreferences conversationStore, NetworkStateManager networkStateManager, MessageStore messageLinkStore, ChatActionHandler chatActionHandler, ChatCache chatCache, ContactJid contactJid, ChatInfo chatInfo, int mode) {
      super(activity, loadingDialog, delegate, appGlobals, appState, taskExecutor, blockStore, chatPrefs, chatSearchIndex, appResources, chatSettingsStore, messageObservers, messageNotifier, chatLocale, conversationStore, messageLinkStore, chatActionHandler, chatCache, contactJid, chatInfo, mode);
      this.chatPermissions = chatPermissions;
      this.networkStateManager = networkStateManager;
   }

   @Override
   public void onCreateMenu(Menu menu) {
      Log.i("contactconversationmenu/oncreateoptionsmenu");
      // Service chats get a short menu without items 22 to 26. onPrepareOptionsMenu skips its
      // lookups of 21 to 24 on the same check, so the two conditions must stay identical.
      if(JidUtils.isServiceJid(super.contactJid)) {
         menu.add(0, 21, 0, super.resources.getString(2131823712));
         menu.add(0, 6, 0, super.resources.getString(2131823717));
         menu.add(0, 7, 0, super.resources.getString(2131822936));
         int actionTitle = this.getTitleRes();
         menu.add(0, 4, 0, super.resources.getString(actionTitle));
         menu.add(0, 5, 0, super.resources.getString(2131823863));
         SubMenu moreMenu = this.addSubMenu(menu, 1, 2131822078);
         moreMenu.clearHeader();
         moreMenu.add(0, 8, 0, super.resources.getString(2131820949));
         moreMenu.add(0, 3, 0, super.resources.getString(2131821433));
      } else {
         boolean enabled;
         // The action items are enabled only when the app is not busy, the connection is not
         // offline and the contact jid is not in the search index; true ^ x is the negation of x.
         if(!super.state.isBusy() && !super.connection.isOffline()) {
            enabled = true ^ this.chatSearchIndex.contains(this.contactJid);
         } else {
            enabled = false;
         }

         MenuItem archiveItem = null;
         if(super.showArchive) {
            MenuItem item = menu.add(0, 26, 0, super.resources.getString(2131823692));
            item.setActionView(2131493459);
            this.styleItem(item, 2131823692, enabled);
            archiveItem = item;
         }

         AppResources resources = super.resources;
         int titleId;
         // Item 25 takes the archive item's title when showArchive is set and another title
         // otherwise; actionTitleId repeats this choice for styleItem.
         if(super.showArchive) {
            titleId = 2131820690;
         } else {
            titleId = 2131820801;
         }

         MenuItem primaryItem = menu.add(0, 25, 0, resources.getString(titleId));
         primaryItem.setActionView(2131492926);
         int actionTitleId;
         if(super.showArchive) {
            actionTitleId = 2131820690;
         } else {
            actionTitleId = 2131820801;
         }

         this.styleItem(primaryItem, actionTitleId, enabled);
         // 2 is SHOW_AS_ACTION_ALWAYS, which keeps the archive toggle in the action bar rather
         // than the overflow.
         if(super.showArchive) {
            archiveItem.setShowAsAction(2);
         }

         primaryItem.setShowAsAction(2);
         // Item 25 unarchives a chat that is archived, which gets no item 26.
         primaryItem.setVisible(!super.showArchive);
         // Groups and one-to-one chats share items 21 and 22 but split the rest differently. A
         // group lists 9, 23 and 24 at top level and puts 6 under More; a one-to-one chat does the
         // reverse.
         if(super.chat.isGroup()) {
            menu.add(0, 21, 0, super.resources.getString(2131823712));
            menu.add(0, 22, 0, super.resources.getString(2131820614));
            menu.add(0, 9, 0, super.resources.getString(2131822899));
            menu.add(0, 23, 0, super.resources.getString(2131820724));
            menu.add(0, 24, 0, super.resources.getString(2131823603));
            menu.add(0, 7, 0, super.resources.getString(2131822936));
            int actionTitle = this.getTitleRes();
            menu.add(0, 4, 0, super.resources.getString(actionTitle));
            menu.add(0, 5, 0, super.resources.getString(2131823863));
            SubMenu moreMenu = this.addSubMenu(menu, 1, 2131822078);
            moreMenu.clearHeader();
            moreMenu.add(0, 6, 0, super.resources.getString(2131823717));
            moreMenu.add(0, 8, 0, super.resources.getString(2131820949));
            moreMenu.add(0, 3, 0, super.resources.getString(2131821433));
            moreMenu.add(0, 2, 0, super.resources.getString(2131820628));
         } else {
            menu.add(0, 21, 0, super.resources.getString(2131823712));
            menu.add(0, 22, 0, super.resources.getString(2131820614));
            menu.add(0, 6, 0, super.resources.getString(2131823717));
            menu.add(0, 7, 0, super.resources.getString(2131822936));
            int actionTitle = this.getTitleRes();
            menu.add(0, 4, 0, super.resources.getString(actionTitle));
            menu.add(0, 5, 0, super.resources.getString(2131823863));
            SubMenu moreMenu = this.addSubMenu(menu, 1, 2131822078);
            moreMenu.clearHeader();
            moreMenu.add(0, 9, 0, super.resources.getString(2131822899));
            moreMenu.add(0, 23, 0, super.resources.getString(2131820724));
            moreMenu.add(0, 24, 0, super.resources.getString(2131823603));
            moreMenu.add(0, 8, 0, super.resources.getString(2131820949));
            moreMenu.add(0, 3, 0, super.resources.getString(2131821433));
            moreMenu.add(0, 2, 0, super.resources.getString(2131820628));
         }
      }

   }

   @Override
   public boolean onMenuItemSelected(MenuItem item) {
      boolean handled = true;
      switch(item.getItemId()) {
      // Opens contact info with the same shared-element transition as the header tap, looking the
      // view up on the host activity.
      case 21:
         ChatInfo contact = super.chat;
         androidx.appcompat.app.AppCompatActivity hostActivity = super.activity;
         View sharedView = hostActivity.findViewById(2131298524);
         String transitionName = super.strings.getString(2131823545);
         ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(hostActivity, sharedView, transitionName);
         ContactInfo.open(contact, hostActivity, options);
         break;
      case 22:
         super.chatActionHandler.clearChat();
         break;
      case 23:
         super.activity.showDialog(1);
         break;
      case 24:
         // While offline, a toast is shown instead, with one of two messages chosen by whether the
         // device is on Wi-Fi. While online, the request is made with false as its last argument.
         if(!this.networkStateManager.isOnline()) {
            int messageId;
            if(this.networkStateManager.isWifi(super.activity)) {
               messageId = 2131822193;
            } else {
               messageId = 2131822192;
            }

            super.toaster.showToast(messageId, 0);
         } else {
            this.chatPermissions.request(super.activity, super.chat, false);
         }
         break;
      case 25:
         // Invalidating makes the system call onCreateMenu and onPrepareMenu again, so the archive
         // items are laid out afresh.
         super.chatActionHandler.setArchived(super.chat, false);
         super.activity.invalidateOptionsMenu();
         break;
      case 26:
         super.chatActionHandler.setArchived(super.chat, true);
         super.activity.invalidateOptionsMenu();
         break;
      case 27:
         super.blockStore.updateBlockState(super.contactJid, true, true);
         break;
      // Ids not handled here, such as 2 to 9, go to the base class, and its return value is passed
      // on.
      default:
         handled = super.onMenuItemSelected(item);
      }

      return handled;
   }

   @Override
   public boolean onPrepareMenu(Menu menu) {
      StringBuilder builder = new StringBuilder("contactconversationmenu/onprepareoptionsmenu ");
      int itemCount = menu.size();
      builder.append(itemCount);
      Log.i(builder.toString());
      boolean prepared = false;
      int size = menu.size();
      // An empty menu returns false, which keeps it from showing, and the base prepare step is
      // skipped.
      if(size == 0) {
         prepared = false;
      } else {
         // Item 4 is added in all three layouts of onCreateMenu, so this lookup finds it whenever
         // the menu was built there. Its title is refreshed from getTitleRes on each prepare.
         MenuItem actionItem = menu.findItem(4);
         String actionTitle = super.resources.getString(this.getTitleRes());
         actionItem.setTitle(actionTitle);
         // Items 21 to 24 are added only for non-service chats, so for the service chat these
         // lookups would return null.
         if(!JidUtils.isServiceJid(super.contactJid)) {
            MenuItem viewItem = menu.findItem(21);
            boolean hasGroup;
            // Exactly one of items 21 and 22 is visible: 21 when the chat has a phone contact, 22
            // when it has none.
            if(super.chat.phoneContact != null) {
               hasGroup = true;
            } else {
               hasGroup = false;
            }

            viewItem.setVisible(hasGroup);
            MenuItem addItem = menu.findItem(22);
            boolean noGroup;
            if(super.chat.phoneContact == null) {
               noGroup = true;
            } else {
               noGroup = false;
            }

            addItem.setVisible(noGroup);
            UserJid userJid = UserJid.of(super.contactJid);
            // In the same way, item 23 shows when the contact cannot be sent to and item 24 when
            // it can, so the chat offers exactly one of them.
            boolean canSend = this.chatPermissions.canSend(userJid);
            MenuItem inviteItem = menu.findItem(23);
            boolean showInvite;
            if(!canSend) {
               showInvite = true;
            } else {
               showInvite = false;
            }

            inviteItem.setVisible(showInvite);
            menu.findItem(24).setVisible(canSend);
         }

         // The base prepare runs last, so it can override any visibility set here.
         super.onPrepareMenu(menu);
         prepared = true;
      }

      return prepared;
   }
}
