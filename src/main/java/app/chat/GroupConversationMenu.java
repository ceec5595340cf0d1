/*
 * Builds and handles the options menu of a group chat, on top of the shared conversation menu
 * base. onCreateMenu adds the items and the settings submenu, onPrepareMenu refreshes a title and
 * the membership-dependent item before each display, and onMenuItemSelected handles the
 * group-specific item ids and passes the rest to the base. Membership, admin status and the
 * participant list are read from chatStore each time, so the menu follows the latest group state.
 */
package app.chat;

import android.view.Menu;
import android.view.MenuItem;

import androidx.core.app.ActivityOptionsCompat;

import app.core.CoreServices;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.locale.AppResources;
import app.locale.ArrayUtils;
import app.velrevo.ChatCache;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.GroupStore;
import app.velrevo.MessageStore;
import app.search.ChatSearchIndex;
import app.services.ConversationServices;
import app.settings.ChatSettingsStore;
import app.ui.AccountInfo;
import app.ui.AppGlobals;
import app.ui.BlockStore;
import app.ui.ChatPreferences;
import app.ui.ConversationTracker;
import app.ui.GroupParticipantsStore;
import app.ui.LoadingDialog;
import app.ui.MessageObservers;
import app.ui.PresenceManager;
import app.util.AsyncTaskRunner;
import app.util.LogUtil;
import app.util.TaskExecutor;
import com.lanvedor.GroupChatInfo;
import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Adds group stores to the base class and keeps the chat jid typed as a group jid.
 */
public class GroupConversationMenu extends ConversationMenuBase {
   public final GroupJid chatJid;
   public final ContactStore2 groupInfoCache;
   public final PresenceManager participantsHelper;
   public final GroupStore chatInfo;
   public final GroupParticipantsStore chatStore;

   public GroupConversationMenu(androidx.appcompat.app.AppCompatActivity activity, LoadingDialog loadingDialog, ConversationDelegateHelper delegateHelper, AppGlobals globals, AccountInfo accountInfo, TaskExecutor executor, BlockStore blockStore, ConversationServices services, ContactStore2 groupInfoCache, ChatSearchIndex searchIndex, AppResources appResources, PresenceManager participantsHelper, ChatSettingsStore settingsStore, MessageObservers observers, ConversationTracker tracker, CoreServices coreServices, ChatPreferences preferences, GroupStore groupStore, MessageStore messageStore, ChatActionHandler menuHelper, GroupParticipantsStore chatStore, ChatCache chatCache, GroupJid chatJid, ChatInfo chat, int flags) {
      super(activity, loadingDialog, delegateHelper, globals, accountInfo, executor, blockStore, services, searchIndex, appResources, settingsStore, observers, tracker, coreServices, preferences, messageStore, menuHelper, chatCache, chatJid, chat, flags);
      this.groupInfoCache = groupInfoCache;
      this.participantsHelper = participantsHelper;
      // The groupStore argument is stored in the field named chatInfo, which the participants task
      // uses.
      this.chatInfo = groupStore;
      this.chatStore = chatStore;
      this.chatJid = chatJid;
   }

