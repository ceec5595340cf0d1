package app.core.permissions;

/**
 * One of the app's singletons that the payment screen hands to the emoji popup with the others;
 * no code asks it for more than its instance.
 */
public class PermissionHelper {
    public static volatile PermissionHelper instance;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }
}
