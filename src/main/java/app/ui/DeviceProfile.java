package app.ui;

import android.os.Build;

/**
 * The device the app runs on, as the media code asks about it (how its video players treat a
 * rotated video). Not the device info that travels in a message: that one is app.ui.DeviceInfo.
 */
public class DeviceProfile {
    public static volatile DeviceProfile instance;

    public final String manufacturer;
    public final String model;
    public final int sdkInt;

    public DeviceProfile(String manufacturer, String model, int sdkInt) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.sdkInt = sdkInt;
    }

    public static DeviceProfile getInstance() {
        if (instance == null) {
            synchronized (DeviceProfile.class) {
                if (instance == null) {
                    instance = new DeviceProfile(Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT);
                }
            }
        }
        return instance;
    }
}
