package app.settings;

import android.content.Context;

import d.g.t.AppContext;

/** The texts the chat screens name their shared views with. */
public class ChatSettingsStore {
    private static volatile ChatSettingsStore instance;

    public final Context context;

    public ChatSettingsStore(Context context) {
        this.context = context;
    }

    public static ChatSettingsStore getInstance() {
        if (instance == null) {
            synchronized (ChatSettingsStore.class) {
                if (instance == null) {
                    instance = new ChatSettingsStore(AppContext.INSTANCE.context);
                }
            }
        }
        return instance;
    }

    public String getString(int id) {
        return this.context.getString(id);
    }
}
