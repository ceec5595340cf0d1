package app.ui;

import app.velrevo.GroupStore;

/** The group parts the app's screens share: the members of each group. */
public class GroupComponents {
    private static volatile GroupComponents instance;

    public final GroupStore groupMembers;

    public GroupComponents(GroupStore groupMembers) {
        this.groupMembers = groupMembers;
    }

    public static GroupComponents getInstance() {
        if (instance == null) {
            synchronized (GroupComponents.class) {
                if (instance == null) {
                    instance = new GroupComponents(GroupStore.getInstance());
                }
            }
        }
        return instance;
    }
}
