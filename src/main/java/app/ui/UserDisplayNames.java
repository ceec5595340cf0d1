package app.ui;

import app.velrevo.ChatInfo;

/**
 * The name the own account shows to others.
 */
public class UserDisplayNames {
    public static volatile UserDisplayNames instance;

    public final AccountInfo accountInfo;

    public UserDisplayNames(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public static UserDisplayNames getInstance() {
        if (instance == null) {
            synchronized (UserDisplayNames.class) {
                if (instance == null) {
                    instance = new UserDisplayNames(AccountInfo.getInstance());
                }
            }
        }
        return instance;
    }

    /** The own push name; null without an account or a name. */
    public String getDisplayName() {
        ChatInfo me = this.accountInfo.me;
        return me == null ? null : me.pushName;
    }
}
