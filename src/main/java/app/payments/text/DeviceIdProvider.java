package app.payments.text;

import d.g.t.AppPreferences;

import java.util.UUID;

/**
 * The id this installation gives the payments server for its cards: made once and kept.
 */
public class DeviceIdProvider {
    public static final String KEY = "payments_device_id";

    public static volatile DeviceIdProvider instance;

    public final AppPreferences preferences;

    public DeviceIdProvider(AppPreferences preferences) {
        this.preferences = preferences;
    }

    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider(AppPreferences.getInstance());
                }
            }
        }
        return instance;
    }

    public synchronized String getDeviceId() {
        String id = this.preferences.prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            this.preferences.edit().putString(KEY, id).commit();
        }
        return id;
    }
}
