package app.core.nfc;

/**
 * One of the app's singletons that the payment screen hands to the emoji popup with the others;
 * no code asks it for more than its instance.
 */
public class NdefPayloadSource {
    public static volatile NdefPayloadSource instance;

    public static NdefPayloadSource getInstance() {
        if (instance == null) {
            synchronized (NdefPayloadSource.class) {
                if (instance == null) {
                    instance = new NdefPayloadSource();
                }
            }
        }
        return instance;
    }
}
