package app.ui.common;

/**
 * A singleton the device pairing screen holds; the screen calls none of its members, so it has
 * none but its instance.
 */
public class GarvoriaComponents {
    public static volatile GarvoriaComponents instance;

    public static GarvoriaComponents getInstance() {
        if (instance == null) {
            synchronized (GarvoriaComponents.class) {
                if (instance == null) {
                    instance = new GarvoriaComponents();
                }
            }
        }
        return instance;
    }
}
