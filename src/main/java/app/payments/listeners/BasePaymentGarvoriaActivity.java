package app.payments.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import app.core.bloks.BloksDialogOwner;
import app.garvoria.screen.GarvoriaScreenActivity;
import app.payments.BiometricHelper;
import app.payments.TosUriProvider;

import com.lanvedor.R;
import com.lanvedor.garvoria.ui.GarvoriaDialogFragment;
import com.lanvedor.util.Log;

import java.util.Map;

/**
 * A payments screen host for the server-driven screens: it starts with the screen its intent
 * names (screen_name), keeps each screen on the back stack under its name, and answers the
 * actions no payments screen of its own handles with "on_failure".
 */
public abstract class BasePaymentGarvoriaActivity extends GarvoriaScreenActivity {
    public static final int REQUEST_CAMERA_PERMISSION = 2;

    public final BiometricHelper biometricHelper = BiometricHelper.getInstance();
    public final TosUriProvider tosUriProvider = TosUriProvider.getInstance();

    /**
     * Shows the screen the intent names.
     */
    public void loadScreen() {
        String screenName = getIntent().getStringExtra("screen_name");
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.garvoria_fragment_container_view, createFragment(screenName));
        transaction.addToBackStack(screenName);
        transaction.commit();
    }

    @Override
    public GarvoriaDialogFragment createFragment(String screenName) {
        return GarvoriaDialogFragment.newInstance(screenName);
    }

    /**
     * The screen wants the camera: its permission is asked for unless granted.
     */
    @Override
    public void prepareScreen() {
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void dispatchAction(String action, Map<String, String> params, BloksDialogOwner owner) {
        Log.w("PAY: " + getClass().getSimpleName() + " has no action " + action);
        owner.onResult("on_failure");
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
