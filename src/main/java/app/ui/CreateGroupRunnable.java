/*
 * Runnable that builds a group-creation task when run and submits it to the handler's chat action
 * sender. The task is assembled from the handler's shared services, the held group JID, the
 * action's subject and participant list, and the string pair. It is an anonymous subclass whose
 * only change is to log before handing group-created handling to the base class.
 */
package app.ui;

import com.lanvedor.util.Log;

import app.ui.chat.ChatManager;
import app.ui.jid.Jid;
import app.ui.jid.GroupJid;
import app.call.signal.GroupAction;
import app.call.signal.StringPair;
import app.ui.signal.group.GroupFactory;
import app.velrevo.DeliveryTracker;
import app.time.Clock;
import app.velrevo.GroupStore;

public class CreateGroupRunnable implements Runnable {
    public final GroupJid group;
    public final GroupAction action;
    public final StringPair pair;
    public final WebQueryHandler handler;

    public CreateGroupRunnable(WebQueryHandler handler, GroupJid group, GroupAction action, StringPair pair) {
        this.handler = handler;
        this.group = group;
        this.action = action;
        this.pair = pair;
    }

    @Override
    public void run() {
        Clock clock = handler.clock;
        ChatManager qrLoginState = handler.qrLoginState;
        DeliveryTracker tracker = handler.chatStore;
        GroupStore groupManager = handler.groupManager;
        GroupFactory groupFactory = handler.groupFactory;
        MessageFilter adminTracker = handler.adminTracker;
        GroupJid group = this.group;
        GroupAction action = this.action;
        // Services are read from the handler at run time rather than at construction, so the task
        // uses whatever the handler holds at the moment it runs.
        BaseDrawer drawer = new BaseDrawer(clock, qrLoginState, tracker, groupManager, groupFactory, adminTracker, group, action.subject, action.participants, pair) {
            @Override
            public void onGroupCreated(Jid jid) {
                Log.i("app/xmpp/recv/qr_action_set_group create group TODO add picture");
                super.onGroupCreated(jid);
            }
        };
        handler.chatActionSender.execute(drawer);
    }
}
