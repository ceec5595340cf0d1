/*
 * Drives the group conversation header: it sets the subtitle, opens group info when the header is
 * clicked, and reloads status text when the group's contact changes. StatusTextLoader fetches the
 * text in the background and reports back through HostCallback, after which updateSubtitle picks
 * what to show. onActivityCreated registers the contact-change listener and onActivityDestroyed
 * removes it and cancels pending loads, so the two must be called in that pair.
 */
package app.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import app.emoji.ChatAnalytics;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.locale.AppResources;
import app.velrevo.ChatCache;
import app.velrevo.ChatInfo;
import app.data.ChatMediaStore;
import app.search.ChatSearchIndex;
import app.data.messages.ChatMessageStore;
import app.settings.ChatSettingsStore;
import app.ui.AppGlobals;
import app.ui.ChatResources;
import app.ui.ContactChangeNotifier;
import app.ui.ContactStore;
import app.ui.GroupParticipantsStore;
import app.ui.MessageObservers;
import app.util.TaskExecutor;
import com.lanvedor.GroupChatInfo;

public class GroupSubtitleController extends BaseChatBanner {
   public final StatusTextLoader loader;
   /**
    * This listener is added to groupInfo in onActivityCreated and removed in onActivityDestroyed.
    */
   public final ContactChangeNotifier.ContactChangeListener listener = new ContactUpdateCallback(this);
   public final GroupJid chatJid;
   public final GroupParticipantsStore chatStore;
   public final ContactChangeNotifier groupInfo;

   public GroupSubtitleController(androidx.appcompat.app.AppCompatActivity activity, AppGlobals globals, ChatResources chatResources, TaskExecutor executor, ChatAnalytics analytics, ChatMessageStore messageStore, ChatMediaStore mediaStore, ContactStore contactStore, ChatSearchIndex searchIndex, AppResources appResources, ChatSettingsStore settingsStore, MessageObservers observers, ContactChangeNotifier groupInfo, GroupParticipantsStore chatStore, ChatCache chatCache, GroupJid chatJid, ChatInfo chat) {
      super(activity, globals, chatResources, executor, analytics, messageStore, mediaStore, contactStore, searchIndex, appResources, settingsStore, observers, chatCache, chatJid, chat);
      this.groupInfo = groupInfo;
      this.chatStore = chatStore;
      this.chatJid = chatJid;
      // The loader shares this controller's executor and search index and reports through
      // HostCallback.
      this.loader = new StatusTextLoader(executor, searchIndex, chatJid, new HostCallback(this));
   }

   /**
    * Opens group info with a shared-element transition started from the header view found by id.
    */
   public static void openGroupInfo(GroupSubtitleController controller, Activity activity, View view) {
      ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, controller.findView(2131298524), controller.strings.getString(2131823545));
      GroupChatInfo.open(controller.chatInfo, activity, options);
   }

   public static void onContactChanged(GroupSubtitleController controller, ContactJid jid) {
      // Only a change to this header's own jid refreshes it; changes to other contacts are
      // ignored.
      if(((Object)controller.jid).equals(jid)) {
         controller.superRefreshHeader();
         controller.loader.refresh();
      }

   }

   /**
    * Each header refresh also starts a new status load, which cancels any load still running.
    */
   @Override
   public void refreshHeader() {
      super.refreshHeader();
      this.loader.refresh();
   }

   /**
    * The formatter's text wins; the loaded text is used only when that is null, and if both are
    * null the subtitle keeps its current text.
    */
   @Override
   public void updateSubtitle() {
      String status = super.statusFormatter.getText(super.chatInfo);
      if(status != null) {
         super.subtitle.setText(status);
      } else if(this.loader.displayText != null) {
         super.subtitle.setText(this.loader.displayText);
         // Loaded status text is cut off with an ellipsis at the end when it does not fit.
         super.subtitle.setEllipsize(TextUtils.TruncateAt.END);
      }

   }

   /**
    * Sets an initial subtitle, makes the header open group info, and starts listening for contact
    * changes.
    */
   @Override
   public void onActivityCreated(Activity activity, Bundle bundle) {
      super.onActivityCreated(activity, bundle);
      int textRes;
      // The subtitle string depends on both the chat's isAdmin flag and whether the user is an
      // admin of this group.
      if(super.chatInfo.isAdmin && this.chatStore.isMeAdmin(this.chatJid)) {
         textRes = 2131822273;
      } else {
         textRes = 2131823442;
      }

      super.subtitle.setText(super.strings.getString(textRes));
      super.headerView.setOnClickListener(new ActivityClickHandler(this, activity));
      ContactChangeNotifier notifier = this.groupInfo;
      ContactChangeNotifier.ContactChangeListener changeListener = this.listener;
      notifier.listeners.add(changeListener);
   }

   /**
    * Undoes onActivityCreated and cancels both background loads, so no result reaches the
    * destroyed activity.
    */
   @Override
   public void onActivityDestroyed(Activity activity) {
      if(super.loadTask != null) {
         super.loadTask.cancel(true);
         super.loadTask = null;
      }

      // The base class's message observer is unregistered here as well.
      super.observers.unregister(super.observer);
      ContactChangeNotifier notifier = this.groupInfo;
      ContactChangeNotifier.ContactChangeListener changeListener = this.listener;
      notifier.listeners.remove(changeListener);
      StatusTextLoader statusLoader = this.loader;
      // Cancelling the loader's task also removes any delayed delivery it has posted.
      if(statusLoader.task != null) {
         statusLoader.task.cancelTask();
         statusLoader.task = null;
      }

   }

   // Lets the static change handler reach the base implementation.
   private void superRefreshHeader() {
      super.refreshHeader();
   }
}
