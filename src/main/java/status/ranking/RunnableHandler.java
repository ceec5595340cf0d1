package status.ranking;

/**
 * The decayed counts of one event type summed over all chats of one kind (0 individual chats, 1
 * groups), each window stamped with the time of its last update.
 */
public final class RunnableHandler {
    public final int type;
    public final int event;
    public final long lastUpdate;
    public final double decay1;
    public final double decay7;
    public final double decay28;
    public final double decay84;

    public RunnableHandler(int type, int event, long lastUpdate, double decay1, double decay7, double decay28, double decay84) {
        this.type = type;
        this.event = event;
        this.lastUpdate = lastUpdate;
        this.decay1 = decay1;
        this.decay7 = decay7;
        this.decay28 = decay28;
        this.decay84 = decay84;
    }
}
