package app.pack;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.stickers.PackListener;

/**
 * Tells the registered pickers when the installed packs change.
 */
public class PackRepository {
    public static volatile PackRepository instance;

    public final Set<PackListener> listeners = new CopyOnWriteArraySet<>();

    public static PackRepository getInstance() {
        if (instance == null) {
            synchronized (PackRepository.class) {
                if (instance == null) {
                    instance = new PackRepository();
                }
            }
        }
        return instance;
    }

    public void addListener(PackListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(PackListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * The store may install, update or remove packs, so every picker reloads its packs.
     */
    public void onStoreOpened() {
        for (PackListener listener : this.listeners) {
            listener.onPacksChanged();
        }
    }
}
