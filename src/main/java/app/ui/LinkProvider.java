package app.ui;

import android.net.Uri;

/** The web and store links the app sends the user to. */
public class LinkProvider {
    private static volatile LinkProvider instance;

    public static LinkProvider getInstance() {
        if (instance == null) {
            synchronized (LinkProvider.class) {
                if (instance == null) {
                    instance = new LinkProvider();
                }
            }
        }
        return instance;
    }

    /** The page about using the account on more devices, which the chat banner opens. */
    public Uri getLinkUri() {
        return Uri.parse("https://lanvedor.com/multi-device");
    }

    /** The app's page in the store, where a newer version can be installed. */
    public Uri getUpdateUri() {
        return Uri.parse("market://details?id=com.lanvedor");
    }
}
