package app.ui.expiration;

import app.call.signal.ExpirationInfo;
import app.ui.DeviceInfo;

/**
 * Writes where a live location was last seen and until when it is shared.
 */
public class ExpirationTracker {
    /**
     * The position, its time in seconds and, when given, for how many seconds after the message
     * the sharing went on.
     */
    public void addExpiration(DeviceInfo.Builder builder, ExpirationInfo info, Integer expiresIn) {
        builder.setLatitude(info.latitude);
        builder.setLongitude(info.longitude);
        builder.setTimestamp(info.timestamp / 1000L);
        if (expiresIn != null) {
            builder.setExpiresIn(expiresIn);
        }
    }
}
