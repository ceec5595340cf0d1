package app.ui.data;

/**
 * A singleton the device pairing screen hands to its pairing controller; no line calls any of
 * its members, so it has none but its instance.
 */
public class KeyStore {
    public static volatile KeyStore instance;

    public static KeyStore getInstance() {
        if (instance == null) {
            synchronized (KeyStore.class) {
                if (instance == null) {
                    instance = new KeyStore();
                }
            }
        }
        return instance;
    }
}
