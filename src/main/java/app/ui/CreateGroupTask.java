package app.ui;

import android.os.Handler;
import android.os.Looper;

import com.lanvedor.util.Log;

import app.call.signal.BaseIqHandler;
import app.call.signal.CapabilityEntry;
import app.call.signal.IqNode;
import app.call.signal.StanzaBufferException;
import app.call.signal.StringPair;
import app.core.messages.invite.InviteParams;
import app.ui.chat.ChatManager;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.ui.message.invite.InviteResult;
import app.velrevo.ChatInfo;
import app.velrevo.ContactStore2;
import app.velrevo.GroupStore;
import app.velrevo.group.GroupParticipant;

import java.util.ArrayList;
import java.util.List;

/**
 * A change to a group that the server makes (flags): ADD adds the participants, SUBJECT gives the
 * group the name as its subject. run() sends it through the chat manager. What the server did is
 * kept here (the participants it added, the new subject) and the chat lists are told; the
 * participants it refused with an invite go to the listener; onDismissed ends the request on the
 * main thread, whatever the answer.
 */
public class CreateGroupTask implements Runnable {
    public static final int ADD = 1;
    public static final int SUBJECT = 2;

    public interface Listener {
        void onRefused(InviteResult invites);

        void onFailed(int code);
    }

    public final ChatManager chat;
    public final GroupStore groupStore;
    public final MessageFilter messageFilter;
    public final GroupJid groupJid;
    public final String name;
    public final List participants;
    public final int flags;
    public final StringPair pair;
    public Listener listener;

    public CreateGroupTask(ChatManager chat, GroupStore groupStore, MessageFilter messageFilter, GroupJid groupJid, String name,
                           List participants, int flags, StringPair pair) {
        this.chat = chat;
        this.groupStore = groupStore;
        this.messageFilter = messageFilter;
        this.groupJid = groupJid;
        this.name = name;
        this.participants = participants;
        this.flags = flags;
        this.pair = pair;
    }

    @Override
    public void run() {
        Log.i("group/change " + this.pair.first + " " + this.groupJid + " flags=" + this.flags);
        if (this.flags == SUBJECT) {
            this.chat.setSubject(this.groupJid, this.name, reader -> new Answer(this));
        } else {
            this.chat.addParticipants(this.groupJid, this.participants, reader -> new Answer(this));
        }
    }

    public void onDismissed() {
    }

    public static final class Answer extends BaseIqHandler {
        public final CreateGroupTask task;

        public Answer(CreateGroupTask task) {
            this.task = task;
        }

        @Override
        public void onSuccess(IqNode node) throws StanzaBufferException {
            CreateGroupTask task = this.task;
            if (task.flags == SUBJECT) {
                ContactStore2 contacts = ContactStore2.getInstance();
                ChatInfo chat = contacts.getContactInfo(task.groupJid);
                chat.displayName = task.name;
                contacts.save(chat);
            } else {
                List<GroupParticipant> members = new ArrayList<>(task.groupStore.getParticipants(task.groupJid).getMembers());
                InviteResult refused = new InviteResult(task.groupJid, task.name);
                IqNode add = node.getChild("add");
                for (IqNode item : add == null ? new ArrayList<IqNode>() : add.getChildren("participant")) {
                    UserJid jid = item.getJidAttribute(UserJid.class, "jid", null);
                    CapabilityEntry error = item.getAttribute("error");
                    IqNode invite = item.getChild("add_request");
                    if (jid == null) {
                        continue;
                    }
                    if (error == null) {
                        members.add(new GroupParticipant(jid, false));
                    } else if (invite != null) {
                        refused.participants.put(jid, new InviteParams(task.groupJid, AccountInfo.getInstance().selfJid,
                                invite.getAttribute("code").value, Long.parseLong(invite.getAttribute("expiration").value)));
                    } else {
                        Log.w("group/add/failed " + jid + " " + error.value);
                    }
                }
                task.groupStore.setParticipants(task.groupJid, members);
                if (!refused.participants.isEmpty() && task.listener != null) {
                    task.listener.onRefused(refused);
                }
            }
            ChatNotifier.getInstance().notifyChatUpdated(task.groupJid, 0, 2);
            task.messageFilter.notifyConversationsListChanged();
            dismiss();
        }

        @Override
        public void onError(int code) {
            Log.w("group/change/failed " + this.task.groupJid + " flags=" + this.task.flags + " code=" + code);
            if (this.task.listener != null) {
                this.task.listener.onFailed(code);
            }
            dismiss();
        }

        public void dismiss() {
            new Handler(Looper.getMainLooper()).post(this.task::onDismissed);
        }
    }
}
