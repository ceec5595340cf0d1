package app.payments;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import app.ui.AppGlobals;

/**
 * Whether payments could be confirmed with a fingerprint on this phone, and whether that is
 * on (state 1) or not (0).
 */
public class BiometricHelper {
    public static final String KEY = "biometric_state";
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;

    public static volatile BiometricHelper instance;

    public final Context context;
    public final PaymentsStateStore state;

    public BiometricHelper(Context context, PaymentsStateStore state) {
        this.context = context;
        this.state = state;
    }

    public static BiometricHelper getInstance() {
        if (instance == null) {
            synchronized (BiometricHelper.class) {
                if (instance == null) {
                    instance = new BiometricHelper(AppGlobals.getInstance().context, PaymentsStateStore.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * The phone reads fingerprints and has at least one enrolled.
     */
    public boolean isAvailable() {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        FingerprintManager manager = (FingerprintManager) this.context.getSystemService(Context.FINGERPRINT_SERVICE);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public int getState() {
        return this.state.preferences.getInt(KEY, STATE_OFF);
    }
}
