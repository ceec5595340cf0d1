/*
 * Adds a step after group creation: once the base class handles a new group, two prepared files
 * are moved into that group's photo and thumbnail locations. The FailedGroupRowClickListener's
 * conversationsFragment supplies the chat info store, media paths and message store. All other
 * constructor arguments go straight to BaseDrawer.
 */
package app.ui;

import com.lanvedor.FailedGroupRowClickListener;
import com.lanvedor.util.Log;

import app.ui.chat.ChatManager;
import app.ui.jid.ContactJid;
import app.ui.jid.Jid;
import app.ui.jid.UserJid;
import app.ui.signal.group.GroupFactory;
import app.time.Clock;
import app.velrevo.DeliveryTracker;
import app.velrevo.ChatInfo;
import app.call.signal.StringPair;

import java.io.File;
import java.util.List;
import app.velrevo.GroupStore;

public class GroupCreateRenameJob extends BaseDrawer {
  public final File tempFile;
  public final File tempFile1;
  public final FailedGroupRowClickListener owner;

  public GroupCreateRenameJob(FailedGroupRowClickListener owner, Clock clock, ChatManager chat, DeliveryTracker deliveryTracker, GroupStore groupStore, GroupFactory messages, MessageFilter filter, UserJid sender, String subject, List list, StringPair pair, File tempFile, File tempFile1) {
    super(clock, chat, deliveryTracker, groupStore, messages, filter, sender, subject, list, pair);
    this.owner = owner;
    this.tempFile = tempFile;
    this.tempFile1 = tempFile1;
  }

  @Override
  public void onGroupCreated(Jid jid) {
    super.onGroupCreated(jid);
    // chatInfo is dereferenced below with no null check, so the store must already hold an entry
    // for jid once super.onGroupCreated returns.
    ChatInfo chatInfo = owner.conversationsFragment.chatInfoStore.getChatInfo(jid);
    // renameTo returns false instead of throwing, so a failed move is only logged as a warning and
    // the flow continues.
    if (!tempFile.renameTo(owner.conversationsFragment.mediaPaths.getPhotoFile(chatInfo.jid))) {
      StringBuilder builder = new StringBuilder("group/create again, failed to rename ");
      builder.append(tempFile.getAbsolutePath());
      builder.append(" to ");
      builder.append(owner.conversationsFragment.mediaPaths.getPhotoFile(chatInfo.jid).getAbsolutePath());
      Log.w(builder.toString());
    }
    if (!tempFile1.renameTo(owner.conversationsFragment.mediaPaths.getThumbnailFile(chatInfo))) {
      StringBuilder builder = new StringBuilder("group/create again, failed to rename ");
      builder.append(tempFile1.getAbsolutePath());
      builder.append(" to ");
      builder.append(owner.conversationsFragment.mediaPaths.getThumbnailFile(chatInfo).getAbsolutePath());
      Log.w(builder.toString());
    }
    // The update notice follows both rename attempts, whether or not they succeeded.
    owner.conversationsFragment.messageStore.notifyChatUpdated(chatInfo.getJid(ContactJid.class), 0, 7);
  }
}