   /**
    * Adds the top-level items 21, 6, 7, 4 and 5, then submenu 1 with items 9, 23, 8, 3 and 2; item
    * 24 is added only while the user is a member.
    */
   @Override
   public void onCreateMenu(Menu menu) {
      Log.i("groupconversationmenu/oncreateoptionsmenu");
      if(this.chatStore.isMember(this.chatJid)) {
         boolean enabled = false;
         // Item 24 may be enabled only when the state is not busy, the connection is not offline,
         // and either the chat's isAdmin flag is off or the user is an admin of this group.
         if(!super.state.isBusy() && !super.connection.isOffline() && (!super.chat.isAdmin || this.chatStore.isMeAdmin(this.chatJid))) {
            Collection participants = this.chatStore.getGroup(this.chatJid).getParticipants();
            // A group whose only participant is the user skips the scan and stays disabled; for
            // example, participants {self} leaves enabled false.
            if(participants.size() != 1 || !participants.contains(super.session.selfJid)) {
               Iterator iterator = participants.iterator();

               while(iterator.hasNext()) {
                  // The item is enabled as soon as one participant is found blocked, and the scan
                  // stops there.
                  if(this.groupInfoCache.isBlocked((UserJid)iterator.next())) {
                     enabled = true;
                     break;
                  }
               }
            }
         }

         MenuItem item = menu.add(0, 24, 0, super.resources.getString(2131821692));
         item.setActionView(2131493178);
         ((ConversationMenuBase)this).styleItem(item, 2131821692, enabled);
         // Item 24 is shown as an action in the bar, using the action view set above.
         item.setShowAsAction(2);
      }

      menu.add(0, 21, 0, super.resources.getString(2131821770));
      menu.add(0, 6, 0, super.resources.getString(2131823720));
      menu.add(0, 7, 0, super.resources.getString(2131822936));
      int titleRes = ((ConversationMenuBase)this).getTitleRes();
      menu.add(0, 4, 0, super.resources.getString(titleRes));
      menu.add(0, 5, 0, super.resources.getString(2131823863));
      // onPrepareMenu depends on item 4 and submenu 1 existing, so both are always added here.
      Menu settings = ((ConversationMenuBase)this).addSubMenu(menu, 1, 2131822078);
      ((ConversationMenuBase)this).addTitledItem(settings, 9, 2131822899);
      settings.add(0, 23, 0, super.resources.getString(2131821420));
      settings.add(0, 8, 0, super.resources.getString(2131820949));
      settings.add(0, 3, 0, super.resources.getString(2131821433));
      settings.add(0, 2, 0, super.resources.getString(2131820628));
   }

   /**
    * Handles items 21 to 24 here; every other id goes to the base menu.
    */
   @Override
   public boolean onMenuItemSelected(MenuItem item) {
      switch(item.getItemId()) {
      case 21:
         GroupChatInfo.open(super.chat, super.activity, ActivityOptionsCompat.makeSceneTransitionAnimation(super.activity, super.activity.findViewById(2131298524), super.strings.getString(2131823545)));
         return true;
      // Item 22 is consumed and does nothing in this class.
      case 22:
         return true;
      // Shows a progress dialog, cancels the participant timeouts for the contact jid, then runs
      // the participants task on the executor.
      case 23:
         super.dialogs.showProgress(0, 2131822863);
         this.participantsHelper.cancelTimeouts(super.contactJid);
         ((AsyncTaskRunner)super.executor).execute(new GroupChatInfo.ParticipantsTask(super.dialogs, this.chatInfo, this.chatJid));
         return true;
      case 24:
         // The participants are copied into a new list so removing the user leaves the group's own
         // collection untouched.
         List participants = new ArrayList(this.chatStore.getGroup(this.chatJid).getParticipants());
         participants.remove(super.session.selfJid);
         ArrayUtils.openContactPicker(this.groupInfoCache, participants, null, super.activity, true);
         return true;
      default:
         return super.onMenuItemSelected(item);
      }
   }

   /**
    * Runs before each display; returning false for an empty menu keeps it from showing.
    */
   @Override
   public boolean onPrepareMenu(Menu menu) {
      StringBuilder builder = LogUtil.newBuilder("groupconversationmenu/onprepareoptionsmenu ");
      builder.append(menu.size());
      Log.i(builder.toString());
      if(menu.size() == 0) {
         return false;
      } else {
         // The title of item 4 is set again because getTitleRes can give a different string now
         // than when the menu was created.
         menu.findItem(4).setTitle(super.resources.getString(((ConversationMenuBase)this).getTitleRes()));
         // Item 23 in submenu 1 is visible only while the user is a member.
         menu.findItem(1).getSubMenu().findItem(23).setVisible(this.chatStore.isMember(this.chatJid));
         super.onPrepareMenu(menu);
         return true;
      }
   }
}
