package app.ui;

import app.conversation.location.LiveLocationManager;
import app.task.ListenerSet;
import app.time.Clock;
import app.velrevo.ChatRepository;
import app.velrevo.DeliveryTracker;
import app.velrevo.MessageLinkStore;

import d.g.oa.b.CallSignalStore;
import d.g.t.AppPreferences;

/**
 * Holds the app-wide parts and tells its listeners once the app has started, for the work that
 * needs the whole app in place.
 */
public class AppCoordinator {
    public static volatile AppCoordinator instance;

    public final Clock clock;
    public final AccountInfo accountInfo;
    public final JobScheduler jobScheduler;
    public final DeliveryTracker deliveryTracker;
    public final ConnectionTracker connectionTracker;
    public final ChatRepository chatRepository;
    public final AppPreferences preferences;
    public final ArchivedChatStore archivedChatStore;
    public final CallSignalStore callSignalStore;
    public final LiveLocationManager liveLocationManager;
    public final MessageLinkStore messageLinkStore;
    public final GroupComponents groupComponents;
    public final ListenerSet<AppCoordinator> listeners = new ListenerSet<>();

    public AppCoordinator(Clock clock, AccountInfo accountInfo, JobScheduler jobScheduler, DeliveryTracker deliveryTracker, ConnectionTracker connectionTracker, ChatRepository chatRepository, AppPreferences preferences, ArchivedChatStore archivedChatStore, CallSignalStore callSignalStore, LiveLocationManager liveLocationManager, MessageLinkStore messageLinkStore, GroupComponents groupComponents) {
        this.clock = clock;
        this.accountInfo = accountInfo;
        this.jobScheduler = jobScheduler;
        this.deliveryTracker = deliveryTracker;
        this.connectionTracker = connectionTracker;
        this.chatRepository = chatRepository;
        this.preferences = preferences;
        this.archivedChatStore = archivedChatStore;
        this.callSignalStore = callSignalStore;
        this.liveLocationManager = liveLocationManager;
        this.messageLinkStore = messageLinkStore;
        this.groupComponents = groupComponents;
    }

    public void onAppStarted() {
        this.listeners.dispatch(this);
    }
}
